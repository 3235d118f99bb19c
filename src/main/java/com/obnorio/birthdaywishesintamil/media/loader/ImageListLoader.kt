package com.obnorio.birthdaywishesintamil.media.loader

import android.arch.paging.DataSource
import android.content.Context
import com.obnorio.birthdaywishesintamil.gallery.ImageItem

// SKELETON: filled in by the gallery work.
class ImageListLoader(private val context: Context, private val bucketId: Long) : DataSource<Int, ImageItem>()
