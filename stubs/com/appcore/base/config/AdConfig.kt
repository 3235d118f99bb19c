// Stand-in for the maker's remote ad configuration: nothing is fetched, the defaults hold.
package com.appcore.base.config

class AdConfig private constructor() {

    fun load() {}

    fun isEnabled(): Boolean = true

    /** 1 puts banners at the top, anything else at the bottom. */
    fun getBannerPosition(): Int = 0

    fun getAdMode(): Int = 0

    companion object {
        val instance = AdConfig()
    }
}
