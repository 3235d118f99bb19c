package com.obnorio.birthdaywishesintamil.texteditor.render

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import com.obnorio.birthdaywishesintamil.texteditor.model.TextEditState

/**
 * Turns a TextEditState into what is shown: the text laid out and styled, its gradient and its
 * typeface. It reads the state each time, so it follows later changes to the same instance.
 */
class WishTextGenerator(private val state: TextEditState) {

    /**
     * The line option cycles how many words stand on a line: 0 puts the words on one line, joined
     * by single spaces, n puts n words on each line, until n reaches the word count and the words
     * are on one line again. The style option cycles normal, bold, italic and bold italic over the
     * whole text, and colour mode 1 puts the chosen background colour behind it.
     */
    fun buildText(): CharSequence {
        var text = state.text
        val words = text.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val perLine = if (words.isEmpty()) 0 else state.lineIndex % words.size
        if (perLine > 0)
            text = words.chunked(perLine).joinToString("\n") { it.joinToString(" ") }
        else
            text = words.joinToString(" ")

        val result = SpannableString(text)
        val style = STYLES[state.styleIndex % STYLES.size]
        if (style != Typeface.NORMAL)
            result.setSpan(StyleSpan(style), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (state.mode == 1)
            result.setSpan(BackgroundColorSpan(state.gradientColor), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return result
    }

    /** Runs from the top colour down to the bottom one, over a length of the text's width. */
    fun buildShader(): Shader? =
        LinearGradient(0f, 0f, 0f, state.textWidth, Color.parseColor(state.gradientTop),
            Color.parseColor(state.gradientBottom), Shader.TileMode.CLAMP)

    /**
     * The typeface the sticker starts from. A font from the assets needs a context to load, so
     * this is the default one; createTextStyle gives the font itself.
     */
    fun createTypeface(): Typeface = Typeface.DEFAULT

    /** The typeface of the state's font from the assets, or the default one when none is set. */
    fun createTextStyle(context: Context): Typeface =
        if (state.font.isEmpty()) Typeface.DEFAULT else Typeface.createFromAsset(context.assets, state.font)

    companion object {
        private val STYLES = intArrayOf(Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC)
    }
}
