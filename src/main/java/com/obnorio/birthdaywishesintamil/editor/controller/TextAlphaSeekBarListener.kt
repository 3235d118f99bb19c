/*
 * One seek bar serves two settings, picked by textState.isShadowMode: the shadow offset with the
 * shadow reapplied, or the text alpha applied to the edit text.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.widget.EditText
import android.widget.SeekBar
import com.obnorio.birthdaywishesintamil.R

class TextAlphaSeekBarListener(private val activity: EditorTextActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (activity.textState.isShadowMode) {
            // Centred at 50: progress 50 gives offset 0, 80 gives 15 and 20 gives -15.
            activity.textState.shadowOffset = (progress - 50).toFloat() / 2f
            activity.applyShadow()
        } else {
            activity.textState.textAlpha = progress
            activity.findViewById<EditText>(R.id.editText).alpha = progress.toFloat() / 100f
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
