package com.obnorio.birthdaywishesintamil.gallery

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import com.obnorio.birthdaywishesintamil.util.ImageFileStore

/**
 * A bucket groups images that share BUCKET_ID. The count, thumbnail and path come from a second
 * query on that bucket.
 */
class ImageBucket() {
    var bucketId: Long = 0
        private set
    var bucketName: String? = null
    var thumbnailUri: String? = null
    var imageCount: Int = 0
    var path: String? = null

    constructor(context: Context, row: Cursor) : this() {
        var cursor: Cursor? = null
        try {
            // The row cursor must already stand on a row that has BUCKET_ID and BUCKET_DISPLAY_NAME.
            // Only that row is read and the cursor is not moved.
            bucketId = row.getLong(row.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
            bucketName = row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))

            // Newest image of the bucket supplies the thumbnail and path
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.BUCKET_ID + "= ?",
                arrayOf("" + bucketId),
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )

            // With a null or empty result, imageCount stays 0 and thumbnailUri and path stay null.
            if (cursor != null && cursor.moveToFirst()) {
                imageCount = cursor.count
                thumbnailUri = ImageFileStore.getThumbnail(context, cursor.getLong(
                    cursor.getColumnIndexOrThrow(
                        MediaStore.Images.Media._ID)))
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
        } catch (ignored: Exception) {
        } finally {
            // Closing in finally releases the bucket query even when a column lookup throws.
            cursor?.close()
        }
    }
}
