/*
 * Ad listener that reloads the activity's interstitial after the ad closes, if an interstitial
 * exists.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import com.appkit.core.ads.listener.AdListener

class MainActivityCallback(private val activity: MainActivity) : AdListener() {
    override fun onAdClosed() {
        activity.interstitial?.load()
    }
}
