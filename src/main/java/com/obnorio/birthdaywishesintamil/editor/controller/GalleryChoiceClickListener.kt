/*
 * Dialog click handler that ignores which button was pressed and opens the editor's option panel
 * 2.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.content.DialogInterface

internal class GalleryChoiceClickListener(private val activity: EditorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.openOptionPanel(2)
    }
}
