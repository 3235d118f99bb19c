/*
 * Lists the assets of one category in a two-column grid and opens the editor for the one the user
 * picks. The mode argument chooses the category, and its k value names both the remote path given
 * to AssetLoader and the local folder under filesDir/Items. A pick opens the editor at once if its
 * .data file is saved. Otherwise, when online and idle, it shows a non-cancelable
 * AssetDownloadDialog and fetches the bitmap with Glide, and saveAssetImage writes it and tells
 * the dialog. The downloading flag, shared by openAsset, saveAssetImage and onAssetFailed, allows
 * one download at a time.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.AssetDownloadListener
import com.obnorio.birthdaywishesintamil.AssetLoader
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.asset.controller.AssetDownloadDialog
import com.obnorio.birthdaywishesintamil.asset.controller.AssetSelectionListener
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FramesFragment : Fragment(), AssetSelectionListener {

    private var assetLoader: AssetLoader? = null
    private var mode: Int = 0
    private var downloadDialog: AssetDownloadDialog? = null
    private var downloadListener: AssetDownloadListener? = null
    private var downloading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key gives mode 0.
        mode = arguments?.getInt("mode")?:0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_frames, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (findViewCached(ResourceIds.id.listFrames) as RecyclerView).setHasFixedSize(true)
        (findViewCached(ResourceIds.id.listFrames) as RecyclerView).layoutManager = GridLayoutManager(activity, 2)

        // Set up frame category
        if (mode != 0) {
            // Any non-zero mode selects the greetings category with k "gb". Mode 0 selects frames
            // with k "fb", so the loader path becomes "/as/a/ta/fb".
            category.n = getString(R.string.greetings)
            category.k = "gb"
            category.l = 10
        }
        else {
            category.n = getString(R.string.frames)
            category.k = "fb"
            category.l = 10
        }

        // Load category details
        assetLoader = AssetLoader()
        // Context, category, path and listener are all set before load is called. onDestroyView
        // later removes the listener and cancels the loader.
        assetLoader!!.setContext(activity)
        assetLoader!!.setCategory(category)
        assetLoader!!.setPath("/as/a/ta/${category.k}")
        assetLoader!!.setListener(FrameAssetCallback(this))
        assetLoader!!.load()
    }

    internal var adapter: FrameAssetAdapter? = null
    override fun onAssetDismissed(assetModel: Asset) {
        openEditor(assetModel)
    }

    fun openEditor(assetModel: Asset) {
        val intent = Intent(activity, EditorActivity::class.java)
        intent.putExtra("data", assetModel)
        intent.putExtra("mode", mode)
        startActivity(intent)
    }

    internal val category = AssetCategory()
    override fun onAssetSelected(assetModel: Asset) {
    }


    fun openAsset(assetModel: Asset, position: Int) {

        val context = activity ?: return // Return if fragment is not attached to activity

        if (UiUtils.isContextValid(context)) {
            try {

                // Open editor if asset file exists
                val file = File("${activity!!.filesDir.path}/Items/${category.k}" +
                        "${File.separator}${assetModel.k}.data")
                // For category k "fb" and asset k "x", the file checked is
                // filesDir/Items/fb/x.data, the same path saveAssetImage writes. When it exists, i
                // is replaced by that local path before the editor opens.
                if (file.exists()) {
                    assetModel.i = file.path
                    openEditor(assetModel)
                    return
                }

                // Start downloading if user is connected to network
                if (UiUtils.isNetworkAvailable(context) && !downloading) {
                    // The flag is set before the dialog and the fetch start, so further taps are
                    // ignored until saveAssetImage or onAssetFailed clears it. Taps while offline
                    // do nothing.
                    downloading = true
                    downloadDialog = AssetDownloadDialog()
                    val data = Bundle()
                    data.putParcelable("data", assetModel)
                    data.putParcelable("uri", category)
                    downloadDialog!!.arguments = data
                    downloadDialog!!.setListener(this)
                    downloadListener = downloadDialog
                    downloadDialog!!.isCancelable = false
                    downloadDialog!!.show(fragmentManager, "downloadDialog${System.currentTimeMillis()}")

                    // Download image
                    loadAssetImage(assetModel, position)
                }
            } catch (exception: Exception) { downloading = false }
        }
    }

    private fun loadAssetImage(assetModel: Asset, position: Int) {
        // SIZE_ORIGINAL in both dimensions asks Glide for the full-size bitmap. It is delivered to
        // FrameBitmapTarget together with the asset and its grid position.
        Glide.with(this)
            .asBitmap()
            .load(UiUtils.formatUrl(assetModel.i))
            .into(FrameBitmapTarget(this, assetModel,
                position, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
    }

    fun saveAssetImage(assetModel: Asset, image: Bitmap, position: Int) {
        try {

            // Create data directory if not exists
            val itemsDir = File(activity!!.filesDir.path + "/Items/" + category.k)
            if (!itemsDir.exists()) itemsDir.mkdirs()

            // Create file and save bitmap
            val imagePath = itemsDir.toString() + File.separator + assetModel.k + ".data"
            val imageFile = File(imagePath)
            val out = FileOutputStream(imageFile)
            // The bitmap is written as WEBP at quality 70 under a .data name. i is then pointed at
            // that file.
            image.compress(Bitmap.CompressFormat.WEBP, 70, out)
            out.close()
            assetModel.i = imagePath

            // Update asset thumbnail
            val adapter = this.adapter
            // The position is checked against the adapter's item count, so a negative or
            // out-of-range position refreshes nothing.
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position)
            }
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
        } finally {
            // The finally block runs on success and on write errors alike. The flag is therefore
            // cleared and the dialog receives onAssetReady even when no file was written.
            downloading = false
            downloadListener?.onAssetReady(assetModel)
        }
    }

    // The fetch failed: the next download may start, and the open dialog closes as its Cancel does.
    fun onAssetFailed() {
        downloading = false
        // finishDownload is called only while the dialog is still attached.
        downloadDialog?.let { if (it.isAdded) it.finishDownload() }
    }

    override fun onDestroyView() {
        assetLoader?.setListener(null)
        assetLoader?.cancel()
        assetLoader = null
        super.onDestroyView()
        // Clearing the cache once the view is torn down keeps a recreated view from receiving the
        // old view objects.
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View>? = null

    protected fun findViewCached(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache!![id]
        if (view == null) {
            // Before the fragment has a view, the lookup returns null without caching anything, so
            // a later call still finds the view.
            val fragmentView = this.view?:return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    protected fun clearViewCache() {
        viewCache?.clear()
    }
}
