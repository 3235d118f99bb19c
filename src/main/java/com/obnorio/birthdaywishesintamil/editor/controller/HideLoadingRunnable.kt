package com.obnorio.birthdaywishesintamil.editor.controller

import android.view.View
import android.widget.RelativeLayout
import com.appkit.core.ads.manager.InterstitialAdManager
import com.obnorio.birthdaywishesintamil.R

/**
 * Stops the interstitial loader and then hides the full-screen loading layout.
 */
internal class HideLoadingRunnable(private val loader: InterstitialAdManager, private val activity: EditorActivity, private val position: Int, private val flag: Boolean) : Runnable {

    override fun run() {
        loader.stopLoading()

        (activity.findViewById<View>(R.id.loading) as RelativeLayout).visibility = View.GONE
    }
}
