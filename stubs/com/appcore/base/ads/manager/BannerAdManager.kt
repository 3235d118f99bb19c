// Stand-in for the maker's banner ad manager: no ad network is reached, so no banner ever shows.
package com.appcore.base.ads.manager

import android.app.Activity
import android.view.ViewGroup

class BannerAdManager(private val activity: Activity, private val refreshSeconds: Int) {
    private val banners = HashMap<Int, String>()

    /** Ad unit ids by slot. */
    fun bannerMap(): HashMap<Int, String> = banners

    fun load() {}

    /** The banner would go into container; the stand-in has none to add. */
    fun show(container: ViewGroup?) {}

    fun destroy() {
        banners.clear()
    }
}
