package com.obnorio.birthdaywishesintamil.asset.controller

import android.graphics.Bitmap
import c.a.a.f.a.f_2
import c.a.a.f.b.b_2
import com.obnorio.birthdaywishesintamil.Asset

class ImageLoadTarget(private val fragment: AssetFragment,
                      private val assetModel: Asset,
                      private val position: Int,
                      width: Int,
                      height: Int)
    : f_2<Bitmap>(width, height) {

    /**
     * Receives the fetched bitmap. The fragment saves it, refreshes the adapter slot at position
     * and notifies the open dialog.
     */
    override fun a(resource: Bitmap, transition: b_2<in Bitmap>?) {
        this.fragment.saveAssetImage(this.assetModel, resource, this.position)
    }

}
