/*
 * Robolectric tests for the screen that shows a saved picture and shares it, and for the main
 * screen's option that opens saved pictures in the gallery. Each test writes a real PNG into the
 * public Pictures folder under the app's name and passes that File to SaveImageActivity. For the
 * gallery test, SavedBucketProvider is registered under the media store's authority. It answers a
 * bucket id only once its companion savedPath matches the queried path, so one provider covers
 * both the no-picture case and the found-picture case.
 */
package com.obnorio.birthdaywishesintamil.saved

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.appcore.base.config.ConfigStore
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.editor.controller.SaveImageActivity
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity
import com.obnorio.birthdaywishesintamil.start.controller.MainActivity
import com.obnorio.birthdaywishesintamil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Answers the bucket id of the one saved picture, as the media store would. */
class SavedBucketProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns a cursor with only the BUCKET_ID column, holding one row of 42 when the first
     * selection argument equals savedPath and no rows otherwise. args?.get(0) is null when args is
     * null, so that case matches only while savedPath is also null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.BUCKET_ID)).apply { if (args?.get(0) == savedPath) addRow(arrayOf(42L)) }
    /**
     * Only query serves data: getType and insert give null, and delete and update report zero
     * rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Written by the test between taps; until then no real path matches.
         */
        var savedPath: String? = null
    }
}

@RunWith(RobolectricTestRunner::class)
class SaveImageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs every task queued on the main looper, so work posted by a click finishes before the
     * assertions run.
     */
    private val idle = { shadowOf(Looper.getMainLooper()).idle() }

    @Suppress("DEPRECATION")
    private fun savedPicture(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name))
        dir.mkdirs()
        val file = File(dir, "IMG_1.png")
        file.outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The File goes in as a Serializable extra named data; a null file leaves the intent without
     * it.
     */
    private fun open(file: File?) = Robolectric.buildActivity(SaveImageActivity::class.java,
        Intent().apply { if (file != null) putExtra("data", file) }).setup().get()

    /**
     * Clicks the view, then returns the next activity that the click started, taken from the
     * shadow's queue.
     */
    private fun SaveImageActivity.tap(id: Int): Intent {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun savedPictureShowsFullScreenAndBackReturnsZero() {
        val activity = open(savedPicture())
        val image = activity.findViewById<ImageView>(R.id.imageSave)
        // The picture may not be shown yet when setup returns, so the test waits for the ImageView
        // to get a drawable.
        waitUntil { image.drawable != null }

        image.performClick()
        val overlay = activity.findViewById<View>(R.id.imageOverlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        // The first back only hides the full-screen overlay; the second back finishes the
        // activity.
        activity.onBackPressed()
        assertEquals(View.GONE, overlay.visibility)
        assertTrue(!activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The fallback of 10 makes a missing extra fail the check.
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("data", 10))

        // Without a data extra, the screen shows the invalid_image toast and finishes at once.
        val missing = open(null)
        assertEquals(app.getString(R.string.invalid_image), ShadowToast.getTextOfLatestToast())
        assertTrue(missing.isFinishing)
    }

    @Test
    fun shareButtonsSendTheContentUriToTheirTargets() {
        val activity = open(savedPicture())
        // Wallpaper opens a chooser whose EXTRA_INTENT is ACTION_ATTACH_DATA on a content URI
        // under <package>.provider, with read permission granted; every later share must send this
        // same URI.
        val wallpaper = activity.tap(R.id.wallpaper).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.action)
        val uri = wallpaper.data!!
        assertEquals("content", uri.scheme)
        assertEquals(app.packageName + ".provider", uri.authority)
        assertTrue(wallpaper.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        val whatsapp = activity.tap(R.id.whatsapp)
        assertEquals(Intent.ACTION_SEND, whatsapp.action)
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM))

        // The facebook button targets com.facebook.lite until com.facebook.katana is installed,
        // after which katana is chosen.
        assertEquals("com.facebook.lite", activity.tap(R.id.facebook).`package`)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        assertEquals("com.facebook.katana", activity.tap(R.id.facebook).`package`)

        val more = activity.tap(R.id.more).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, more.action)
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun savedOptionOpensTheGalleryOnThePicturesBucketOrSaysThereIsNone() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        ConfigStore.instance.setFirstRun(false)
        // MediaStore queries made under this authority now reach SavedBucketProvider.
        Robolectric.setupContentProvider(SavedBucketProvider::class.java, MediaStore.AUTHORITY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val options = main.findViewById<RecyclerView>(R.id.listOption)
        // The list needs a measure and layout pass before it has view holders; without it,
        // findViewHolderForAdapterPosition gives null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        options.layout(0, 0, 1080, 1920)
        // Adapter position 2 is the saved option; idling lets the click's work finish.
        val saved = { options.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.itemOption).performClick(); idle() }

        // No path matches yet, so the query has no rows and the no_image toast appears.
        saved()
        assertEquals(app.getString(R.string.no_image), ShadowToast.getTextOfLatestToast())

        // Once the provider knows the written file's path, the query answers bucket 42, and the
        // gallery is started with that value as a long extra.
        SavedBucketProvider.savedPath = savedPicture().absolutePath
        saved()
        val gallery = shadowOf(main).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals(42L, gallery.getLongExtra("data", 0))
    }
}
