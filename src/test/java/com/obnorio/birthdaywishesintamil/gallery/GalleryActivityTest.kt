/*
 * Tests the gallery screen, its media loaders and a paging list against a fake media store.
 * TestMediaProvider answers queries under the media authority from the rows list in
 * GalleryActivityTest's companion. setUp fills that list with six 8x8 PNG files in two buckets,
 * and a test may replace it before starting the screen. setUp also registers an input stream for
 * each image's content address, so image loads read the real files.
 */
package com.obnorio.birthdaywishesintamil.gallery

import android.app.Activity
import android.arch.paging.PagedList
import android.arch.paging.PositionalDataSource
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore.Images.Media
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.editor.controller.SaveImageActivity
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity
import com.obnorio.birthdaywishesintamil.media.loader.ImageListLoader
import com.obnorio.birthdaywishesintamil.media.loader.MediaScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import com.obnorio.birthdaywishesintamil.waitUntil
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The media store's image rows from GalleryActivityTest.rows; a selection is one "column = ?" test. */
class TestMediaProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): MatrixCursor {
        // A selection such as "bucket_id = ?" with argument "11" keeps the rows whose bucket_id,
        // as a string, equals 11; a selection needs at least one argument.
        var rows = GalleryActivityTest.rows.filter { selection == null || it[selection.substringBefore("=").trim()].toString() == args!![0] }
        // Only this exact newest-first order is applied; any other sort order leaves rows in list
        // order.
        if (sortOrder == Media.DATE_ADDED + " DESC") rows = rows.sortedByDescending { it[Media.DATE_ADDED] as Long }
        // Without a projection the columns come from the first row, or are just _ID when there are
        // no rows, so an empty result still has a column.
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(Media._ID)
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    companion object {
        /**
         * Kept in the companion so the provider, which Robolectric builds rather than the test,
         * reads the current test's rows.
         */
        var rows = listOf<Map<String, Any?>>()
    }

    @get:Rule val folder = TemporaryFolder()
    private lateinit var paths: List<String>

    // Six images: ids 1-4 in Camera (11), 5-6 in Screens (22); a higher id is newer.
    @Before
    fun setUp() {
        // Glide outlives a test's application; each test starts its own.
        Glide.tearDown()
        paths = (1..6).map { id ->
            folder.newFile("$id.png").also { file ->
                file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        // Rows get ids 1 to 6 with DATE_ADDED 100 + id, bucket 11 for ids up to 4 and bucket 22
        // after that, and paths[id - 1] as their file.
        rows = (1..6).map { row(it.toLong(), if (it <= 4) 11L else 22L, paths[it - 1]) }
        // What Glide reads for each image's thumbnail address
        paths.forEachIndexed { i, path ->
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(
                ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, i + 1L)) { File(path).inputStream() }
        }
        // Registered under the media authority, so the MediaStore addresses that the screen
        // queries reach this provider.
        Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
    }

    // Lets the test's image loads finish while their streams are still registered.
    @After
    fun tearDown() = Glide.tearDown()

    private fun row(id: Long, bucket: Long, path: String?) = mapOf(Media._ID to id, Media.DATA to path,
        Media.DISPLAY_NAME to "$id.png", Media.MIME_TYPE to "image/png", Media.BUCKET_ID to bucket,
        Media.BUCKET_DISPLAY_NAME to (if (bucket == 11L) "Camera" else "Screens"), Media.DATE_ADDED to 100 + id)


    private fun RecyclerView.cells(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun start(intent: Intent = Intent()): Pair<GalleryActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        return activity to activity.findViewById(ResourceIds.id.listImage)
    }

    @Test
    fun pickerShowsBucketsAndReturnsPickedFile() {
        val (activity, grid) = start()
        waitUntil { grid.cells().size == 6 }
        waitUntil { grid.cells()[0].findViewById<ImageView>(ResourceIds.id.galleryItemImage).drawable != null }

        activity.findViewById<TextView>(ResourceIds.id.textTitle).performClick()
        val dropdown = activity.findViewById<RecyclerView>(ResourceIds.id.listBucket)
        assertEquals(View.VISIBLE, dropdown.visibility)
        waitUntil { dropdown.cells().size == 3 }
        assertEquals(listOf("All images 6", "Screens 2", "Camera 4"), dropdown.cells().map {
            "${it.findViewById<TextView>(ResourceIds.id.textName).text} ${it.findViewById<TextView>(ResourceIds.id.textDesc).text}"
        })

        dropdown.cells()[2].performClick()
        assertEquals(View.GONE, dropdown.visibility)
        assertEquals("Camera", activity.findViewById<TextView>(ResourceIds.id.textTitle).text)
        waitUntil { grid.cells().size == 4 }
        // Camera shows ids 4, 3, 2, 1 newest first, so the second cell is id 3, whose file is
        // paths[2].
        grid.cells()[1].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(File(paths[2])), shadowOf(activity).resultIntent.getParcelableExtra<Uri>("data"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bucketSwitchesShareOneFetchPoolThatEndsWithTheScreen() {
        // Threads from the default thread factory of Executors are named pool-N-thread-M, so this
        // counts the live threads of such pools.
        val pools = { Thread.getAllStackTraces().keys.count { it.name.startsWith("pool-") } }
        val before = pools()
        val screen = Robolectric.buildActivity(GalleryActivity::class.java).setup()
        val dropdown = screen.get().findViewById<RecyclerView>(ResourceIds.id.listBucket)
        waitUntil { dropdown.cells().size == 3 }
        for (row in listOf(2, 1, 0, 2, 1)) dropdown.cells()[row].performClick()
        // Five bucket switches add at most three such threads, so the switches do not each start a
        // new pool.
        assertTrue(pools() - before <= 3)
        screen.destroy()
        waitUntil { pools() == before }
    }

    @Test
    fun imageWithoutPathShowsInvalidImage() {
        // A single row with a null path, set before the screen starts so the provider serves only
        // it.
        rows = listOf(row(1, 11, null))
        val (activity, grid) = start()
        waitUntil { grid.cells().size == 1 }
        grid.cells()[0].performClick()
        assertEquals("Invalid image", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun savedModeListsBucketAndOpensSavedImage() {
        // A Long data extra of 22 opens the Screens bucket, ids 6 and 5 newest first, so cell 1 is
        // id 5 and paths[4].
        val (activity, grid) = start(Intent().putExtra("data", 22L))
        waitUntil { grid.cells().size == 2 }
        grid.cells()[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SaveImageActivity::class.java.name, next.component!!.className)
        assertEquals(File(paths[4]), next.getSerializableExtra("data"))
    }

    @Test
    fun loadersQueryBucketsAndPagesNewestFirst() {
        val context = RuntimeEnvironment.getApplication()
        val buckets = MediaScanner(context).scanBuckets()
        // Bucket 0 stands for all images; each bucket's path is its newest image: id 6 for bucket
        // 0 and for bucket 22, and id 4 for bucket 11.
        assertEquals(listOf(0L, 22L, 11L), buckets.map { it.bucketId })
        assertEquals(listOf(paths[5], paths[5], paths[3]), buckets.map { it.path })
        // A page starts at its position and stops at the bucket's end.
        assertEquals(listOf(paths[2], paths[1], paths[0]), ImageListLoader(context, 11).loadRange(1, 5).map { it.path })
        assertEquals(listOf(paths[5], paths[4]), ImageListLoader(context, 0).loadRange(0, 2).map { it.path })
    }

    @Test
    fun pagedListJoinsPagesInOrderUntilTheEnd() {
        val source = object : PositionalDataSource<Int>() {
            // Positions run from startPosition up to the lesser of startPosition + loadSize and
            // 10, so the source ends after ten items.
            override fun loadRange(startPosition: Int, loadSize: Int) = (startPosition until minOf(startPosition + loadSize, 10)).toList()
        }
        val handed = LinkedBlockingQueue<Runnable>()
        val inserted = ArrayList<Int>()
        val list = PagedList.Builder(source, PagedList.Config.Builder().setPageSize(3).setInitialLoadSizeHint(4).build())
            .setNotifyExecutor { handed.put(it) }.setFetchExecutor(Executors.newFixedThreadPool(3)).build()
        list.addCallback(object : PagedList.Callback() {
            override fun onInserted(position: Int, count: Int) { inserted.add(position) }
        })
        // Each pass asks for items near the end and runs one queued notification; poll returns
        // null after a second with nothing queued, which ends the loop.
        do list.loadAround(list.size - 1) while (handed.poll(1, TimeUnit.SECONDS)?.run() != null)
        assertEquals((0 until 10).toList(), list.toList())
        // Insert positions 0, 4 and 7 mean a first block of four from the size hint, then pages of
        // three at 4-6 and 7-9.
        assertEquals(listOf(0, 4, 7), inserted)
    }
}
