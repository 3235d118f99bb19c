/*
 * Receives an asset once ready; callers pick the method by category.
 */
package com.obnorio.birthdaywishesintamil.asset.controller

import com.obnorio.birthdaywishesintamil.Asset

interface AssetSelectionListener {

    fun onAssetSelected(asset: Asset)

    fun onAssetDismissed(asset: Asset)

}
