package com.obnorio.birthdaywishesintamil

/**
 * Told of one category's items: the first result whole, then each item added later.
 */
abstract class AssetListener {
    abstract fun onAssetsLoaded(assets: ArrayList<Any>)

    abstract fun onAssetAdded(asset: Any)
}
