// Stand-in for the maker's sticker view library: a sticker showing a drawable.
package com.obnorio.stickerview

import android.graphics.Canvas
import android.graphics.drawable.Drawable

class DrawableSticker(val drawable: Drawable) : Sticker() {
    override val width: Int get() = Math.max(drawable.intrinsicWidth, 1)
    override val height: Int get() = Math.max(drawable.intrinsicHeight, 1)

    override fun drawContent(canvas: Canvas) {
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }
}
