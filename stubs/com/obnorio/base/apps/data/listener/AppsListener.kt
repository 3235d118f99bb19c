// Stand-in for the maker's sponsored-apps list: told when the list has loaded.
package com.obnorio.base.apps.data.listener

import com.obnorio.base.apps.data.model.App
import java.util.concurrent.CopyOnWriteArrayList

abstract class AppsListener {
    abstract fun onAppsLoaded(apps: CopyOnWriteArrayList<App>)
}
