/*
 * Glide target that wraps the loaded drawable in a DrawableSticker, adds it to the activity's
 * stickerView, passing 1 to addSticker, and hides the option panel. Unlike StickerAddTarget, it
 * starts no follow-up after adding.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.stickerview.DrawableSticker
import com.obnorio.stickerview.StickerView

class StickerLoadTarget(private val activity: EditorActivity) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        activity.findViewById<StickerView>(R.id.stickerView).addSticker(DrawableSticker(resource), 1)
        activity.findViewById<FrameLayout>(R.id.layoutOption).visibility = View.GONE
    }
}
