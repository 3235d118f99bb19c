/*
 * When an ad closes, shows the activity's interstitial ad if it returns one.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import com.appkit.core.ads.listener.AdListener

class AdCloseCallback(private val activity: EditorActivity) : AdListener() {
    override fun onAdClosed() {
        val ad = activity.getInterstitialAd()
        ad?.show()
    }
}
