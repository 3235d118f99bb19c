package com.obnorio.birthdaywishesintamil.asset.controller

import com.obnorio.birthdaywishesintamil.AssetListener

// SKELETON: filled in by the editor work.
class AssetLoadListener(private val fragment: AssetFragment) : AssetListener() {
    override fun onAssetsLoaded(assets: ArrayList<Any>) {}
    override fun onAssetAdded(asset: Any) {}
}
