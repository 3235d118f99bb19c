/*
 * One-shot pre-draw hook that removes itself first, so it fires once, then passes the laid-out
 * image view to initBackgroundView and lets drawing go on.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.view.ViewTreeObserver
import android.widget.ImageView

class ImagePreDrawListener(private val activity: EditorActivity, private val imageView: ImageView) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        imageView.viewTreeObserver.removeOnPreDrawListener(this)
        activity.initBackgroundView(imageView)
        return true
    }
}
