package com.obnorio.birthdaywishesintamil.gallery.controller

import com.appcore.base.ads.manager.InterstitialAdManager
import com.appkit.core.ads.listener.AdListener

/**
 * Loads the next interstitial once the shown one has closed.
 */
class InterstitialAdListener(private val ad: InterstitialAdManager?) : AdListener() {
    override fun onAdClosed() {
        ad?.load()
    }
}
