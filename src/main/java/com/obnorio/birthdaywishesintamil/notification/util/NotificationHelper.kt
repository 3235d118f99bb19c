/*
 * Builds and posts the app's notifications and schedules a recurring one. buildIntent maps a
 * NotificationData type onto MainActivity extras, downloadBitmap fetches an optional image, and
 * showNotification posts on the "notification" channel. createNotificationChannel registers that
 * channel on Android O and later, and should run before posting there. scheduleAutoNotification
 * hands a daily job with extras to FirebaseJobDispatcher for NotificationJobService. The object
 * holds no state.
 */
package com.obnorio.birthdaywishesintamil.notification.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.text.TextUtils

import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.notification.model.NotificationData
import com.obnorio.birthdaywishesintamil.notification.service.NotificationJobService
import com.obnorio.birthdaywishesintamil.start.controller.MainActivity

import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

object NotificationHelper {

    /**
     * Maps type to a "mode" extra: "app" gives 1, "url" 2, "item" 3 and "app_store" 4. For
     * example, type "url" with data "x" yields mode 2 and data "x". Any other type, including the
     * default "main", sets no mode, puts the type string itself in "data" and adds
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    fun buildIntent(context: Context, notification: NotificationData): Intent {
        val intent = Intent(context, MainActivity::class.java)
        // An empty or null type is written back into the caller's object as "main".
        if (TextUtils.isEmpty(notification.type))
            notification.type = "main"
        when (notification.type) {
            "app" -> {
                intent.putExtra("mode", 1)
                intent.putExtra("data", notification.data)
            }
            "url" -> {
                intent.putExtra("mode", 2)
                intent.putExtra("data", notification.data)
            }
            "app_store" -> {
                intent.putExtra("mode", 4)
                intent.putExtra("data", notification.data)
            }
            "item" -> {
                intent.putExtra("mode", 3)
            }
            else -> {
                intent.putExtra("data", notification.type)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        return intent
    }

    fun showNotification(context: Context, id: Int, intent: Intent, title: String, msg: String, icon: Bitmap, bitmap: Bitmap?) {
        // The notification id is the request code, so each notification keeps its own extras;
        // FLAG_UPDATE_CURRENT replaces them when the same id is shown again.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id must match the one created in createNotificationChannel, or posts on
        // Android O and later have no channel.
        val notificationBuilder = NotificationCompat.Builder(context, "notification")
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.download_white)

        // An empty msg leaves the content text unset, so only the title shows.
        if (!TextUtils.isEmpty(msg)) {
            notificationBuilder.setContentText(msg)
        }

        // With a bitmap, the expanded notification shows the image. Without one, it uses the
        // default style.
        if (bitmap != null) {
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, notificationBuilder.build())
    }

    /**
     * Any failure returns null, including a bad URL, a network or I/O error, or a non-image body,
     * since decodeStream returns null for data it cannot decode. use closes the stream on both
     * paths.
     */
    fun downloadBitmap(url: String?): Bitmap? {
        try {
            val connection = URL(UiUtils.formatUrl(url)).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            return input.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            return null
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = context.getString(R.string.app_name)
        val description = context.getString(R.string.notification_channel)
        // Importance and lights apply when the channel is first created. A later call with the
        // same id cannot change them after the user has adjusted the channel.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel("notification", name, importance)
        channel.description = description
        channel.enableLights(true)
        channel.lightColor = Color.RED
        notificationManager.createNotificationChannel(channel)
    }

    fun scheduleAutoNotification(context: Context) {
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
        val bundle = Bundle()
        bundle.putString("title", context.getString(R.string.notify_auto_title))
        // nextInt(10) gives 0 to 9, so the image name runs from "fb1" to "fb10".
        bundle.putString("image", "fb" + (Random().nextInt(10) + 1))
        bundle.putString("url_type", "local")
        // Daily job that needs a network connection and survives reboots
        val job = dispatcher.newJobBuilder()
                .setService(NotificationJobService::class.java)
                .setTag("job_auto")
                .setConstraints(2)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(24 * 60 * 60, 24 * 60 * 60 + 100))
                .setReplaceCurrent(false)
                .setLifetime(2)
                .setExtras(bundle)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL).build()
        // mustSchedule throws if the driver rejects the job. Because replace-current is false, an
        // existing "job_auto" job is not replaced when this runs again.
        dispatcher.mustSchedule(job)
    }
}
