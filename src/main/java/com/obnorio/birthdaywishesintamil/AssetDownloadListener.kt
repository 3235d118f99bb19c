package com.obnorio.birthdaywishesintamil

interface AssetDownloadListener {
    fun onAssetReady(assetModel: Asset)
}
