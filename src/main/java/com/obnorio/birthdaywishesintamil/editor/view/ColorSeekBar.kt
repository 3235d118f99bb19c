package com.obnorio.birthdaywishesintamil.editor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal bar of colours running from black through the hues to white. Touching or dragging
 * it picks the colour under the finger and reports it to the listener.
 */
class ColorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnColorChangeListener {
        fun onColorChanged(colorBarId: Int, alphaValue: Int, color: Int)
    }

    private var listener: OnColorChangeListener? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var thumbX = 0f

    fun setOnColorChangeListener(listener: OnColorChangeListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        barPaint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, COLORS, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), barPaint)
        canvas.drawLine(thumbX, 0f, thumbX, height.toFloat(), thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                thumbX = event.x.coerceIn(0f, width.toFloat())
                listener?.onColorChanged(id, 255, colorAt(thumbX / Math.max(width, 1)))
                invalidate()
            }
        }
        return true
    }

    /** The colour at fraction f (0 to 1) of the bar, mixed between its two nearest colours. */
    private fun colorAt(f: Float): Int {
        val pos = f * (COLORS.size - 1)
        val i = Math.min(pos.toInt(), COLORS.size - 2)
        val t = pos - i
        fun mix(a: Int, b: Int) = Math.round(a + (b - a) * t)
        val from = COLORS[i]
        val to = COLORS[i + 1]
        return Color.rgb(mix(Color.red(from), Color.red(to)), mix(Color.green(from), Color.green(to)),
            mix(Color.blue(from), Color.blue(to)))
    }

    companion object {
        private val COLORS = intArrayOf(Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE)
    }
}
