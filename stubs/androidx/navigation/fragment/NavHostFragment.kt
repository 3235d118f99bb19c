// Stand-in for the navigation library (SKELETON: filled in by the main screen work).
package androidx.navigation.fragment

import android.support.v4.app.Fragment
import androidx.navigation.NavController

class NavHostFragment : Fragment() {
    val navController = NavController()
}

fun Fragment.findNavController(): NavController = NavController()
