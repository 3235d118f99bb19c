package com.obnorio.birthdaywishesintamil.media.loader

import android.arch.paging.PositionalDataSource
import android.content.Context
import android.provider.MediaStore
import com.obnorio.birthdaywishesintamil.gallery.ImageItem

/**
 * The images of one bucket (all buckets when bucketId is 0), newest first, read a page at a time.
 */
class ImageListLoader(private val context: Context, private val bucketId: Long) : PositionalDataSource<ImageItem>() {

    override fun loadRange(startPosition: Int, loadSize: Int): List<ImageItem> {
        val items = ArrayList<ImageItem>()
        val selection = if (bucketId == 0L) null else MediaStore.Images.Media.BUCKET_ID + " = ?"
        val args = if (bucketId == 0L) null else arrayOf(bucketId.toString())
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            // Each item records its cursor position, which is its place in the whole list.
            if (cursor.moveToPosition(startPosition)) {
                do {
                    items.add(ImageItem(context, cursor))
                } while (items.size < loadSize && cursor.moveToNext())
            }
        }
        return items
    }

    companion object {
        // The columns ImageItem reads
        private val COLUMNS = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE)
    }
}
