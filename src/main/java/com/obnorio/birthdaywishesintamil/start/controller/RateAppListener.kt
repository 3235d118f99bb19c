/*
 * Dialog button handler that opens the app store page for this app's own package name.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.content.DialogInterface
import com.obnorio.base.utility.UiUtils

class RateAppListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        UiUtils.openStorePage(activity, activity.packageName)
    }
}
