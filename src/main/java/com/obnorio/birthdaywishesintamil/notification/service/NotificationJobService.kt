package com.obnorio.birthdaywishesintamil.notification.service

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

// SKELETON: filled in by the notification work.
class NotificationJobService : JobService() {
    override fun onStartJob(job: JobParameters): Boolean = false
    override fun onStopJob(job: JobParameters): Boolean = false
}
