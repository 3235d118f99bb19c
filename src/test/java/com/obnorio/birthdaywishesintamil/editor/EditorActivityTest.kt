/*
 * Robolectric tests that drive EditorActivity through its options, dialogs, activity results and
 * touches. setUp starts a local HTTP server that answers red.png with a 40-pixel-wide red PNG,
 * writes a JSON catalogue whose remote entries point there, and puts the catalogue's path in the
 * firebase.database.url system property; tearDown stops the server and clears the property. The
 * helpers open the activity, tap options and catalogue rows, and wait on the download dialog
 * through waitUntil, which idles the main looper until the app's background work shows. Tests deny
 * permissions or stop the server themselves to reach the failure paths.
 */
package com.obnorio.birthdaywishesintamil.editor

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.appcore.base.config.ConfigStore
import com.dd.processbutton.iml.ActionProcessButton
import com.getkeepsafe.taptargetview.TapTargetView
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.editor.controller.CropActivity
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity
import com.obnorio.birthdaywishesintamil.editor.controller.SaveImageActivity
import com.obnorio.birthdaywishesintamil.editor.image.CollageView
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity
import com.obnorio.stickerview.StickerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.obnorio.birthdaywishesintamil.dialogsShown
import com.obnorio.birthdaywishesintamil.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {

    /**
     * Port 0 lets the system pick a free port; setUp reads the chosen one to build the URL.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    private val tree = File.createTempFile("database", ".json")
    /**
     * Opaque red as an ARGB int: the fill of every PNG made here and the catalogue gradient's top
     * colour.
     */
    private val red = 0xFFFF0000.toInt()
    private val frame = Asset().apply { k = "fb2"; s = 1; i = "fb2" }
    private val idle = { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The width tells the pictures apart: 40 for the server's PNG, 30 for photo().
     */
    private fun png(width: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(red) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Before
    fun setUp() {
        // A length of 0 makes the body chunked, so the bytes need no size given up front.
        server.createContext("/red.png") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write(png(40)) } }
        server.start()
        val url = "http://localhost:${server.address.port}/red.png"
        val remote = """{"k": "r", "s": 0, "t": "$url", "i": "$url"}"""
        // Row 1 of each list is local and row 2 remote, which is why tapAsset(0) applies at once
        // while tapAsset(1) goes through download().
        tree.writeText("""{"as": {"a": {"ta": {"fb": {"1": {"k": "fb1", "s": 1, "i": "fb1"}, "2": $remote}}},
            "b": {"g": {"1": {"k": "g1", "t": "#FF0000", "b": "#0000FF"}}, "love": {"1": {"k": "st1", "s": 1, "i": "st1"}, "2": $remote}},
            "c": {"1": {"k": "love", "n": "Love", "l": 10, "i": "Love"}}}}""")
        System.setProperty("firebase.database.url", tree.path)
        // Both permissions start granted; tests that need the request path deny one themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("firebase.database.url")
    }


    /**
     * setup() runs create, start, resume and visible, so the first dialog and the option list
     * exist on return.
     */
    private fun open(mode: Int, asset: Asset? = null): EditorActivity = Robolectric.buildActivity(EditorActivity::class.java,
        Intent().putExtra("mode", mode).putExtra("data", asset)).setup().get()

    /** A 30 x 40 red photo file, as the gallery or the crop screen answers it. */
    private fun photo() = Intent().putExtra("data", Uri.fromFile(File.createTempFile("photo", ".png").apply { writeBytes(png(30)) }))

    private fun EditorActivity.view(id: Int) = findViewById<View>(id)
    private val EditorActivity.background get() = findViewById<ImageView>(R.id.imageBackground).drawable
    private val EditorActivity.stickers get() = findViewById<StickerView>(R.id.stickerView).stickers.size
    /**
     * Takes the next activity started for result off the shadow's queue, so each call returns a
     * newer one.
     */
    private fun EditorActivity.started() = shadowOf(this).nextStartedActivityForResult
    /**
     * The decor view's top child when it is a TapTargetView, null otherwise.
     */
    private fun EditorActivity.tapTarget() = (window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) as? TapTargetView }

    /** Taps the option with that id in the option list. */
    private fun EditorActivity.option(id: String) {
        // The option list is item followed by the editor_background_id array: item is position 0,
        // the array's first id position 1.
        val position = (listOf("item") + resources.getStringArray(R.array.editor_background_id)).indexOf(id)
        val list = findViewById<RecyclerView>(R.id.listOption)
        list.scrollToPosition(position)
        // scrollToPosition takes effect only on a later layout, hence the wait before fetching the
        // holder.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Lays out the shown panel's list until it holds the row, and taps it. */
    private fun EditorActivity.tapAsset(row: Int) {
        // The first shown list among the fragments' root views, laid out at 320 x 320 on each read
        // so rows bound since the last read get child views.
        val list = { supportFragmentManager.fragments.mapNotNull { it.view as? RecyclerView }.firstOrNull { it.isShown }?.apply { layout(0, 0, 320, 320) } }
        waitUntil { (list()?.childCount ?: 0) > row }
        list()!!.getChildAt(row).performClick()
        idle()
    }

    private fun EditorActivity.download() {
        // The first dialog fragment is the download dialog here; its button is clicked only once
        // its progress reaches 100.
        val button = supportFragmentManager.fragments.filterIsInstance<DialogFragment>()[0].view!!.findViewById<ActionProcessButton>(R.id.buttonDownload)
        waitUntil { button.progress == 100 }
        button.performClick()
        idle()
    }

    private fun AlertDialog.tap(button: Int) {
        getButton(button).performClick()
        idle()
    }

    @Test
    fun frameAssetIsBackgroundAndGalleryPhotoGoesIntoCollage() {
        val activity = open(0, frame)
        waitUntil { activity.background is BitmapDrawable }
        val canvas = activity.view(R.id.stickerView).layoutParams
        // The sticker canvas takes the frame bitmap's own width and height.
        assertEquals(listOf(activity.background.intrinsicWidth, activity.background.intrinsicHeight), listOf(canvas.width, canvas.height))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing && !shadowOf(dialog).isCancelable)
        dialog.tap(AlertDialog.BUTTON_POSITIVE)
        val gallery = activity.started()
        // The photo dialog cannot be cancelled, and its positive button opens the gallery with
        // request code 1.
        assertEquals(listOf(GalleryActivity::class.java.name, 1), listOf(gallery.intent.component!!.className, gallery.requestCode))
        shadowOf(activity).receiveResult(gallery.intent, RESULT_OK, photo())
        val collage = activity.findViewById<CollageView>(R.id.imageUser)
        waitUntil { collage.drawable != null }

        // One finger drags the photo 5 px, two going twice as far apart scale it 2x about their middle
        val matrix = { FloatArray(9).also { collage.imageMatrix.getValues(it) } }
        val before = matrix()
        fun touch(action: Int, vararg xs: Float) = collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it] } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        touch(MotionEvent.ACTION_MOVE, 15f)
        // Pointer index 1 sits in the action's index bits from bit 8; the second finger lands at
        // 25, 10 px from the first.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 15f, 25f)
        touch(MotionEvent.ACTION_MOVE, 15f, 35f)
        // Traced: translation t becomes t + 5 after the drag, then the gap grows from 10 to 20, a
        // 2x scale about the fingers' middle at 25, so (t + 5) x 2 - 25; t = 0 ends at -15.
        assertEquals(listOf(before[Matrix.MSCALE_X] * 2, (before[Matrix.MTRANS_X] + 5) * 2 - 25), matrix().let { listOf(it[Matrix.MSCALE_X], it[Matrix.MTRANS_X]) })
    }

    @Test
    fun cameraPhotoIsCroppedAndResultsRouteByRequestCode() {
        val activity = open(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).tap(AlertDialog.BUTTON_NEGATIVE)
        val camera = activity.started()
        // The negative button opens the camera with request code 2.
        assertEquals(listOf(MediaStore.ACTION_IMAGE_CAPTURE, 2), listOf(camera.intent.action, camera.requestCode))

        // Cancelled with no photo yet: the photo dialog asks again
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(activity).receiveResult(camera.intent, RESULT_CANCELED, null)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // An OK camera result carries no data; the crop screen gets the Uri the camera was told to
        // write to, with request code 3.
        shadowOf(activity).receiveResult(camera.intent, RESULT_OK, null)
        val crop = activity.started()
        assertEquals(listOf(CropActivity::class.java.name, 3, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)),
            listOf(crop.intent.component!!.className, crop.requestCode, crop.intent.getParcelableExtra<Uri>("data")))
        shadowOf(activity).receiveResult(crop.intent, RESULT_OK, photo())
        waitUntil { activity.findViewById<CollageView>(R.id.imageUser).drawable != null }

        // Without the camera permission, the camera option asks for it first
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        activity.option("camera")
        // The permission request shows up as an activity started for result with code 100.
        assertEquals(100, activity.started().requestCode)

        // The saved screen answers 0 to stay; anything else closes the editor
        val save = Intent(activity, SaveImageActivity::class.java)
        activity.startActivityForResult(save, 10)
        shadowOf(activity).receiveResult(save, RESULT_OK, Intent().putExtra("data", 0))
        assertTrue(!activity.isFinishing)
        activity.startActivityForResult(save, 10)
        shadowOf(activity).receiveResult(save, RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inModeOnePickedPhotoBecomesSticker() {
        val activity = open(1)
        waitUntil { activity.background != null }
        assertNull(ShadowDialog.getLatestDialog())
        activity.option("photo")
        shadowOf(activity).receiveResult(activity.started().intent, RESULT_OK, photo())
        waitUntil { activity.stickers == 1 }
    }

    @Test
    fun itemOptionSetsLocalAndDownloadedBackgroundsAndToggles() {
        val activity = open(0, frame)
        waitUntil { activity.background is BitmapDrawable }
        val panel = activity.view(R.id.layoutOption)
        val first = activity.background
        activity.option("item")
        activity.tapAsset(0)
        // Row 0 is local: the background changes at once and the panel hides.
        waitUntil { activity.background !== first && activity.background is BitmapDrawable }
        assertEquals(View.GONE, panel.visibility)

        activity.option("item")
        assertEquals(View.VISIBLE, panel.visibility)
        activity.tapAsset(1)
        activity.download()
        // Width 40 marks the server's PNG, so this waits for the downloaded picture, not just any
        // bitmap.
        waitUntil { (activity.background as? BitmapDrawable)?.bitmap?.width == 40 }
        activity.option("item")
        // Two more taps of item open the panel and shut it again.
        activity.option("item")
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun gradientOptionPaintsBackground() {
        val activity = open(1)
        activity.option("gradient")
        activity.tapAsset(0)
        // The catalogue's two colours, red over blue.
        assertEquals(listOf(red, 0xFF0000FF.toInt()), (activity.background as GradientDrawable).colors!!.toList())

        // A gradient added to the catalogue later joins the list
        File(tree.path + ".new").apply { writeText(tree.readText().replace("\"g\": {", "\"g\": {\"2\": {\"k\": \"g2\", \"t\": \"#00FF00\", \"b\": \"#00FF00\"}, ")) }.renameTo(tree)
        activity.tapAsset(1)
        assertEquals(0xFF00FF00.toInt(), (activity.background as GradientDrawable).colors!![0])
    }

    @Test
    fun stickerOptionAddsLocalAndDownloadedStickers() {
        val activity = open(1)
        activity.option("sticker")
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tab strip holds the catalogue's one category, under its name.
        waitUntil { tabs.tabCount == 1 && tabs.getTabAt(0)!!.text == "Love" }
        activity.tapAsset(0)
        waitUntil { activity.stickers == 1 }
        activity.option("sticker")
        activity.tapAsset(1)
        activity.download()
        waitUntil { activity.stickers == 2 }
    }

    @Test
    fun failedStickerDownloadClosesDialogAndLetsTheNextOneStart() {
        server.stop(0)
        val activity = open(1)
        // Registered before the taps, so both dialogs are counted even after they close.
        val shown = activity.dialogsShown()
        activity.option("sticker")
        repeat(2) {
            activity.tapAsset(1)
            waitUntil { activity.supportFragmentManager.fragments.none { it is DialogFragment } }
        }
        // Two dialogs show that the second tap started a new download once the first failed.
        assertEquals(2, shown.size)
    }

    @Test
    fun doneSavesPictureWithStickersAndOpensSavedScreen() {
        val activity = open(1)
        waitUntil { activity.background != null }
        activity.option("sticker")
        activity.tapAsset(0)
        waitUntil { activity.stickers == 1 }
        // Without the storage permission, done asks for it first and saves once it is granted
        val app = shadowOf(activity.application)
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.option("done")
        assertEquals(100, activity.started().requestCode)
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 0 in the results array is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        val saved = activity.started()
        assertEquals(listOf(SaveImageActivity::class.java.name, 10), listOf(saved.intent.component!!.className, saved.requestCode))
        val picture = BitmapFactory.decodeFile((saved.intent.getSerializableExtra("data") as File).path)
        val canvas = activity.view(R.id.stickerView)
        // The saved picture's centre pixel matches a pixel of the sticker drawable, so the sticker
        // sits at the canvas centre.
        assertEquals(BitmapFactory.decodeResource(activity.resources, R.drawable.st1).getPixel(24, 24), picture.getPixel(canvas.width / 2, canvas.height / 2))
        // The corner still shows the background.
        assertEquals((activity.background as BitmapDrawable).bitmap.getPixel(0, 0), picture.getPixel(0, 0))

        // No folder for the picture (a link to a path under a plain file): the invalid-image toast
        @Suppress("DEPRECATION")
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name))
        folder.deleteRecursively()
        // A dangling link: File.exists follows it and finds nothing, and mkdirs cannot make a
        // directory under a plain file, so ImageFileStore.saveFile returns null there.
        Files.createSymbolicLink(folder.toPath(), File(File.createTempFile("plain", ""), "x").toPath())
        activity.option("done")
        assertEquals(activity.getString(R.string.invalid_image), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tutorialOverlayThenTapTargetOpensFirstOption() {
        val overlay = open(1).view(R.id.tutorialHorizontalOption)
        overlay.performClick()
        assertEquals(listOf(View.GONE, 1), listOf(overlay.visibility, ConfigStore.instance.getOptionIndex()))

        val activity = open(1)
        waitUntil { activity.tapTarget() != null }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        val item = activity.findViewById<RecyclerView>(R.id.listOption).getChildAt(0)
        val at = IntArray(2).also { item.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Down and up at the first option's centre, in window coordinates, reach it through
            // the tap target.
            activity.tapTarget()!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + item.width / 2f, at[1] + item.height / 2f, 0))
        idle()
        assertEquals(listOf(View.VISIBLE, 2), listOf(activity.view(R.id.layoutOption).visibility, ConfigStore.instance.getOptionIndex()))

        // The tutorial has ended: later starts show neither the overlay nor a TapTarget.
        val third = open(1)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(third.view(R.id.tutorialHorizontalOption) == null && third.tapTarget() == null)
    }

    @Test
    fun recreatedEditorKeepsModeAndPhoto() {
        val greetings = Robolectric.buildActivity(EditorActivity::class.java, Intent().putExtra("mode", 1)).setup().recreate().get()
        val list = greetings.findViewById<RecyclerView>(R.id.listOption)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // In mode 1 the first option is labelled with the greetings string.
        assertEquals(greetings.getString(R.string.greetings), list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textName).text)
        assertNull(ShadowDialog.getLatestDialog())

        val frame = Robolectric.buildActivity(EditorActivity::class.java, Intent().putExtra("mode", 0)).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).tap(AlertDialog.BUTTON_POSITIVE)
        shadowOf(frame.get()).receiveResult(frame.get().started().intent, RESULT_OK, photo())
        val restored = frame.recreate().get()
        waitUntil { restored.findViewById<CollageView>(R.id.imageUser).drawable != null }
    }

    @Test
    fun backClosesPanelThenExitDialogOkClosesEditor() {
        val activity = open(1)
        activity.option("gradient")
        activity.onBackPressed()
        // The first back closes the option panel; the second brings up the exit dialog.
        assertEquals(View.GONE, activity.view(R.id.layoutOption).visibility)
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
