/*
 * Sends a picked color to one of three targets, checked in order. Shadow mode sets the shadow
 * color, mode 1 sets the gradient color and rebuilds the edit text, and any other case sets the
 * plain text color. Shadow mode wins even when mode is 1.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.widget.EditText
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.editor.view.ColorSeekBar

internal class TextColorChangeListener(private val activity: EditorTextActivity) : ColorSeekBar.OnColorChangeListener {
    override fun onColorChanged(colorBarId: Int, alphaValue: Int, color: Int) {
        if (activity.textState.isShadowMode) {
            activity.textState.shadowColor = color
            activity.applyShadow()
        } else if (activity.textState.mode == 1) {
            activity.textState.gradientColor = color
            EditorTextActivity.refreshEditText(activity)
        } else {
            activity.textState.textColor = color
            activity.findViewById<EditText>(R.id.editText).setTextColor(color)
        }
    }
}
