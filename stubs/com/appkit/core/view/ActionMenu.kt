// Stand-in for the maker's share menu (SKELETON: filled in by the saved-picture work).
package com.appkit.core.view

import android.app.Activity
import android.widget.FrameLayout

class ActionMenu(private val activity: Activity, private val container: FrameLayout) {
    fun show() {}
    fun release() {}
}
