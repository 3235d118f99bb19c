/*
 * Application subclass that sets up per-process services in onCreate: Firebase with offline
 * database persistence, the ad config, AdMob, ConfigStore and Crashlytics through Fabric, after
 * MultiDex is installed in attachBaseContext. It also keeps an in-memory ads flag and a single
 * banner ad manager shared by activities.
 */
package com.obnorio.birthdaywishesintamil

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v4.app.FragmentActivity
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.config.AdConfig
import com.appcore.base.config.ConfigStore
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import io.fabric.sdk.android.Fabric

class App : Application(){

	/**
	 * Null until the first getBannerCache call. Later calls reuse it and ignore their activity
	 * argument until releaseBannerCache destroys it and clears the field.
	 */
	private var bannerCache: BannerAdManager? = null
	private var adsEnabled = true

	fun setAdsEnabled(enabled: Boolean) {
		adsEnabled = enabled
	}

	fun getAdsEnabled(): Boolean = adsEnabled

	override fun onCreate() {
        super.onCreate()

        val context = this

		FirebaseApp.initializeApp(context)

		// FirebaseDatabase.getInstance needs a default app, so persistence is only turned on when
		// initialization actually registered one.
		if(!FirebaseApp.getApps(context).isEmpty())
			FirebaseDatabase.getInstance().setPersistenceEnabled(true)

		AdConfig.instance.load()

		MobileAds.initialize(context, getString(R.string.admob_app_id))

        ConfigStore.instance.init(context)

        val builder = Fabric.Builder(context)
        builder.kits(Crashlytics())

        Fabric.with(builder.build())
    }

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		MultiDex.install(this)
	}

	private fun initBannerCache(context: FragmentActivity) {
		bannerCache = BannerAdManager(context, 20)
		bannerCache!!.bannerMap()[0] = getString(R.string.admob_banner_other)
		bannerCache!!.load()
	}

	fun getBannerCache(context: FragmentActivity): BannerAdManager {
		if (bannerCache == null)
			initBannerCache(context)
		return bannerCache!!
	}

	fun releaseBannerCache() {
		bannerCache?.destroy()
		bannerCache = null
	}

}
