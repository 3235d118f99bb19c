// Stand-in for the image cropper library: shows a picture, flips and turns it, and crops it to a window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }
    enum class CropShape { RECTANGLE, OVAL }
    enum class ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /** bitmap is null when no picture is shown. */
    class CropResult(val bitmap: Bitmap?)

    private val imageView = ImageView(context)
    private val progressBar = ProgressBar(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    // The picture as shown (flips and turns applied) and the crop window in its pixels
    private var bitmap: Bitmap? = null
    private val window = RectF()
    private var guidelines = Guidelines.ON_TOUCH
    private var cropShape = CropShape.RECTANGLE
    private var autoZoomEnabled = true
    private var showProgressBar = true
    private var listener: OnCropImageCompleteListener? = null
    // Edges the current touch drags (all four: the whole window), and where it was last
    private var dragEdges = 0
    private var lastX = 0f
    private var lastY = 0f
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = density
    }
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar.visibility = GONE
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /** Reads the picture (content or file Uri) off the main thread, then shows it whole in the window. */
    fun setImageUriAsync(uri: Uri?) {
        if (uri == null) return
        if (showProgressBar) progressBar.visibility = VISIBLE
        Thread {
            val decoded = try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                progressBar.visibility = GONE
                show(decoded)
                window.set(0f, 0f, decoded?.width?.toFloat() ?: 0f, decoded?.height?.toFloat() ?: 0f)
            }
        }.start()
    }

    fun setGuidelines(guidelines: Guidelines) {
        this.guidelines = guidelines
        invalidate()
    }

    fun setCropShape(shape: CropShape) {
        cropShape = shape
        invalidate()
    }

    fun setScaleType(scaleType: ScaleType) {
        imageView.scaleType = ImageView.ScaleType.valueOf(scaleType.name)
    }

    // Kept only: this stand-in does not zoom into the window.
    fun setAutoZoomEnabled(enabled: Boolean) {
        autoZoomEnabled = enabled
    }

    fun setShowProgressBar(show: Boolean) {
        showProgressBar = show
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    fun flipImageHorizontally() = transform(Matrix().apply { postScale(-1f, 1f) })

    fun flipImageVertically() = transform(Matrix().apply { postScale(1f, -1f) })

    /** Positive degrees turn the picture clockwise. */
    fun rotateImage(degrees: Int) = transform(Matrix().apply { postRotate(degrees.toFloat()) })

    /** Cuts the window out of the picture as shown off the main thread; answers on the main thread. */
    fun getCroppedImageAsync() {
        val shown = bitmap
        val area = Rect()
        window.round(area)
        Thread {
            val cropped = shown?.let { Bitmap.createBitmap(it, area.left, area.top, area.width(), area.height()) }
            mainHandler.post { listener?.onCropImageComplete(this, CropResult(cropped)) }
        }.start()
    }

    private fun show(picture: Bitmap?) {
        bitmap = picture
        imageView.setImageBitmap(picture)
        invalidate()
    }

    // Applies matrix to the picture; the window is carried along and kept inside the new picture.
    private fun transform(matrix: Matrix) {
        val shown = bitmap ?: return
        val turned = Bitmap.createBitmap(shown, 0, 0, shown.width, shown.height, matrix, true)
        val bounds = RectF(0f, 0f, shown.width.toFloat(), shown.height.toFloat())
        matrix.mapRect(bounds)
        matrix.mapRect(window)
        window.offset(-bounds.left, -bounds.top)
        if (!window.intersect(0f, 0f, turned.width.toFloat(), turned.height.toFloat()))
            window.set(0f, 0f, turned.width.toFloat(), turned.height.toFloat())
        show(turned)
    }

    // Maps picture pixels to this view's coordinates.
    private fun toView(shown: Bitmap): Matrix {
        val drawable = imageView.drawable
        return Matrix(imageView.imageMatrix).apply {
            preScale(drawable.intrinsicWidth.toFloat() / shown.width, drawable.intrinsicHeight.toFloat() / shown.height)
            postTranslate(imageView.left.toFloat(), imageView.top.toFloat())
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val shown = bitmap ?: return
        val r = RectF()
        toView(shown).mapRect(r, window)
        // Shade around the window, then its outline and, when asked for, thirds lines
        canvas.drawRect(0f, 0f, width.toFloat(), r.top, shadePaint)
        canvas.drawRect(0f, r.bottom, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(0f, r.top, r.left, r.bottom, shadePaint)
        canvas.drawRect(r.right, r.top, width.toFloat(), r.bottom, shadePaint)
        if (cropShape == CropShape.OVAL) canvas.drawOval(r, linePaint) else canvas.drawRect(r, linePaint)
        if (guidelines == Guidelines.ON || guidelines == Guidelines.ON_TOUCH && dragEdges != 0) {
            for (i in 1..2) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, linePaint)
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, linePaint)
            }
        }
    }

    /** A touch near an edge or corner drags it; a touch inside the window moves the window. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val shown = bitmap ?: return false
        val toView = toView(shown)
        val inverse = Matrix()
        toView.invert(inverse)
        val point = floatArrayOf(event.x, event.y)
        inverse.mapPoints(point)
        val x = point[0]
        val y = point[1]
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val slop = 24 * density / toView.mapRadius(1f)
                val across = y > window.top - slop && y < window.bottom + slop
                val along = x > window.left - slop && x < window.right + slop
                dragEdges = (if (across && Math.abs(x - window.left) < slop) LEFT else 0) or
                        (if (along && Math.abs(y - window.top) < slop) TOP else 0) or
                        (if (across && Math.abs(x - window.right) < slop) RIGHT else 0) or
                        (if (along && Math.abs(y - window.bottom) < slop) BOTTOM else 0)
                if (dragEdges == 0 && window.contains(x, y)) dragEdges = LEFT or TOP or RIGHT or BOTTOM
                if (dragEdges == 0) return false
            }
            MotionEvent.ACTION_MOVE -> drag(x - lastX, y - lastY, shown.width.toFloat(), shown.height.toFloat())
            else -> dragEdges = 0
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    private fun drag(dx: Float, dy: Float, w: Float, h: Float) {
        if (dragEdges == LEFT or TOP or RIGHT or BOTTOM) {
            window.offset(dx.coerceIn(-window.left, w - window.right), dy.coerceIn(-window.top, h - window.bottom))
            return
        }
        // The window keeps at least a tenth of the picture each way.
        val minW = w / 10
        val minH = h / 10
        if (dragEdges and LEFT != 0) window.left = (window.left + dx).coerceIn(0f, window.right - minW)
        if (dragEdges and RIGHT != 0) window.right = (window.right + dx).coerceIn(window.left + minW, w)
        if (dragEdges and TOP != 0) window.top = (window.top + dy).coerceIn(0f, window.bottom - minH)
        if (dragEdges and BOTTOM != 0) window.bottom = (window.bottom + dy).coerceIn(window.top + minH, h)
    }

    private companion object {
        const val LEFT = 1
        const val TOP = 2
        const val RIGHT = 4
        const val BOTTOM = 8
    }
}
