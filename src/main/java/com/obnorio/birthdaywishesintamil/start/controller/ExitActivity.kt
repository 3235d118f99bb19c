/*
 * Shows the exit screen: an action bar titled with the exit string, an AppStoreFragment in the
 * container and, when allowed, a bottom banner ad. The banner is fetched once in onCreate and
 * attached to the adBottom frame on every onStart. exit empties that frame, destroys the banner
 * and finishes with RESULT_OK. back finishes with RESULT_CANCELED, so the caller can tell the two
 * apart.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import com.obnorio.base.apps.controller.AppStoreFragment
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.appcore.base.config.AdConfig
import com.appcore.base.ads.manager.BannerAdManager

class ExitActivity : AppCompatActivity() {

    private var bannerAd: BannerAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exit)

        // Set action bar title
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.exit)
        }

        // Add fragment
        supportFragmentManager.beginTransaction().replace(R.id.container, AppStoreFragment()).commit()

        loadBannerAd()
    }

    private fun loadBannerAd() {
        // The bottom frame is shown and a banner is taken from the App only for ad modes 0 and 1,
        // and only when UiUtils.canShowAds agrees. In every other case bannerAd stays null, so
        // onStart and exit skip it.
        when (AdConfig.instance.getAdMode()) {
            0, 1 -> {
                if (UiUtils.canShowAds(this)) {
                    (findViewCached(ResourceIds.id.adBottom) as FrameLayout).visibility = View.VISIBLE
                    bannerAd = (application as App).getBannerCache(this)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        bannerAd?.show(findViewCached(ResourceIds.id.adBottom) as FrameLayout)
    }

    fun exit(view: View) {
        findViewCached(ResourceIds.id.adBottom)?.let {
            // The frame is emptied before the banner is destroyed, so the ad view is already out
            // of the layout when destroy runs.
            if ((findViewCached(ResourceIds.id.adBottom) as FrameLayout).childCount > 0) (findViewCached(ResourceIds.id.adBottom) as FrameLayout).removeAllViews()
        }
        setResult(Activity.RESULT_OK, Intent())
        bannerAd?.destroy()
        finish()
    }

    fun back(view: View) {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onBackPressed() {
        findViewCached(ResourceIds.id.adBottom)?.let {
            if ((findViewCached(ResourceIds.id.adBottom) as FrameLayout).childCount > 0) (findViewCached(ResourceIds.id.adBottom) as FrameLayout).removeAllViews()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        bannerAd = null
        super.onDestroy()
    }

    private var viewCache: HashMap<Int, View>? = null

    protected fun findViewCached(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        // A missing id stores null, so the next call queries findViewById again. A found view is
        // returned from the map with no new search.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
