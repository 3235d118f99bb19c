/*
 * Turns seek bar progress into a letter spacing around 50 and calls the activity's applyShadow
 * after each change.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.widget.SeekBar

class TextSpacingSeekListener(private val activity: EditorTextActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The subtraction is done on ints and the division on floats, so halves are kept: progress
        // 50 gives 0f, 70 gives 10f, 30 gives -10f and 51 gives 0.5f.
        activity.textState.spacing = (progress - 50) / 2.toFloat()
        activity.applyShadow()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
