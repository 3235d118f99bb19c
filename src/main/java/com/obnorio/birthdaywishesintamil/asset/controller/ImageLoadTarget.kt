/*
 * Receives Glide's bitmap for one asset and reports back to AssetFragment: a ready bitmap goes to
 * saveAssetImage with the asset and its list position, and a failure goes to onAssetFailed.
 */
package com.obnorio.birthdaywishesintamil.asset.controller

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obnorio.birthdaywishesintamil.Asset

class ImageLoadTarget(private val fragment: AssetFragment,
                      private val assetModel: Asset,
                      private val position: Int,
                      width: Int,
                      height: Int)
    : SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The stored position lets saveAssetImage refresh that row after the file is written.
        this.fragment.saveAssetImage(this.assetModel, resource, this.position)
    }

    /** The fetch failed: the fragment frees the next download and closes the dialog. */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        this.fragment.onAssetFailed()
    }

}
