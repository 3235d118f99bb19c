/*
 * Robolectric tests for MainActivity's navigation: the first-run agreement screen and the
 * four-item option list that moves a NavHostFragment between destinations. They also cover the
 * permission request before photo frames, the drawer menu's actions, the exit screen and the mode
 * extras that a notification intent carries. launch writes ConfigStore's first-run flag, builds
 * the activity and drains the main looper. Most checks read the nav controller's current
 * destination or the intents recorded by the shadows.
 */
package com.obnorio.birthdaywishesintamil.start

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.appcore.base.config.ConfigStore
import com.obnorio.base.apps.controller.AppStoreFragment
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.start.controller.ExitActivity
import com.obnorio.birthdaywishesintamil.start.controller.FramesFragment
import com.obnorio.birthdaywishesintamil.start.controller.MainActivity
import com.obnorio.birthdaywishesintamil.start.controller.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The two permissions that main() grants up front, and that the denial case leaves ungranted.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The flag is written before building because the activity checks it while starting; idle()
     * then runs anything the setup posted.
     */
    private fun launch(firstRun: Boolean = false, intent: Intent? = null): ActivityController<MainActivity> {
        ConfigStore.instance.setFirstRun(firstRun)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    /**
     * grant = false leaves both permissions ungranted, so the request path can be tested.
     */
    private fun main(grant: Boolean = true): MainActivity {
        if (grant) shadowOf(app).grantPermissions(*permissions)
        return launch().get()
    }

    private val MainActivity.host get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * Null while no graph is set; compared against destination ids from R.id.
     */
    private val MainActivity.destination get() = host.navController.currentDestination?.id
    /**
     * The fragment on screen lives in the host's child fragment manager, not the activity's.
     */
    private val MainActivity.shown get() = host.childFragmentManager.findFragmentById(R.id.nav_host_fragment)
    private val MainActivity.barTitle get() = supportActionBar!!.title.toString()

    /**
     * Measured and laid out at 1080 by 1920, so the list creates view holders that can be clicked.
     */
    private fun MainActivity.options(): RecyclerView = findViewById<RecyclerView>(R.id.listOption).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    private fun MainActivity.tapOption(position: Int) {
        options().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.itemOption).performClick()
        idle()
    }

    private fun MainActivity.back() {
        onBackPressed()
        idle()
    }

    /**
     * Takes the next started activity from the shadow's queue, so each call sees a newer intent.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun firstLaunchShowsAgreementAndStartLeadsToMainScreen() {
        val main = launch(firstRun = true)
        // On first run, the activity starts StartActivity before showing its own content.
        val request = main.get().started()
        assertEquals(StartActivity::class.java.name, request.component!!.className)

        val start = Robolectric.buildActivity(StartActivity::class.java, request).setup().get()
        val agree = start.findViewById<TextView>(R.id.textAgree).text as Spanned
        // Each ClickableSpan is mapped back to the text it covers, in span order.
        val links = agree.getSpans(0, agree.length, ClickableSpan::class.java)
            .map { agree.subSequence(agree.getSpanStart(it), agree.getSpanEnd(it)).toString() }
        assertEquals(listOf("Privacy Policy", "Terms of Services"), links)

        start.findViewById<View>(R.id.buttonAction).performClick()
        assertTrue(start.isFinishing)
        // Accepting clears the first-run flag, which is why the second launch below starts no
        // agreement screen.
        assertFalse(ConfigStore.instance.isFirstRun())
        // The intent that StartActivity started is handed back to the running MainActivity as a
        // new intent.
        main.newIntent(start.started())
        idle()
        assertEquals(R.id.mainFragment, main.get().destination)
        assertEquals(4, main.get().options().adapter!!.itemCount)

        // A second launch goes straight to the main screen.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun backTwiceOnAgreementClosesApp() {
        val main = launch(firstRun = true).get()
        // The agreement screen is started for a result here, and that result decides whether main
        // closes.
        val request = shadowOf(main).nextStartedActivityForResult
        val start = Robolectric.buildActivity(StartActivity::class.java, request.intent).setup().get()
        // One back is not enough; the second back finishes with RESULT_OK, which main treats as a
        // request to close.
        start.onBackPressed()
        assertFalse(start.isFinishing)
        start.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(start).resultCode)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun photoFramesNeedPermissionsAndBackReturnsToMain() {
        val denied = main(grant = false)
        denied.tapOption(0)
        val request = shadowOf(denied).lastRequestedPermission
        // With a rationale set for both permissions, denial ends in the permission_storage toast
        // and navigation stays on the main screen.
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Every requested permission is answered as denied, in the order requested.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(app.getString(R.string.permission_storage), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.mainFragment, denied.destination)

        val main = main()
        main.tapOption(0)
        assertEquals(R.id.framesFragment, main.destination)
        // Option 0 opens frames with mode 0; option 1 in the next test opens the same fragment
        // with mode 1.
        assertEquals(0, (main.shown as FramesFragment).arguments!!.getInt("mode"))
        assertEquals("Frames", main.barTitle)
        // One entry into frames leaves the ad counter at 1.
        assertEquals(1, ConfigStore.instance.getAdCount())

        main.back()
        assertEquals(R.id.mainFragment, main.destination)
        assertEquals(app.getString(R.string.app_name), main.barTitle)
        assertEquals(4, main.options().adapter!!.itemCount)
    }

    @Test
    fun greetingsAndAppsOpenTheirDestinations() {
        val main = main()
        main.tapOption(1)
        assertEquals(1, (main.shown as FramesFragment).arguments!!.getInt("mode"))
        assertEquals("Greetings", main.barTitle)
        main.back()

        main.tapOption(3)
        assertEquals(R.id.appStoreFragment, main.destination)
        assertTrue(main.shown is AppStoreFragment)
        main.back()
        assertEquals(R.id.mainFragment, main.destination)
    }

    @Test
    fun drawerOpensFromToolbarAndItsItemsAct() {
        val main = main()
        main.tapOption(0)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Nothing draws here, so the drawer's slide is stepped frame by frame.
        val slide = { repeat(20) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
        slide()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Opening the drawer this way also leaves the nav controller on mainFragment.
        assertEquals(R.id.mainFragment, main.destination)
        main.back()
        slide()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        val menu = main.findViewById<NavigationView>(R.id.navView).menu
        // Runs a drawer menu item by its id, then drains the looper.
        fun pick(id: Int) = menu.performIdentifierAction(id, 0).also { idle() }
        // Clicks the positive button of the most recent AlertDialog.
        fun press() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        pick(R.id.nav_apps)
        assertEquals(R.id.appStoreFragment, main.destination)
        pick(R.id.nav_share)
        // Share starts a chooser; the text of its wrapped intent ends with the store link for this
        // package.
        val shared = main.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${app.packageName}"))
        pick(R.id.nav_privacy)
        assertEquals(app.getString(R.string.page_p), main.started().dataString)
        pick(R.id.nav_terms)
        assertEquals(app.getString(R.string.page_t), main.started().dataString)
        // Feedback and attribution each show a dialog first: confirming feedback opens the market
        // page, and confirming attribution turns ads off.
        pick(R.id.feedback)
        press()
        assertEquals("market://details?id=${app.packageName}", main.started().dataString)
        pick(R.id.nav_attribution)
        press()
        assertFalse((app as App).getAdsEnabled())
    }

    @Test
    fun backOnMainOpensExitWhoseButtonsAnswer() {
        // Each pass builds a new MainActivity: the exit button closes it and the back button
        // leaves it open.
        for ((button, closes) in listOf(R.id.buttonExit to true, R.id.buttonBack to false)) {
            val main = main()
            main.back()
            val request = shadowOf(main).nextStartedActivityForResult
            val exit = Robolectric.buildActivity(ExitActivity::class.java, request.intent).setup().get()
            exit.findViewById<View>(button).performClick()
            assertTrue(exit.isFinishing)
            // The exit screen's own result code is passed back, so main's reaction depends only on
            // which button was pressed.
            shadowOf(main).receiveResult(request.intent, shadowOf(exit).resultCode, null)
            assertEquals(closes, main.isFinishing)
        }
    }

    @Test
    fun notificationModesOpenWhatTheyName() {
        shadowOf(app).grantPermissions(*permissions)
        // The modes match NotificationHelper's mapping: 3 opens frames, 4 the app store, 1 a
        // market page for the data package and 2 the data URL.
        val main = launch(intent = Intent().putExtra("mode", 3))
        assertEquals(R.id.framesFragment, main.get().destination)
        main.newIntent(Intent().putExtra("mode", 4)).also { idle() }
        assertEquals(R.id.appStoreFragment, main.get().destination)
        main.get().back()
        assertEquals(R.id.mainFragment, main.get().destination)
        main.newIntent(Intent().putExtra("mode", 1).putExtra("data", "a.b"))
        assertEquals("market://details?id=a.b", main.get().started().dataString)
        main.newIntent(Intent().putExtra("mode", 2).putExtra("data", "https://example.com/x"))
        assertEquals("https://example.com/x", main.get().started().dataString)
    }
}
