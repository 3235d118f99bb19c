package com.obnorio.birthdaywishesintamil.gallery.controller

import com.obnorio.birthdaywishesintamil.media.loader.MediaScanner
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket

// Loads the image buckets
fun GalleryActivity.scanBuckets(): ArrayList<ImageBucket> {
    val appContext = applicationContext
    // The scanner gets the application context rather than the activity.
    val scanner = MediaScanner(appContext)
    return scanner.scanBuckets()
}
