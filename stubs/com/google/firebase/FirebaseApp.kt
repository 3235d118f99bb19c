// Stand-in for the Firebase SDK's app entry point: one default app per process.
package com.google.firebase

import android.content.Context

/**
 * Each initializeApp call replaces the single kept app with a new one.
 */
class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private val apps = ArrayList<FirebaseApp>()

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            apps.clear()
            apps.add(FirebaseApp(context.applicationContext))
            return apps[0]
        }

        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = apps

        @JvmStatic
        fun getInstance(): FirebaseApp = apps.firstOrNull() ?: throw IllegalStateException("FirebaseApp is not initialized")
    }
}
