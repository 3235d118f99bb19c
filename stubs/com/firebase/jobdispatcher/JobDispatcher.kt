// Stand-in for the Firebase JobDispatcher library (SKELETON: filled in by the notification work).
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class GooglePlayDriver(val context: Context)

open class JobTrigger

object Trigger {
    @JvmStatic
    fun executionWindow(windowStart: Int, windowEnd: Int): JobTrigger = JobTrigger()
}

class RetryStrategy private constructor() {
    companion object {
        @JvmField
        val DEFAULT_EXPONENTIAL = RetryStrategy()
    }
}

interface JobParameters {
    val extras: Bundle?
}

class Job : JobParameters {
    override val extras: Bundle? = null

    class Builder {
        fun setService(service: Class<out JobService>) = this
        fun setTag(tag: String) = this
        fun setConstraints(vararg constraints: Int) = this
        fun setRecurring(recurring: Boolean) = this
        fun setTrigger(trigger: JobTrigger) = this
        fun setReplaceCurrent(replace: Boolean) = this
        fun setLifetime(lifetime: Int) = this
        fun setExtras(extras: Bundle?) = this
        fun setRetryStrategy(strategy: RetryStrategy) = this
        fun build() = Job()
    }
}

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {
    fun newJobBuilder() = Job.Builder()
    fun mustSchedule(job: Job) {}
}

abstract class JobService : Service() {
    abstract fun onStartJob(job: JobParameters): Boolean
    abstract fun onStopJob(job: JobParameters): Boolean
    override fun onBind(intent: Intent?): IBinder? = null
}
