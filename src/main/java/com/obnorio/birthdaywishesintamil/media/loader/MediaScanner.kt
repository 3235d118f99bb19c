package com.obnorio.birthdaywishesintamil.media.loader

import android.content.Context
import android.provider.MediaStore
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket
import com.obnorio.birthdaywishesintamil.util.ImageFileStore

/**
 * Reads the media store's image buckets. Runs its queries on the calling thread, so callers keep it
 * off the UI thread.
 */
class MediaScanner(private val context: Context) {

    /** "All images" (bucket id 0) first, then each bucket once, the one with the newest image first. */
    fun scanBuckets(): ArrayList<ImageBucket> {
        val buckets = arrayListOf(allImages())
        val seen = HashSet<Long>()
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // ImageBucket reads the row the cursor is on and counts the bucket itself.
                if (seen.add(cursor.getLong(0))) buckets.add(ImageBucket(context, cursor))
            }
        }
        return buckets
    }

    // Every image, with the newest one as thumbnail and path; its id stays 0.
    private fun allImages(): ImageBucket {
        val bucket = ImageBucket()
        bucket.bucketName = context.getString(R.string.all_images)
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            if (cursor.moveToFirst()) {
                bucket.imageCount = cursor.count
                bucket.thumbnailUri = ImageFileStore.getThumbnail(context, cursor.getLong(0))
                bucket.path = cursor.getString(1)
            }
        }
        return bucket
    }
}
