package com.obnorio.birthdaywishesintamil.start.controller

class MainActivityCallback(private val activity: MainActivity) : c.e.a.a.a.b_2() {
    /**
     * Does nothing when no interstitial has been set.
     */
    override fun c() {
        activity.interstitial?.e()
    }
}
