/*
 * Lists the assets of one category and fetches a chosen asset into app storage before handing it
 * to EditorActivity. onViewCreated picks a grid or a horizontal list and starts an AssetLoader on
 * a path built from the category's k. loadAsset first looks for a stored file at
 * filesDir/Items/<k>/<asset k>.data and, if found, sends it straight to the activity; otherwise it
 * shows an AssetDownloadDialog and Glide fetches the bitmap through ImageLoadTarget. That target
 * calls saveAssetImage, which writes the file and calls onAssetReady on the dialog, or
 * onAssetFailed, which closes the dialog. The downloading flag lets one fetch run at a time.
 */
package com.obnorio.birthdaywishesintamil.asset.controller

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.crashlytics.android.Crashlytics
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.adapter.AssetAdapter
import com.obnorio.birthdaywishesintamil.AssetDownloadListener
import com.obnorio.birthdaywishesintamil.AssetLoader
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity
import com.obnorio.birthdaywishesintamil.start.controller.MainActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class AssetFragment : Fragment() {

    fun getCategory(): AssetCategory? {
        return category
    }

    private var category: AssetCategory? = null
    private var downloader: AssetLoader? = null
    internal var adapter: AssetAdapter? = null
    /**
     * 0 selects a grid; any other value selects a horizontal list.
     */
    private var mode: Int = 0

    private var downloadDialog: AssetDownloadDialog? = null
    private var downloadListener: AssetDownloadListener? = null
    private var downloading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.category = arguments?.getParcelable("data")
        // Missing arguments or a missing key give mode 0, the grid.
        this.mode = arguments?.getInt("mode") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.asset_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no category nothing is listed or loaded, but MainActivity is still told below.
        this.category?.let {
            view.findViewById<RecyclerView>(R.id.listAsset).setHasFixedSize(true)
            val context = activity!!
            if (this.mode == 0) {
                var grid = arguments?.getInt("span", -1)
                // A missing span reads as -1, and any value of 0 or less falls back by k: k "g"
                // gives 3 columns and any k outside the three listed gives 4, while a span of 2
                // keeps 2.
                if ((grid ?: 0) <= 0) {
                    grid = when (it.k) {
                        "g", "fb", "gb" -> 3
                        else -> 4
                    }
                }
                view.findViewById<RecyclerView>(R.id.listAsset).layoutManager = (GridLayoutManager(context, grid!!))
            } else {
                view.findViewById<RecyclerView>(R.id.listAsset).layoutManager = (LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            }
            val downloader = AssetLoader()
            this.downloader = downloader
            downloader.setContext(context)
            downloader.setCategory(it)
            // For example, k "fb" gives "/as/a/ta/fb" and k "g" gives "/as/b/g".
            val prefix = when (it.k) {
                "fb", "gb" -> {
                    "/as/a/ta/" + it.k
                }
                else -> {
                    "/as/b/" + it.k
                }
            }
            downloader.setPath(prefix)
            downloader.setListener(AssetLoadListener(this))
            downloader.load()
        }
        if (activity is MainActivity) {
            (activity as MainActivity).onAssetFragmentCreated()
        }
    }

    fun loadAsset(assetModel: Asset, position: Int) {
        try {
            val context = activity ?: return

            if (!UiUtils.isContextValid(context)) {
                return
            }

            // This is the same path saveAssetImage writes; category k "g" and asset k "x" give
            // filesDir/Items/g/x.data.
            val file = File(context.filesDir.path + "/Items/" + category!!.k + File.separator + assetModel.k + ".data")
            if (file.exists()) {
                // i now points at the stored file, as saveAssetImage also sets after a fetch.
                assetModel.i = file.path
                // Same split as finishDownload: "fb" and "gb" go to onAssetDismissed, others to
                // onAssetSelected.
                when (category!!.k) {
                    "fb", "gb" -> {
                        (context as EditorActivity).onAssetDismissed(assetModel)
                    }
                    else -> {
                        (context as EditorActivity).onAssetSelected(assetModel)
                    }
                }
            } else {
                // The downloading flag allows one fetch at a time; saveAssetImage clears it in its
                // finally block, onAssetFailed when the fetch fails.
                if (UiUtils.isNetworkAvailable(context) && !this.downloading && this.category != null) {
                    this.downloading = true
                    val dialog = AssetDownloadDialog()
                    this.downloadDialog = dialog
                    // A context that is not EditorActivity throws here, and the catch below resets
                    // downloading.
                    dialog.setListener(context as EditorActivity?)
                    val args = Bundle()
                    args.putParcelable("data", assetModel)
                    args.putParcelable("uri", this.category)
                    dialog.arguments = args
                    // saveAssetImage reports onAssetReady to this dialog.
                    this.downloadListener = dialog
                    // Back and outside taps cannot close it, so it closes through Cancel or
                    // finishDownload.
                    dialog.isCancelable = false
                    dialog.show(fragmentManager, "downloadDialog" + System.currentTimeMillis())
                    loadBitmap(assetModel, position)
                }
            }
        } catch (ex: Exception) {
            // Clearing the flag lets a later tap start a fetch again.
            this.downloading = false
            Crashlytics.logException(ex)
        }

    }

    private fun loadBitmap(assetModel: Asset, position: Int) {
        // SIZE_ORIGINAL asks Glide for the bitmap at its full source size.
        Glide.with(this).asBitmap().load(UiUtils.formatUrl(assetModel.i)).into(ImageLoadTarget(this, assetModel, position, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
    }

    fun saveAssetImage(assetModel: Asset, image: Bitmap, position: Int) {
        try {
            val file = File(activity!!.filesDir.path + "/Items/" + category!!.k)
            if (!file.exists()) {
                file.mkdirs()
            }
            val assetFile = File(file.toString() + File.separator + assetModel.k + ".data")
            val fileOutputStream = FileOutputStream(assetFile)
            // Stored as WEBP at quality 70, under a .data name.
            image.compress(Bitmap.CompressFormat.WEBP, 70, fileOutputStream)
            fileOutputStream.close()
            assetModel.i = assetFile.path
            adapter?.let {
                // Only positions still inside the adapter are refreshed.
                if (position >= 0 && position < it.itemCount) {
                    it.notifyItemChanged(position)
                }
            }
        } catch (ignored: FileNotFoundException) {
        } catch (ex: IOException) {
        } finally {
            // This runs even when writing failed, so the flag clears and the dialog still becomes
            // ready, with i unchanged in that case.
            this.downloading = false
            downloadListener?.onAssetReady(assetModel)
        }
    }

    /** The fetch failed: the next download may start, and the open dialog closes as its Cancel does. */
    fun onAssetFailed() {
        this.downloading = false
        downloadDialog?.let { if (it.isAdded) it.finishDownload() }
    }

    override fun onDestroyView() {
        val loader = this.downloader
        loader?.let {
            // The listener is dropped before cancelling, so no result reaches this fragment after
            // its view is gone.
            it.setListener(null)
            it.cancel()
        }
        this.downloader = null
        super.onDestroyView()
    }

}
