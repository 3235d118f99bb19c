/*
 * Receives the loaded list of apps, stores it on the fragment and then asks the fragment to show
 * it.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import com.crashlytics.android.Crashlytics
import com.obnorio.base.apps.data.listener.AppsListener
import com.obnorio.base.apps.data.model.App
import java.util.concurrent.CopyOnWriteArrayList

class AppListCallback(private val fragment: MainFragment) : AppsListener() {
    override fun onAppsLoaded(apps: CopyOnWriteArrayList<App>) {
        // Any exception from storing or showing the list is logged to Crashlytics and not rethrown
        // to the loader.
        try {
            fragment.apps = apps
            fragment.showApps()
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }
}
