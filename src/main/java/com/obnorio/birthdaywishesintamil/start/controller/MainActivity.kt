package com.obnorio.birthdaywishesintamil.start.controller

import android.support.v7.app.AppCompatActivity
import com.appcore.base.ads.manager.InterstitialAdManager

// SKELETON: filled in by the main screen work.
class MainActivity : AppCompatActivity() {
    var interstitial: InterstitialAdManager? = null

    fun onOptionOpened() {}
    fun setOnMainScreen(onMainScreen: Boolean) {}
    fun onAssetFragmentCreated() {}
    fun toggleMenu() {}
}
