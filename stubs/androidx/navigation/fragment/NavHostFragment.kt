// Stand-in for the navigation library's host fragment: shows the destinations of the graph that
// its layout tag names (app:navGraph) inside its own view.
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.reference

class NavHostFragment : Fragment() {
    val navController = NavController(this)
    private var graphResId = 0

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        graphResId = attrs.reference("navGraph")
    }

    /** A restored host is created before its layout tag is read again, so the graph id is kept too. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) graphResId = savedInstanceState.getInt("graph")
        navController.setGraph(graphResId, savedInstanceState?.getIntArray("backStack"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("graph", graphResId)
        outState.putIntArray("backStack", navController.backStackIds())
    }

    /** The destinations go into this view, which carries the host's own id. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { it.id = id }
}

/** The controller of the nearest NavHostFragment above this fragment. */
fun Fragment.findNavController(): NavController {
    var fragment: Fragment? = this
    while (fragment != null) {
        if (fragment is NavHostFragment) return fragment.navController
        fragment = fragment.parentFragment
    }
    throw IllegalStateException("$this is not inside a NavHostFragment")
}
