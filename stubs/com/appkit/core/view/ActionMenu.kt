// Stand-in for the maker's share menu: a row of share buttons in the container it is given. Like
// android:onClick, a tap calls the activity's share(View) with the tapped button.
package com.appkit.core.view

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

class ActionMenu(private val activity: Activity, private val container: FrameLayout) {

    fun show() {
        val row = LinearLayout(activity)
        // A quarter of a phone's width holds the longest word on one line at 12sp with 4dp sides.
        val side = (4 * activity.resources.displayMetrics.density).toInt()
        for ((name, word) in listOf("wallpaper" to "Wallpaper", "whatsapp" to "WhatsApp", "facebook" to "Facebook", "more" to "More")) {
            val button = Button(activity)
            button.id = activity.resources.getIdentifier(name, "id", activity.packageName)
            button.text = word
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            button.setPadding(side, button.paddingTop, side, button.paddingBottom)
            button.setOnClickListener { activity.javaClass.getMethod("share", View::class.java).invoke(activity, it) }
            row.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        container.addView(row)
    }

    fun release() {
        container.removeAllViews()
    }
}
