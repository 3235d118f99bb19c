package com.obnorio.birthdaywishesintamil

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.obnorio.birthdaywishesintamil.category.listener.CategoryListener

/**
 * Reads one category's items at its path, or the sticker categories at CATEGORY_PATH, from the
 * Realtime Database. The listener hears on the main thread: the first result whole, then each
 * child added later, and nothing once cancel() has run.
 */
class AssetLoader {

    private var context: Context? = null
    private var category: AssetCategory? = null
    private var path = ""
    private var assetListener: AssetListener? = null
    private var categoryListener: CategoryListener? = null
    private var reference: DatabaseReference? = null
    private var valueListener: ValueEventListener? = null

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setCategory(category: AssetCategory) {
        this.category = category
    }

    fun setPath(path: String) {
        this.path = path
    }

    fun setListener(listener: AssetListener?) {
        assetListener = listener
    }

    fun setListener(listener: CategoryListener?) {
        categoryListener = listener
    }

    /** So that setListener(null) resolves: drops both listeners. */
    fun setListener(listener: Nothing?) {
        assetListener = null
        categoryListener = null
    }

    /** The items at path; those of category "g" are gradients, all others assets. */
    fun load() {
        val type = if (category?.k == "g") GradientItem::class.java else Asset::class.java
        listen(path, type) { items, first ->
            if (first) assetListener?.onAssetsLoaded(ArrayList<Any>(items))
            else for (item in items) assetListener?.onAssetAdded(item)
        }
    }

    /** The sticker categories, one tab each in the editor. */
    fun load(context: Context) {
        this.context = context
        listen(CATEGORY_PATH, AssetCategory::class.java) { items, first ->
            if (first) categoryListener?.onCategoriesLoaded(items)
            else for (item in items) categoryListener?.onCategoryAdded(item)
        }
    }

    fun cancel() {
        valueListener?.let { reference?.removeEventListener(it) }
        valueListener = null
        reference = null
    }

    /** Hands deliver the children not seen before, with first true only for the first result. */
    private fun <T> listen(path: String, type: Class<out T>, deliver: (ArrayList<T>, Boolean) -> Unit) {
        cancel()
        // The database needs the default app, which App.onCreate normally sets up
        context?.let { if (FirebaseApp.getApps(it).isEmpty()) FirebaseApp.initializeApp(it) }
        val seen = HashSet<String>()
        var loaded = false
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val first = !loaded
                loaded = true
                val items = ArrayList<T>()
                for (child in snapshot.children) {
                    if (seen.add(child.key!!)) child.getValue(type)?.let { items.add(it) }
                }
                if (first || items.isNotEmpty()) deliver(items, first)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.w("AssetLoader", "$path: ${error.message}")
            }
        }
        reference = FirebaseDatabase.getInstance().getReference(path)
        valueListener = reference!!.addValueEventListener(listener)
    }

    companion object {
        const val CATEGORY_PATH = "/as/c"
    }
}
