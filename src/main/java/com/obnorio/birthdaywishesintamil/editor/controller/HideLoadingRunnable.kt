/*
 * Holds the ad manager and the editor, so that showing the ad and hiding the loading layer can be
 * deferred and run together.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.view.View
import android.widget.RelativeLayout
import com.appcore.base.ads.manager.InterstitialAdManager
import com.obnorio.birthdaywishesintamil.R

/**
 * Shows the loaded interstitial and then hides the full-screen loading layout.
 */
internal class HideLoadingRunnable(private val interstitialAd: InterstitialAdManager, private val activity: EditorActivity, private val position: Int, private val flag: Boolean) : Runnable {

    override fun run() {
        interstitialAd.show()

        // Hidden only after show() has been called, so the loading layer stays up until the ad
        // request is made.
        activity.findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
    }
}
