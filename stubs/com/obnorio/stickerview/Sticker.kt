// Stand-in for the maker's sticker view library: one sticker, placed on its view by a matrix.
package com.obnorio.stickerview

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

abstract class Sticker {
    /** Where the sticker stands on its StickerView: translation and scale. */
    val matrix = Matrix()

    abstract val width: Int
    abstract val height: Int

    /** Draws the sticker in its own coordinates, (0, 0) to (width, height). */
    protected abstract fun drawContent(canvas: Canvas)

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawContent(canvas)
        canvas.restore()
    }

    /** The sticker's box on the view. */
    fun bounds(): RectF {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        matrix.mapRect(rect)
        return rect
    }
}
