// Stand-in for the maker's settings store, kept in the app's SharedPreferences.
package com.appcore.base.config

import android.content.Context
import android.content.SharedPreferences

class ConfigStore private constructor() {
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("config_store", Context.MODE_PRIVATE)
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        prefs?.edit()?.apply(block)?.apply()
    }

    /** Actions counted toward the next interstitial. */
    fun getAdCount(): Int = prefs?.getInt("ad_count", 0) ?: 0

    fun setAdCount(count: Int) = edit { putInt("ad_count", count) }

    fun resetCounter() = setAdCount(0)

    fun setAdShown(shown: Boolean) = edit { putBoolean("ad_shown", shown) }

    /**
     * What setAdShown last stored, true until it is first set. The editor offers its tutorial while
     * this holds, and its last step stores false.
     */
    fun isInterstitialReady(): Boolean = prefs?.getBoolean("ad_shown", true) ?: true

    /** The editor tutorial's next step. */
    fun getOptionIndex(): Int = prefs?.getInt("option_index", 0) ?: 0

    fun setOptionIndex(index: Int) = edit { putInt("option_index", index) }

    fun isFirstRun(): Boolean = prefs?.getBoolean("first_run", true) ?: true

    fun setFirstRun(firstRun: Boolean) = edit { putBoolean("first_run", firstRun) }

    companion object {
        val instance = ConfigStore()
    }
}
