// Stand-in for the maker's sticker view library (SKELETON: filled in by the editor work).
package com.obnorio.stickerview

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import java.io.File

abstract class Sticker {
    open val width: Int get() = 0
    open val height: Int get() = 0
}

class DrawableSticker(val drawable: Drawable) : Sticker()

class StickerTextView(context: Context) : Sticker() {
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    var textStyle: Typeface? = null
    fun setText(text: CharSequence?) {}
    fun setTextTypeface(typeface: Typeface?) {}
    fun refresh() {}
}

class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val stickers: List<Sticker> = ArrayList()
    fun setSelectionEnabled(enabled: Boolean) {}
    fun setDrawBorder(draw: Boolean) {}
    fun setTouched(touched: Boolean) {}
    fun addSticker(sticker: Sticker, position: Int) {}
    fun saveTo(file: File) {}
}
