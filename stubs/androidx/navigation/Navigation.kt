// Stand-in for the navigation library (SKELETON: filled in by the main screen work).
package androidx.navigation

import android.os.Bundle

class NavController {
    fun navigate(resId: Int) = navigate(resId, null)
    fun navigate(resId: Int, args: Bundle?) {}
    fun popBackStack(): Boolean = false
}
