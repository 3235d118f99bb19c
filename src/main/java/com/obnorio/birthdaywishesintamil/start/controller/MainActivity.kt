package com.obnorio.birthdaywishesintamil.start.controller

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.graphics.drawable.DrawerArrowDrawable
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.appcore.base.ads.manager.InterstitialAdManager
import com.appcore.base.config.ConfigStore
import com.crashlytics.android.Crashlytics
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.notification.util.NotificationHelper

/**
 * The launcher: a drawer around the toolbar and the navigation host, which starts on the main
 * screen. A first run shows StartActivity above it.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    var interstitial: InterstitialAdManager? = null
    private var onMainScreen = true

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(ResourceIds.id.nav_host_fragment) as NavHostFragment).navController

    private val drawer: DrawerLayout
        get() = findViewById(ResourceIds.id.drawerLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(ResourceIds.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = DrawerArrowDrawable(toolbar.context)
        toolbar.setNavigationOnClickListener(MenuToggleListener(this))
        findViewById<NavigationView>(ResourceIds.id.navView).setNavigationItemSelectedListener(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationHelper.createNotificationChannel(this)
        NotificationHelper.scheduleAutoNotification(this)

        if ((application as App).getAdsEnabled())
            loadInterstitial()

        // A recreated activity keeps what it showed; the agreement screen is still above it.
        if (savedInstanceState == null) {
            if (ConfigStore.instance.isFirstRun())
                startActivityForResult(Intent(this, StartActivity::class.java), REQUEST_START)
            openIntent(intent)
        }
    }

    private fun loadInterstitial() {
        interstitial = InterstitialAdManager(this).also {
            it.adMap()[0] = getString(R.string.admob_inter_other)
            it.setListener(MainActivityCallback(this))
            it.load()
        }
    }

    /** StartActivity's Start and notifications reach the running activity here (singleTask). */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openIntent(intent)
    }

    /** Modes as NotificationHelper.buildIntent sets them; any other intent leaves the screen as it is. */
    private fun openIntent(intent: Intent) {
        val data = intent.getStringExtra("data") ?: ""
        when (intent.getIntExtra("mode", 0)) {
            1 -> UiUtils.openStorePage(this, data)
            2 -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
            } catch (e: ActivityNotFoundException) {
                Crashlytics.logException(e)
            }
            3 -> openDestination(R.id.framesFragment, Bundle().apply { putInt("mode", 0) }, getString(R.string.frames))
            4 -> openAppStore()
        }
    }

    private fun openAppStore() =
        openDestination(R.id.appStoreFragment, null, "${getString(R.string.more_apps)} (${getString(R.string.sponsored)})")

    /** Opens a destination right above the main screen, as the main screen's options do. */
    private fun openDestination(destination: Int, args: Bundle?, title: String) {
        showMainScreen()
        navController.navigate(destination, args)
        supportActionBar?.title = title
        onMainScreen = false
    }

    /** Pops every destination above the main screen and gives it its title again. */
    private fun showMainScreen() {
        while (navController.currentDestination?.id != R.id.mainFragment)
            if (!navController.popBackStack()) break
        supportActionBar?.title = getString(R.string.app_name)
        onMainScreen = true
    }

    /** The toolbar button first leaves a list for the main screen; MenuToggleListener then opens the drawer. */
    fun toggleMenu() {
        if (!onMainScreen) showMainScreen()
    }

    fun setOnMainScreen(onMainScreen: Boolean) {
        this.onMainScreen = onMainScreen
    }

    /** Every opened option counts one up; the third shows the interstitial if it has loaded. */
    fun onOptionOpened() {
        val ad = interstitial
        if (ConfigStore.instance.getAdCount() >= 2 && ad != null && ad.isLoaded()) {
            ConfigStore.instance.setAdCount(0)
            ad.show()
        } else {
            ConfigStore.instance.setAdCount(ConfigStore.instance.getAdCount() + 1)
        }
    }

    /** AssetFragment reports here when it opens above this screen; nothing needs to change for it. */
    fun onAssetFragmentCreated() {}

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_apps -> openAppStore()
            R.id.nav_share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                startActivity(Intent.createChooser(share, getString(R.string.share_app)))
            }
            R.id.nav_privacy -> UiUtils.openPage(this, "p", getString(R.string.privacy))
            R.id.nav_terms -> UiUtils.openPage(this, "t", getString(R.string.terms))
            R.id.feedback -> AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.feedback)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, RateAppListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show()
            R.id.nav_attribution -> AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.ads_title)
                .setMessage(R.string.ads_message)
                .setPositiveButton(R.string.ads_off, AdsOptOutListener(this))
                .show()
        }
        return true
    }

    override fun onBackPressed() {
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            !onMainScreen -> showMainScreen()
            else -> startActivityForResult(Intent(this, ExitActivity::class.java), REQUEST_EXIT)
        }
    }

    /** RESULT_OK from StartActivity (back pressed twice) or ExitActivity (Exit) closes the app. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == REQUEST_START || requestCode == REQUEST_EXIT) && resultCode == Activity.RESULT_OK)
            finish()
    }

    override fun onDestroy() {
        interstitial?.let {
            it.setListener(null)
            it.destroy()
        }
        interstitial = null
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_START = 1
        private const val REQUEST_EXIT = 2
    }
}
