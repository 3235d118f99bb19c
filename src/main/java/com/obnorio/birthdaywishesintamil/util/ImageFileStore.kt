package com.obnorio.birthdaywishesintamil.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Where pictures are written and how they are handed to the media store and to other apps.
 */
object ImageFileStore {

    /** A content Uri for the camera to write its picture to, in the app's cache. */
    fun createImageUri(context: Context): Uri? = try {
        getUri(context, File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg"))
    } catch (e: Exception) {
        null
    }

    /**
     * A new PNG file in the public Pictures/<folder> directory, entered in the media store so the
     * gallery finds it once written; null when the folder cannot be made.
     */
    @Suppress("DEPRECATION")
    fun saveFile(context: Context, folder: String): File? {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, "IMG_${System.currentTimeMillis()}.png")
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        try {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            // No media store to tell: the file is still written.
        }
        return file
    }

    /** Writes bitmap to a new JPEG file in the app's cache; null when writing fails. */
    fun saveBitmap(context: Context, bitmap: Bitmap): File? = try {
        val file = File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        file
    } catch (e: Exception) {
        null
    }

    /** The address that shows media id's picture. */
    fun getThumbnail(context: Context, id: Long): String =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()

    /** A content Uri for file that other apps may read. */
    fun getUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    fun shareTo(activity: Activity, uri: Uri, packageName: String) {
        activity.startActivity(sendIntent(uri).setPackage(packageName))
    }

    fun shareImage(activity: Activity, uri: Uri) {
        activity.startActivity(Intent.createChooser(sendIntent(uri), null))
    }

    private fun sendIntent(uri: Uri) = Intent(Intent.ACTION_SEND)
        .setType("image/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** The media store's bucket id of the file at path, or null when it has no row. */
    @Suppress("DEPRECATION")
    fun getImageId(resolver: ContentResolver, path: String): Long? =
        resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.BUCKET_ID),
            MediaStore.Images.Media.DATA + " = ?", arrayOf(path), null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        }
}
