package com.obnorio.birthdaywishesintamil.editor.controller

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.stickerview.DrawableSticker
import com.obnorio.stickerview.StickerView

/**
 * Glide target that adds the loaded drawable to stickerView and hides the option panel. It then
 * calls showInterstitialOrRun with the default option, which StickerLoadTarget does not do.
 */
class StickerAddTarget(private val activity: EditorActivity) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        activity.findViewById<StickerView>(R.id.stickerView).addSticker(DrawableSticker(resource), 1)
        activity.findViewById<FrameLayout>(R.id.layoutOption).visibility = View.GONE

        activity.showInterstitialOrRun(activity.getDefaultOption(), true)
    }
}
