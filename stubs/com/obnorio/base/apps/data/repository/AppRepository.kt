// Stand-in for the maker's sponsored-apps list: there is no server to ask, so every load answers
// with an empty list.
package com.obnorio.base.apps.data.repository

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.obnorio.base.apps.data.listener.AppsListener
import com.obnorio.base.apps.data.model.App
import java.util.concurrent.CopyOnWriteArrayList

class AppRepository(private val application: Application) {
    private var callback: AppsListener? = null

    fun setCallback(callback: AppsListener?) {
        this.callback = callback
    }

    fun loadApps(count: Int) {
        Handler(Looper.getMainLooper()).post { callback?.onAppsLoaded(CopyOnWriteArrayList<App>()) }
    }
}
