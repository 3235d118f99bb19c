package com.obnorio.birthdaywishesintamil.notification.service

import android.graphics.BitmapFactory
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.notification.model.NotificationData
import com.obnorio.birthdaywishesintamil.notification.util.NotificationHelper

/**
 * Posts the notification that NotificationHelper.scheduleAutoNotification schedules: its title and
 * picture come from the job's extras ("local" pictures are drawables named by image, others are
 * downloaded). The work runs off the main thread because a picture may come from the network.
 */
class NotificationJobService : JobService() {

    override fun onStartJob(job: JobParameters): Boolean {
        val extras = job.extras ?: return false
        val title = extras.getString("title") ?: ""
        val image = extras.getString("image")
        val local = extras.getString("url_type") == "local"
        Thread {
            val picture = if (local)
                BitmapFactory.decodeResource(resources, UiUtils.getResourceId(this, image))
            else
                NotificationHelper.downloadBitmap(image)
            val notification = NotificationData()
            notification.title = title
            val intent = NotificationHelper.buildIntent(this, notification)
            val icon = BitmapFactory.decodeResource(resources, applicationInfo.icon)
            NotificationHelper.showNotification(this, title.hashCode(), intent, title, "", icon, picture)
            jobFinished(job, false)
        }.start()
        return true
    }

    override fun onStopJob(job: JobParameters): Boolean = false
}
