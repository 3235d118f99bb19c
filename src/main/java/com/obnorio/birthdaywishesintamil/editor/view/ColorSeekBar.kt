package com.obnorio.birthdaywishesintamil.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

// SKELETON: filled in by the text editor work.
class ColorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnColorChangeListener {
        fun onColorChanged(colorBarId: Int, alphaValue: Int, color: Int)
    }

    private var listener: OnColorChangeListener? = null

    fun setOnColorChangeListener(listener: OnColorChangeListener?) {
        this.listener = listener
    }
}
