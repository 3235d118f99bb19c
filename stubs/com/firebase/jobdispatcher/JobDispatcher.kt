// Stand-in for the Firebase JobDispatcher library: jobs are built and kept by tag; running a kept
// job at its time is the host's part (Play services on a device, a test or a try here), which
// hands the job to its JobService.
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/** The host that keeps scheduled jobs by tag. */
class GooglePlayDriver(val context: Context) {
    fun schedule(job: Job, replaceCurrent: Boolean) {
        if (replaceCurrent || !scheduled.containsKey(job.tag)) scheduled[job.tag] = job
    }

    companion object {
        /** The jobs the host holds, by tag. */
        @JvmStatic
        val scheduled = LinkedHashMap<String, Job>()
    }
}

open class JobTrigger {
    /** Runs once between windowStart and windowEnd seconds from now (again each period when recurring). */
    class ExecutionWindowTrigger(val windowStart: Int, val windowEnd: Int) : JobTrigger()
}

object Trigger {
    @JvmStatic
    fun executionWindow(windowStart: Int, windowEnd: Int): JobTrigger = JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd)
}

class RetryStrategy private constructor() {
    companion object {
        @JvmField
        val DEFAULT_EXPONENTIAL = RetryStrategy()
    }
}

interface JobParameters {
    val tag: String
    val extras: Bundle?
}

class Job private constructor(builder: Builder) : JobParameters {
    val service: Class<out JobService>? = builder.service
    override val tag: String = builder.tag
    override val extras: Bundle? = builder.extras
    val trigger: JobTrigger? = builder.trigger
    val isRecurring: Boolean = builder.recurring
    val replaceCurrent: Boolean = builder.replaceCurrent

    class Builder {
        internal var service: Class<out JobService>? = null
        internal var tag = ""
        internal var extras: Bundle? = null
        internal var trigger: JobTrigger? = null
        internal var recurring = false
        internal var replaceCurrent = false
        internal var constraints = IntArray(0)
        internal var lifetime = 0
        internal var retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL

        fun setService(service: Class<out JobService>) = apply { this.service = service }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setConstraints(vararg constraints: Int) = apply { this.constraints = constraints }
        fun setRecurring(recurring: Boolean) = apply { this.recurring = recurring }
        fun setTrigger(trigger: JobTrigger) = apply { this.trigger = trigger }
        fun setReplaceCurrent(replace: Boolean) = apply { this.replaceCurrent = replace }
        fun setLifetime(lifetime: Int) = apply { this.lifetime = lifetime }
        fun setExtras(extras: Bundle?) = apply { this.extras = extras }
        fun setRetryStrategy(strategy: RetryStrategy) = apply { this.retryStrategy = strategy }
        fun build() = Job(this)
    }
}

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {
    fun newJobBuilder() = Job.Builder()

    /** Hands job to the host; one with the same tag is replaced only when the job asks for it. */
    fun mustSchedule(job: Job) = driver.schedule(job, job.replaceCurrent)
}

abstract class JobService : Service() {
    /** Runs job; true while work goes on after the return, to be ended by jobFinished. */
    abstract fun onStartJob(job: JobParameters): Boolean

    abstract fun onStopJob(job: JobParameters): Boolean

    fun jobFinished(job: JobParameters, needsReschedule: Boolean) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
