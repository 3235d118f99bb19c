/*
 * Click handler that calls the activity's toggleMenu and then opens the drawer layout from its
 * start edge, which is the left side in left-to-right layouts.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.obnorio.birthdaywishesintamil.ResourceIds

class MenuToggleListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toggleMenu()
        activity.findViewById<DrawerLayout>(ResourceIds.id.drawerLayout).openDrawer(Gravity.START)
    }
}
