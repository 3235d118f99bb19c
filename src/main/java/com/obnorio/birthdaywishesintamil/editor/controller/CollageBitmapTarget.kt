/*
 * Glide target, sized by width and height, that puts the loaded bitmap into the activity's
 * imageUser CollageView.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.editor.image.CollageView

class CollageBitmapTarget(private val activity: EditorActivity, private val widthRef: Int, private val heightRef: Int, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The view is looked up on each delivery, so it must already be in the activity's layout
        // when loading finishes.
        activity.findViewById<CollageView>(R.id.imageUser).setImageBitmap(resource)
    }
}
