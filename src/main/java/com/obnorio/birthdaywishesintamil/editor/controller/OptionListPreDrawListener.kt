/*
 * One-shot pre-draw hook on the listOption RecyclerView that removes itself so it fires once.
 * After the list is laid out it calls showTutorialIfReady, then lets drawing go on.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.support.v7.widget.RecyclerView
import android.view.ViewTreeObserver
import com.obnorio.birthdaywishesintamil.R

class OptionListPreDrawListener(private val activity: EditorActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        activity.findViewById<RecyclerView>(R.id.listOption).viewTreeObserver.removeOnPreDrawListener(this)
        activity.showTutorialIfReady()

        return true
    }
}
