package com.obnorio.birthdaywishesintamil.editor.controller

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.util.DimensionUtils

/**
 * Handles seekbar show and hide based on visibility
 * of keyboard in the screen.
 */

class KeyboardVisibilityListener(private val activity: EditorTextActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // estimate keyboard size
        val rootLayout = activity.findViewById<RelativeLayout>(ResourceIds.id.rootLayout)
        // The root view spans the whole window, so whatever height it has beyond the layout is
        // taken as the keyboard.
        val keyboardHeight = rootLayout.rootView.height - rootLayout.height

        // Check if keyboard is visible. Hide or show seekbar accordingly
        if (keyboardHeight <= DimensionUtils.dpToPx(activity, 200f)) {
            // A gap of 200dp or less counts as no keyboard, so the seekbars are shown.
            val seekContainer = activity.findViewById<LinearLayout>(ResourceIds.id.seekBarContainer)
            // Visibility is written only when it differs, since this runs on every global layout
            // pass.
            if (seekContainer.visibility != View.VISIBLE) {
                seekContainer.visibility = View.VISIBLE
            }

        } else {
            // Above 200dp the keyboard is taken as open, and GONE takes the seekbars out of the
            // layout.
            val seekContainer = activity.findViewById<LinearLayout>(ResourceIds.id.seekBarContainer)
            if (seekContainer.visibility != View.GONE) {
                seekContainer.visibility = View.GONE
            }

        }
    }
}
