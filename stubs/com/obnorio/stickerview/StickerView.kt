// Stand-in for the maker's sticker view library: the editor's canvas. It lays out its children
// (the photo and the background) like a FrameLayout, draws its stickers over them, lets a touch
// pick a sticker and drag or pinch it, and saves what it shows to a file.
package com.obnorio.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import java.io.File
import java.io.FileOutputStream

class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val stickerList = ArrayList<Sticker>()
    val stickers: List<Sticker> get() = stickerList

    private var selectionEnabled = true
    private var drawBorder = false
    private var touched = false
    private var current: Sticker? = null
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    init {
        setWillNotDraw(false)
    }

    /** When false, a touch moves the sticker under it but leaves no sticker selected afterwards. */
    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    /** Whether the selected sticker gets a border while the canvas is being touched. */
    fun setDrawBorder(draw: Boolean) {
        drawBorder = draw
    }

    /** Marks the canvas as being touched, which shows the selected sticker's border. */
    fun setTouched(touched: Boolean) {
        this.touched = touched
    }

    /**
     * Adds sticker on top of the others and selects it. Position 1 centres it on the view, any
     * other value puts it at the top left; a sticker wider or taller than half the view is
     * scaled down to that.
     */
    fun addSticker(sticker: Sticker, position: Int) {
        val w = if (width > 0) width else sticker.width * 2
        val h = if (height > 0) height else sticker.height * 2
        val scale = Math.min(1f, Math.min(w / 2f / Math.max(sticker.width, 1), h / 2f / Math.max(sticker.height, 1)))
        sticker.matrix.setScale(scale, scale)
        if (position == 1)
            sticker.matrix.postTranslate((w - sticker.width * scale) / 2f, (h - sticker.height * scale) / 2f)
        stickerList.add(sticker)
        current = sticker
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (sticker in stickerList) sticker.draw(canvas)
        val selected = current
        if (drawBorder && touched && selected != null) canvas.drawRect(selected.bounds(), borderPaint)
    }

    private fun stickerAt(x: Float, y: Float): Sticker? = stickerList.lastOrNull { it.bounds().contains(x, y) }

    /** Takes the gesture when it starts on a sticker; other touches go to the children. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        event.actionMasked == MotionEvent.ACTION_DOWN && stickerAt(event.x, event.y) != null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = stickerAt(event.x, event.y) ?: return false
                touched = true
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> lastSpan = span(event)
            MotionEvent.ACTION_MOVE -> {
                val sticker = current ?: return false
                if (event.pointerCount > 1) {
                    val span = span(event)
                    if (lastSpan > 0f) {
                        val box = sticker.bounds()
                        sticker.matrix.postScale(span / lastSpan, span / lastSpan, box.centerX(), box.centerY())
                    }
                    lastSpan = span
                } else {
                    sticker.matrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastSpan = 0f
                if (!selectionEnabled) current = null
            }
        }
        invalidate()
        return true
    }

    private fun span(event: MotionEvent): Float =
        Math.hypot((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble()).toFloat()

    /** Writes what the canvas shows, children and stickers without the border, as a PNG file. */
    fun saveTo(file: File) {
        val bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
        val wasTouched = touched
        touched = false
        draw(Canvas(bitmap))
        touched = wasTouched
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
