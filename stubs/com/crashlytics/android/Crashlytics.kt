// Stand-in for the crash reporting kit: exceptions are written to the log instead of a server.
package com.crashlytics.android

import android.util.Log

class Crashlytics {
    companion object {
        @JvmStatic
        fun logException(e: Throwable) {
            Log.e("Crashlytics", "logged exception", e)
        }
    }
}
