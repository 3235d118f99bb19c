package com.obnorio.birthdaywishesintamil.gallery

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import com.obnorio.birthdaywishesintamil.util.ImageFileStore

class ImageItem {
    private var position: Int = 0
    var id: Long = 0
        private set
    private var displayName: String? = null
    var thumbnailUri: String? = null
        private set
    var path: String? = null
        private set
    private var mimeType: String? = null

    constructor()

    /**
     * Reads the row paramCursor is on and records its index as position. If any lookup throws, the
     * fields after it keep their defaults.
     */
    constructor(context: Context, paramCursor: Cursor) {
        try {
            position = paramCursor.position
            id = paramCursor.getLong(paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
            displayName = paramCursor.getString(paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
            path = paramCursor.getString(paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            mimeType = paramCursor.getString(paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
            // The thumbnail lookup uses the id read above, so id must be read first.
            thumbnailUri = ImageFileStore.getThumbnail(context, id)
        } catch (ignored: Exception) {
        }

    }
}
