/*
 * Dialog click handler that ignores which button was pressed and opens the editor's option panel
 * 3.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.content.DialogInterface

internal class CameraChoiceClickListener(private val activity: EditorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.openOptionPanel(3)
    }
}
