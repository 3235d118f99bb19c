package com.obnorio.birthdaywishesintamil.editor.image

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The user's photo under the frame. It starts centred, shrunk to fit when larger than the view,
 * and can then be moved and scaled.
 */
class CollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private val pictureMatrix = Matrix()

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        place()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        place()
    }

    /** Centres the picture; a new picture or view size drops any earlier move or scale. */
    private fun place() {
        // Before layout (as when the ImageView constructor sets a drawable) there is nothing to fit
        val picture = drawable ?: return
        if (width == 0 || height == 0 || picture.intrinsicWidth <= 0 || picture.intrinsicHeight <= 0) return
        val scale = Math.min(1f, Math.min(width.toFloat() / picture.intrinsicWidth, height.toFloat() / picture.intrinsicHeight))
        pictureMatrix.setScale(scale, scale)
        pictureMatrix.postTranslate((width - picture.intrinsicWidth * scale) / 2f, (height - picture.intrinsicHeight * scale) / 2f)
        imageMatrix = pictureMatrix
    }

    fun moveBy(dx: Float, dy: Float) {
        pictureMatrix.postTranslate(dx, dy)
        imageMatrix = pictureMatrix
    }

    /** Scales the picture by factor about the point (px, py) of the view. */
    fun scaleBy(factor: Float, px: Float, py: Float) {
        pictureMatrix.postScale(factor, factor, px, py)
        imageMatrix = pictureMatrix
    }
}
