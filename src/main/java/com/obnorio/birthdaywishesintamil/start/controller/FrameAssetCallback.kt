/*
 * Builds the frames adapter once the assets arrive, attaches it to the fragment's frames list, and
 * then passes each later single asset to that adapter.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.support.v7.widget.RecyclerView
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.AssetListener
import com.obnorio.birthdaywishesintamil.Asset

class FrameAssetCallback(private val fragment: FramesFragment) : AssetListener() {
    override fun onAssetsLoaded(assets: ArrayList<Any>) {
        // This step is skipped while the fragment is detached, because the adapter needs the
        // fragment's activity to build its file directory.
        if (fragment.activity != null) {
            fragment.adapter = FrameAssetAdapter(fragment, fragment.category, assets as ArrayList<Asset>)

            val list = fragment.view!!.findViewById<RecyclerView>(ResourceIds.id.listFrames)
            list.adapter = fragment.adapter
        }
    }

    override fun onAssetAdded(asset: Any) {
        // This does nothing until onAssetsLoaded has created the adapter.
        fragment.adapter?.addAsset(asset as Asset)
    }
}
