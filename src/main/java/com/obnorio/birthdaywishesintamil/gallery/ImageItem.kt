/*
 * Holds one MediaStore image row: its id, file path and thumbnail, plus a private name, MIME type
 * and cursor position. The Cursor constructor copies the row the cursor stands on without moving
 * it, then asks ImageFileStore for a thumbnail by id. The empty constructor leaves every field at
 * its default.
 */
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
     * Reads the row cursor is on and records its index as position. If any lookup throws, the
     * fields after it keep their defaults.
     */
    constructor(context: Context, cursor: Cursor) {
        try {
            position = cursor.position
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
            displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
            thumbnailUri = ImageFileStore.getThumbnail(context, id)
        } catch (ignored: Exception) {
        }

    }
}
