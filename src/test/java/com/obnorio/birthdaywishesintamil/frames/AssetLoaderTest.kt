/*
 * Checks, against a JSON tree written to a temp file, that AssetLoader first reports all of a
 * path's children in one call, then reports each child added later, and goes quiet after cancel or
 * after its listener is cleared. Each test writes the tree, points the firebase.database.url
 * property at the file, and records every listener call as a string in events. expect then idles
 * the main looper until the wanted strings arrive and checks that nothing extra follows. write may
 * run again mid-test to grow every list by one child, and tearDown clears the property so tests
 * don't share it.
 */
package com.obnorio.birthdaywishesintamil.frames

import android.os.Looper
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.AssetListener
import com.obnorio.birthdaywishesintamil.AssetLoader
import com.obnorio.birthdaywishesintamil.GradientItem
import com.obnorio.birthdaywishesintamil.category.listener.CategoryListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssetLoaderTest {

    private val tree = File.createTempFile("database", ".json")
    private val events = ArrayList<String>()

    /** Writes a tree whose sticker category "x", gradients and category list hold count children each. */
    private fun write(count: Int) {
        // Builds the comma-joined keyed children: for count 2 it gives "1": item(1),"2": item(2),
        // so a count of 0 would leave each object empty.
        val children = { item: (Int) -> String -> (1..count).joinToString(",") { "\"$it\": ${item(it)}" } }
        val text = """{"as": {"b": {"x": {${children { """{"k": "a$it", "s": 1, "i": "st$it"}""" }}},
            "g": {${children { """{"k": "g$it", "t": "#00000$it", "b": "#FFFFF$it"}""" }}}},
            "c": {${children { """{"k": "c$it", "i": "Title $it", "l": $it}""" }}}}}"""
        // Written aside and moved in, so the database never reads half a document
        File(tree.path + ".new").apply { writeText(text) }.renameTo(tree)
    }

    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Idles until events holds expected, and checks that nothing else arrives. */
    private fun expect(vararg expected: String) {
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for enough events; when nothing is expected this loop is skipped
        // and only the quiet period below runs.
        while (events.size < expected.size && System.currentTimeMillis() < deadline) idle(20)
        // The extra half second gives late or duplicate callbacks time to land, so the equality
        // check also catches events that should not come.
        idle(500)
        assertEquals(expected.toList(), events)
        events.clear()
    }

    private fun name(item: Any) = when (item) {
        is Asset -> "${item.k}/${item.s}/${item.i}"
        is GradientItem -> "${item.k}/${item.t}/${item.b}"
        else -> (item as AssetCategory).let { "${it.k}/${it.i}/${it.l}" }
    }

    private fun loader(key: String, path: String) = AssetLoader().apply {
        setContext(RuntimeEnvironment.getApplication())
        setCategory(AssetCategory().apply { k = key })
        setPath(path)
        setListener(object : AssetListener() {
            override fun onAssetsLoaded(assets: ArrayList<Any>) { events.add("loaded " + assets.map(::name)) }
            override fun onAssetAdded(asset: Any) { events.add("added " + name(asset)) }
        })
    }

    @After
    fun tearDown() {
        System.clearProperty("firebase.database.url")
    }

    @Test
    fun firstResultWholeThenEachAddedChildThenNothingAfterCancel() {
        write(2)
        System.setProperty("firebase.database.url", tree.path)
        val stickers = loader("x", "/as/b/x")
        stickers.load()
        expect("loaded [a1/1/st1, a2/1/st2]")
        write(3)
        expect("added a3/1/st3")
        stickers.cancel()
        write(4)
        expect()

        // Category "g" gives gradients; a path with nothing there gives an empty first result
        loader("g", "/as/b/g").load()
        loader("y", "/as/b/y").load()
        // Gradients show four because the write after cancel still changed the tree; the order
        // here assumes the g load reports before the y load.
        expect("loaded [g1/#000001/#FFFFF1, g2/#000002/#FFFFF2, g3/#000003/#FFFFF3, g4/#000004/#FFFFF4]", "loaded []")
    }

    @Test
    fun stickerCategoriesLoadWholeThenAddedUntilListenerDropped() {
        write(1)
        System.setProperty("firebase.database.url", tree.path)
        val categories = AssetLoader()
        categories.setListener(object : CategoryListener {
            override fun onCategoriesLoaded(categories: ArrayList<AssetCategory>) { events.add("loaded " + categories.map(::name)) }
            override fun onCategoryAdded(category: AssetCategory) { events.add("added " + name(category)) }
        })
        categories.load(RuntimeEnvironment.getApplication())
        expect("loaded [c1/Title 1/1]")
        write(2)
        expect("added c2/Title 2/2")
        // With the listener cleared, the next write must produce no event at all.
        categories.setListener(null)
        write(3)
        expect()
    }
}
