// Stand-in for the maker's analytics job: nothing is scheduled or sent.
package com.obnorio.base.apps.task

import android.content.Context

object AnalyticsWorker {
    @JvmStatic
    fun schedule(context: Context, tag: String) {}
}
