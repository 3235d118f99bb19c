package com.obnorio.birthdaywishesintamil.asset.controller

import android.view.View
import android.widget.FrameLayout
import com.obnorio.birthdaywishesintamil.R

internal class CancelClickListener(
        private val dialog: AssetDownloadDialog)  
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // This is the same cleanup as finishDownload: empty the ad slot, then dismiss. It needs
        // the dialog's view to exist.
        this.dialog.view!!.findViewById<FrameLayout>(R.id.adLayout).removeAllViews()
        this.dialog.dismissAllowingStateLoss()
    }

}
