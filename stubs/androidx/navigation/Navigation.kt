// Stand-in for the navigation library: a graph read from an XML resource, and a controller that
// swaps fragments in its host and keeps a back stack.
package androidx.navigation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import androidx.navigation.fragment.NavHostFragment
import org.xmlpull.v1.XmlPullParser

/** A fragment destination of the graph with the actions that leave it (action id to destination id). */
class NavDestination internal constructor(val id: Int, internal val className: String) {
    internal val actions = HashMap<Int, Int>()
}

class NavController internal constructor(private val host: NavHostFragment) {
    private val destinations = HashMap<Int, NavDestination>()
    private val backStack = ArrayList<NavDestination>()

    /** The destination on top of the back stack, null before the graph is set. */
    val currentDestination: NavDestination?
        get() = backStack.lastOrNull()

    /**
     * Reads the graph: `navigation` names the start destination, each `fragment` a destination
     * (android:id, android:name) and each `action` inside it its target (app:destination). A
     * restored host gets its back stack ids back; its fragments come back with its fragment manager.
     */
    internal fun setGraph(graphResId: Int, restoredBackStack: IntArray?) {
        val parser = host.resources.getXml(graphResId)
        var start = 0
        var destination: NavDestination? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "navigation" -> start = parser.reference("startDestination")
                "fragment" -> destination = NavDestination(parser.reference("id"), parser.attribute("name")!!)
                    .also { destinations[it.id] = it }
                "action" -> destination!!.actions[parser.reference("id")] = parser.reference("destination")
            }
        }
        parser.close()
        if (restoredBackStack != null) restoredBackStack.mapTo(backStack) { destinations[it]!! }
        else show(destinations[start]!!, null, false)
    }

    internal fun backStackIds(): IntArray = backStack.map { it.id }.toIntArray()

    fun navigate(resId: Int) = navigate(resId, null)

    /** resId is an action of the current destination or a destination of the graph. */
    fun navigate(resId: Int, args: Bundle?) {
        val target = destinations[currentDestination?.actions?.get(resId) ?: resId]
            ?: throw IllegalArgumentException("No action or destination ${host.resources.getResourceName(resId)}")
        show(target, args, true)
    }

    private fun show(destination: NavDestination, args: Bundle?, addToBackStack: Boolean) {
        val fragment = Fragment.instantiate(host.requireContext(), destination.className, args)
        val transaction = host.childFragmentManager.beginTransaction().replace(host.id, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
        backStack.add(destination)
    }

    /** Goes back to the previous destination; false when the start destination shows. */
    fun popBackStack(): Boolean {
        if (backStack.size < 2) return false
        host.childFragmentManager.popBackStack()
        backStack.removeAt(backStack.size - 1)
        return true
    }
}

internal fun AttributeSet.attribute(name: String): String? =
    (0 until attributeCount).firstOrNull { getAttributeName(it) == name }?.let { getAttributeValue(it) }

/** The resource an attribute refers to (@id/..., @xml/...), 0 when it is missing. */
internal fun AttributeSet.reference(name: String): Int =
    (0 until attributeCount).firstOrNull { getAttributeName(it) == name }?.let { getAttributeResourceValue(it, 0) } ?: 0
