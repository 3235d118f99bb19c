/*
 * Callbacks from the asset grid: asset taps reach setBackground or onPremiumAssetClick, and
 * gradient taps reach onGradientSelected.
 */
package com.obnorio.birthdaywishesintamil.adapter

import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.GradientItem

interface AssetActionListener {

    fun setBackground(asset: Asset? = null)
    fun onGradientSelected(gradient: GradientItem)
    fun onPremiumAssetClick(asset: Asset?)

}
