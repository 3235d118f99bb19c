/*
 * Dialog click handler that calls showInterstitialOrRun on the editor and then finishes it, for
 * any button.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.content.DialogInterface

internal class ExitDialogClickListener(private val activity: EditorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.showInterstitialOrRun()
        activity.finish()
    }
}
