/*
 * Each progress change is copied into the activity's text size, and then the activity's
 * applyShadow is called with the new state.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.widget.SeekBar

class TextSizeSeekListener(private val activity: EditorTextActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The progress value becomes the size with no scaling, so a progress of 24 gives a text
        // size of 24f.
        activity.textState.textSize = progress.toFloat()
        activity.applyShadow()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

}
