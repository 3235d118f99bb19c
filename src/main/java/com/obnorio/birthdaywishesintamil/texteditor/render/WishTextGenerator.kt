package com.obnorio.birthdaywishesintamil.texteditor.render

import android.content.Context
import android.graphics.Shader
import android.graphics.Typeface
import com.obnorio.birthdaywishesintamil.texteditor.model.TextEditState

// SKELETON: filled in by the text editor work.
class WishTextGenerator(private val state: TextEditState) {
    fun buildText(): CharSequence = state.text
    fun buildShader(): Shader? = null
    fun createTypeface(): Typeface = Typeface.DEFAULT
    fun createTextStyle(context: Context): Typeface = Typeface.DEFAULT
}
