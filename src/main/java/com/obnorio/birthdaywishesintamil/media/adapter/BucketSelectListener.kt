package com.obnorio.birthdaywishesintamil.media.adapter

import com.obnorio.birthdaywishesintamil.gallery.ImageBucket

interface BucketSelectListener {
    fun onBucketSelected(bucket: ImageBucket)
}
