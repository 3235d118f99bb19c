/*
 * Dialog button handler that turns ads off for the whole app by calling setAdsEnabled(false) on
 * the activity's App instance.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.content.DialogInterface
import com.obnorio.birthdaywishesintamil.App

class AdsOptOutListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (activity.application as App).setAdsEnabled(false)
    }
}
