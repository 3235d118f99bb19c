/*
 * Routes download-button clicks to finishDownload, which passes the asset on once it is ready.
 */
package com.obnorio.birthdaywishesintamil.asset.controller

import android.view.View

internal class DownloadClickListener(private val dialog: AssetDownloadDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.dialog.finishDownload()
    }
}
