/*
 * Handles taps on asset rows. Assets whose s is not 1 are loaded through the fragment together
 * with their bound position. The others go to the adapter's listener, with the method chosen by
 * category. Any exception from these calls is caught and reported to Crashlytics.
 */
package com.obnorio.birthdaywishesintamil.adapter

import android.view.View
import com.crashlytics.android.Crashlytics
import com.obnorio.birthdaywishesintamil.Asset

internal class AssetClickListener(private val holder: AssetAdapter.AssetHolder, private val adapter: AssetAdapter, private val asset: Asset, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            // Background categories hand locked assets to setBackground, the rest to the premium handler
            when (adapter.category.k) {
                "fb", "gb" -> if(asset.s != 1) {
                    adapter.fragment.loadAsset(asset, position)
                } else {
                    adapter.listener.setBackground(asset)
                }
                else -> if (asset.s != 1) {
                    adapter.fragment.loadAsset(asset, position)
                } else {
                    adapter.listener.onPremiumAssetClick(asset)
                }
            }
        } catch (e: Exception) {
            // The tap is only logged here, so the user sees no effect when a handler throws.
            Crashlytics.logException(e)
        }
    }
}
