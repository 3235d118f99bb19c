package com.obnorio.birthdaywishesintamil

import android.app.Application
import android.content.Context
import android.support.v4.app.p
import c.d.f.c.g_2
import c.d.f.d_2
import c.e.a.a.b.l
import c.e.a.c.b_2
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import d.a.a.a.f_2

class App : Application(){

	/**
	 * Null until the first getBannerCache call and again after releaseBannerCache; getBannerCache
	 * then builds a new one.
	 */
	private var bannerCache: l? = null
	private var adsEnabled = true

	fun setAdsEnabled(enabled: Boolean) {
		adsEnabled = enabled
	}

	fun getAdsEnabled(): Boolean = adsEnabled

	override fun onCreate() {
        super.onCreate()

        val context = this

		d_2.b(context)

		if(!d_2.a(context).isEmpty())
			g_2.a().a(true)

		b_2.b.a().k()

		MobileAds.initialize(context, getString(R.string.admob_app_id))

        c.e.a.c.d_2.o.a().a(context)

        val builder = f_2.Builder(context)
        builder.a(Crashlytics())

        f_2.a(builder.a())
    }

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		a.b.g.a_2.a(this)
	}

	private fun initBannerCache(context: p) {
		bannerCache = l(context, 20)
		bannerCache!!.a()[0] = getString(R.string.admob_banner_other)
		bannerCache!!.a()
	}

	/**
	 * Creates the cache on first use, so the return value is never null.
	 */
	fun getBannerCache(context: p): l {
		if (bannerCache == null)
			initBannerCache(context)
		return bannerCache!!
	}

	/**
	 * Does nothing when no cache is held.
	 */
	fun releaseBannerCache() {
		bannerCache?.c()
		bannerCache = null
	}

}
