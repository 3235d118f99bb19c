/*
 * Tapping the overlay hides it and saves position + 1 through ConfigStore's setOptionIndex, so
 * position 0 stores 1. It then shows the adBottom container and calls setTutorialShown(false).
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.view.View
import android.widget.FrameLayout
import com.appcore.base.config.ConfigStore
import com.obnorio.birthdaywishesintamil.R

internal class TutorialOverlayClickListener(private val activity: EditorActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.visibility = View.GONE

        ConfigStore.instance.setOptionIndex(position + 1)
        val parent = activity.findViewById<FrameLayout>(R.id.adBottom)
        parent.visibility = View.VISIBLE

        activity.setTutorialShown(false)
    }
}
