/*
 * Drives FramesFragment in a bare activity against a local HTTP server serving an 8x8 red PNG, and
 * a JSON tree with two local frames and one remote frame under fb, plus one entry under gb. setUp
 * starts the server, writes the tree with the server's address, and points firebase.database.url
 * at it; tearDown stops the server and clears the property. showFrames waits for the list to fill,
 * click taps a row and reads the editor intent it led to, and dialog finds a shown dialog
 * fragment. Each test uses these to check what a tap does: open the editor at once, do nothing, or
 * show a dialog that downloads first.
 */
package com.obnorio.birthdaywishesintamil.frames

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dd.processbutton.iml.ActionProcessButton
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity
import com.obnorio.birthdaywishesintamil.start.controller.FramesFragment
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
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FramesFragmentTest {

    /**
     * Port 0 lets the system choose a free port, which is read back through server.address when
     * the URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @Before
    fun setUp() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFFF0000.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, png)
        server.createContext("/frame.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size().toLong())
            exchange.responseBody.use { it.write(png.toByteArray()) }
        }
        server.start()
        val remote = "http://localhost:${server.address.port}/frame.png"
        val tree = File.createTempFile("database", ".json")
        tree.writeText("""{"as": {"a": {"ta": {
            "fb": {"1": {"k": "fb1", "s": 1, "i": "fb1"}, "2": {"k": "fb2", "s": 1, "i": "fb2"},
                   "3": {"k": "fb11", "s": 0, "t": "$remote", "i": "$remote"}},
            "gb": {"1": {"k": "gb1", "s": 1, "i": "gb1"}}}}}}""")
        System.setProperty("firebase.database.url", tree.path)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("firebase.database.url")
    }


    /** Hosts the fragment as the main screen does and waits for its list to hold rows rows. */
    private fun showFrames(mode: Int, rows: Int): Pair<FragmentActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FramesFragment()
        fragment.arguments = Bundle().apply { putInt("mode", mode) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.view as RecyclerView
        // Both the adapter count and the laid-out child count must reach rows, so the rows exist
        // as views before any tap.
        waitUntil { layout(list).adapter?.itemCount == rows && list.childCount == rows }
        return Pair(activity, list)
    }

    private fun layout(list: RecyclerView): RecyclerView {
        // An exact 1080 by 1920 measure and layout makes the list create its child views without a
        // real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** Taps a row; gives the asset the editor was opened with, in mode, or null when none opened. */
    private fun click(activity: FragmentActivity, list: RecyclerView, row: Int, mode: Int = 0): Asset? {
        layout(list).getChildAt(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reading nextStartedActivity also removes it from Robolectric's queue, so each click sees
        // only the intent its own tap started.
        val started = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(EditorActivity::class.java.name, started.component!!.className)
        assertEquals(mode, started.getIntExtra("mode", -1))
        return started.getParcelableExtra("data")
    }

    private fun downloadMark(list: RecyclerView, row: Int) =
        layout(list).getChildAt(row).findViewById<View>(R.id.layoutDownload).visibility

    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()

    @Test
    fun listsFramesAndDownloadsRemoteOneBeforeOpeningEditor() {
        val (activity, list) = showFrames(0, 3)
        // Only the third row, the remote entry with s 0, shows the download mark.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map { downloadMark(list, it) })
        assertEquals("fb1", click(activity, list, 0)!!.i)

        // Remote frame, offline: opens nothing
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // Clearing the active network makes the device look offline for the next tap; the saved
        // info is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertNull(click(activity, list, 2))
        assertNull(dialog(activity))
        shadowOf(connectivity).setActiveNetworkInfo(network)

        // Online: the dialog waits for the image, then Download opens the cached file
        val cached = File(activity.filesDir, "Items/fb/fb11.data")
        assertNull(click(activity, list, 2))
        val dialog = dialog(activity)!!
        val button = dialog.view!!.findViewById<ActionProcessButton>(R.id.buttonDownload)
        // Progress reaching 100 means the image from the local server has arrived.
        waitUntil { button.progress == 100 }
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(cached.path, started.getParcelableExtra<Asset>("data")!!.i)
        assertTrue(cached.exists())
        assertNull(dialog(activity))
        // Once the file is cached, the row's download mark must disappear.
        waitUntil { downloadMark(list, 2) == View.GONE }

        // Cached: opens at once
        assertEquals(cached.path, click(activity, list, 2)!!.i)
        assertNull(dialog(activity))

        // Greetings: category gb, editor in mode 1
        val (greetings, greetingList) = showFrames(1, 1)
        // Mode 1 lists gb's single entry and passes mode 1 on to the editor.
        assertEquals("gb1", click(greetings, greetingList, 0, 1)!!.k)
    }

    @Test
    fun failedDownloadClosesDialogAndLetsTheNextOneStart() {
        // With the server stopped, every download fails, so each tap's dialog should close by
        // itself.
        server.stop(0)
        val (activity, list) = showFrames(0, 3)
        val shown = activity.dialogsShown()
        repeat(2) {
            assertNull(click(activity, list, 2))
            waitUntil { dialog(activity) == null }
        }
        // Two dialogs for two taps show that the first failure did not block the second download.
        assertEquals(2, shown.size)
    }
}
