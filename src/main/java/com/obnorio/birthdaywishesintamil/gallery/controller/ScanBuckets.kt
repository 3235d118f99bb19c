/*
 * Loads the image buckets from MediaScanner with the application context; loadBuckets calls this
 * off the UI thread.
 */
package com.obnorio.birthdaywishesintamil.gallery.controller

import com.obnorio.birthdaywishesintamil.media.loader.MediaScanner
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket

// Loads the image buckets
fun GalleryActivity.scanBuckets(): ArrayList<ImageBucket> {
    return MediaScanner(applicationContext).scanBuckets()
}
