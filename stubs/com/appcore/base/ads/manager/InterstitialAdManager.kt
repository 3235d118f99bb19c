// Stand-in for the maker's interstitial ad manager: no ad network is reached, so an ad is never
// loaded and show() has nothing to show.
package com.appcore.base.ads.manager

import android.app.Activity
import com.appkit.core.ads.listener.AdListener

class InterstitialAdManager(private val activity: Activity) {
    private val ads = HashMap<Int, String>()
    private var listener: AdListener? = null

    /** Ad unit ids by slot. */
    fun adMap(): HashMap<Int, String> = ads

    fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    fun load() {}

    fun isLoaded(): Boolean = false

    fun show() {}

    fun destroy() {
        listener = null
    }
}
