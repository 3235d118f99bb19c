/*
 * Glide target that receives a frame asset's bitmap at the requested width and height. It passes
 * the bitmap to the fragment for saving, together with the asset and its list position. A failed
 * load is reported to the fragment separately through onAssetFailed.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obnorio.birthdaywishesintamil.Asset

class FrameBitmapTarget(private val fragment: FramesFragment, private val item: Asset, private val position: Int,
                        width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.saveAssetImage(item, resource, position)
    }

    // The fetch failed: the fragment frees the next download and closes the dialog.
    override fun onLoadFailed(errorDrawable: Drawable?) {
        fragment.onAssetFailed()
    }
}
