/*
 * Shows a preview of one asset while AssetFragment downloads it, then passes the asset to its
 * AssetSelectionListener when the download button is tapped. AssetFragment builds it with the
 * asset under "data" and the category under "uri", shows it, and later calls onAssetReady. That
 * call stores the asset, raises the button to 100 and enables it. finishDownload then calls
 * onAssetDismissed for categories "fb" and "gb" and onAssetSelected for others, and in every case
 * empties the ad slot and dismisses. onStart widens the window to the screen and, inside
 * EditorActivity, shows a banner ad in adLayout.
 */
package com.obnorio.birthdaywishesintamil.asset.controller

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dd.processbutton.iml.ActionProcessButton
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.AssetDownloadListener
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity

class AssetDownloadDialog : DialogFragment(), AssetDownloadListener {

    private var category: AssetCategory? = null
    /**
     * Assigned only in onAssetReady; finishDownload hands nothing on while it is null.
     */
    private var assetModel: Asset? = null
    private var listener: AssetSelectionListener? = null

    fun setListener(listener: AssetSelectionListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.asset_download_dialog, container)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before the dialog gets content, so it is done here,
        // before the layout from onCreateView is attached.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //read raw data from arguments
        val assetModel: Asset? = arguments?.getParcelable("data")
        // Read under the key "uri"; finishDownload uses its k to pick the listener method.
        category = arguments?.getParcelable("uri")

        //setup the progress button
        view.findViewById<ActionProcessButton>(R.id.buttonDownload).setMode(ActionProcessButton.Mode.ENDLESS)
        // 50 keeps the button below 100, so finishDownload passes nothing on until onAssetReady
        // sets 100.
        view.findViewById<ActionProcessButton>(R.id.buttonDownload).progress = (50)

        //display the asset model
        assetModel?.let {
            // Prefer t for the preview; when t is empty, i is loaded instead.
            var uri = it.t
            if (uri.isEmpty()) {
                uri = it.i
            }
            Glide.with(this).load(UiUtils.formatUrl(uri)).into(view.findViewById<ImageView>(R.id.imageAsset))
        }

        view.findViewById<TextView>(R.id.textCancel).setOnClickListener(CancelClickListener(this))
        view.findViewById<ActionProcessButton>(R.id.buttonDownload).setOnClickListener(DownloadClickListener(this))
    }

    fun finishDownload() {
        val button = view!!.findViewById<ActionProcessButton>(R.id.buttonDownload)
        // If progress is below 100, the activity is gone or no model was stored, only the ad
        // cleanup and dismissAllowingStateLoss() below run.
        if (button.progress == 100
                && this.activity != null && assetModel != null) {
            when (category?.k) {
                "fb", "gb" -> {
                    listener?.onAssetDismissed(assetModel!!)
                    view!!.findViewById<FrameLayout>(R.id.adLayout).removeAllViews()
                    // Returns so the shared cleanup below does not run a second time.
                    dismissAllowingStateLoss()
                    return
                }
                else -> {
                    listener?.onAssetSelected(assetModel!!)
                }
            }
        }
        view!!.findViewById<FrameLayout>(R.id.adLayout).removeAllViews()
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Full screen width, with the height fitted to the content.
        this.dialog?.window?.setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)

        val context = activity
        if (this.activity != null && context != null) {
            if (context is EditorActivity) {
                // The ad goes into adLayout each time the dialog starts; Cancel and finishDownload
                // empty it again.
                context.getGameBannerAd().show(view!!.findViewById<FrameLayout>(R.id.adLayout))
            }
        }
    }

    override fun onAssetReady(assetModel: Asset) {
        this.assetModel = assetModel
        // The view is touched only when isAdded holds.
        if (isAdded) {
            // Reaching 100 is what lets finishDownload pass the asset on.
            view!!.findViewById<ActionProcessButton>(R.id.buttonDownload).progress = 100
            view!!.findViewById<ActionProcessButton>(R.id.buttonDownload).isEnabled = true
        }
    }

    override fun onDetach() {
        // Released on detach so the dialog holds no reference to the activity afterwards.
        listener = null
        super.onDetach()
    }

}
