/*
 * Robolectric tests for the daily birthday notification. Launching MainActivity schedules one
 * recurring job, and running that job's service posts a notification whose tap opens MainActivity.
 * NotificationHelper turns each notification type into a MainActivity intent that carries a
 * numeric mode. The first test follows the whole path from the scheduled job through the job
 * service to the notification manager's shadow. The other tests call the helper directly and read
 * back the Intent saved inside each PendingIntent.
 */
package com.obnorio.birthdaywishesintamil.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.appcore.base.config.ConfigStore
import com.firebase.jobdispatcher.GooglePlayDriver
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.notification.model.NotificationData
import com.obnorio.birthdaywishesintamil.notification.service.NotificationJobService
import com.obnorio.birthdaywishesintamil.notification.util.NotificationHelper
import com.obnorio.birthdaywishesintamil.start.controller.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun mainActivitySchedulesDailyJobWhoseRunPostsTheNotification() {
        // scheduled is a shared collection that can still hold earlier jobs, so it is emptied
        // first; otherwise single() below would fail on leftovers.
        GooglePlayDriver.scheduled.clear()
        // With first run set, MainActivity starts the agreement screen instead, so the flag is
        // cleared before launch.
        ConfigStore.instance.setFirstRun(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val job = GooglePlayDriver.scheduled.values.single()
        assertEquals("job_auto", job.tag)
        assertTrue(job.isRecurring)
        val title = app.getString(R.string.notify_auto_title)
        assertEquals(title, job.extras!!.getString("title"))
        // The image extra must name one of fb1 to fb10.
        assertTrue(job.extras!!.getString("image")!!.matches(Regex("fb([1-9]|10)")))

        val service = Robolectric.buildService(job.service).create().get()
        // For a JobDispatcher service, true means the work carries on after onStartJob returns, so
        // the notification is polled for below, up to five seconds in 20 ms steps.
        assertTrue(service.onStartJob(job))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val deadline = System.currentTimeMillis() + 5000
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val notification = manager.allNotifications.single()
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // The PendingIntent's shadow gives back the Intent it wraps, which shows where a tap
        // lands.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }

    private fun intentFor(type: String?, data: String? = "x"): Intent {
        val notification = NotificationData()
        notification.type = type
        notification.data = data
        return NotificationHelper.buildIntent(app, notification)
    }

    @Test
    fun buildIntentMapsEachTypeToItsModeAndBadDownloadGivesNull() {
        // Types app, url and app_store map to modes 1, 2 and 4 and pass the data through; item
        // maps to 3 and drops the data.
        for ((type, mode) in listOf("app" to 1, "url" to 2, "app_store" to 4)) {
            val intent = intentFor(type)
            assertEquals(mode, intent.getIntExtra("mode", 0))
            assertEquals("x", intent.getStringExtra("data"))
        }
        val item = intentFor("item")
        assertEquals(3, item.getIntExtra("mode", 0))
        assertFalse(item.hasExtra("data"))

        // An empty type adds no mode, replaces the data with main and sets CLEAR_TOP.
        val plain = intentFor("", "ignored")
        assertFalse(plain.hasExtra("mode"))
        assertEquals("main", plain.getStringExtra("data"))
        assertTrue(plain.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(MainActivity::class.java.name, plain.component!!.className)

        assertNull(NotificationHelper.downloadBitmap("not an address"))
    }

    @Test
    fun eachNotificationOpensItsOwnData() {
        val icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        NotificationHelper.showNotification(app, 1, intentFor("url", "first"), "1", "", icon, null)
        NotificationHelper.showNotification(app, 2, intentFor("url", "second"), "2", "", icon, null)
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Each notification must keep its own data: posting the second one must not change what
        // the first opens.
        assertEquals(listOf("first", "second"), listOf(1, 2).map {
            shadowOf(manager.getNotification(it).contentIntent).savedIntent.getStringExtra("data") })
    }
}
