package com.obnorio.birthdaywishesintamil.media.loader

import android.content.Context
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket

// SKELETON: filled in by the gallery work.
class MediaScanner(private val context: Context) {
    fun scanBuckets(): ArrayList<ImageBucket> = ArrayList()
}
