// Stand-in for the maker's sticker view library: a sticker showing styled text.
package com.obnorio.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

class StickerTextView(context: Context) : Sticker() {
    /** The paint the text is drawn with; callers set its shadow and shader. */
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /** The typeface of the text's font; it replaces setTextTypeface's when set. */
    var textStyle: Typeface? = null

    private var text: CharSequence = ""
    private var typeface: Typeface? = null
    private var layout: StaticLayout? = null

    init {
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32f, context.resources.displayMetrics)
    }

    override val width: Int get() = layout?.width ?: 0
    override val height: Int get() = layout?.height ?: 0

    fun setText(text: CharSequence?) {
        this.text = text ?: ""
    }

    fun setTextTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /** Lays the text out again with the current text, typeface and paint. */
    fun refresh() {
        textPaint.typeface = textStyle ?: typeface
        val lineWidth = text.split('\n').maxOfOrNull { Math.ceil(textPaint.measureText(it).toDouble()).toInt() } ?: 0
        @Suppress("DEPRECATION")
        layout = StaticLayout(text, textPaint, Math.max(lineWidth, 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
    }

    override fun drawContent(canvas: Canvas) {
        layout?.draw(canvas)
    }
}
