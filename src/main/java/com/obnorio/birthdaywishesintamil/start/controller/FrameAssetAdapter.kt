/*
 * RecyclerView adapter that shows the frame assets of one category, one image cell per asset.
 * Binding a cell checks for a cached file named after the asset's k value plus ".data" in this
 * category's item directory. If that file exists, Glide loads it from disk; if not, Glide loads
 * the image that UiUtils.resolveImage returns for the asset's s value and its t or i field. The
 * adapter owns the items list, which grows only through addAsset at its end. A click on a cell
 * goes to an OptionClickListener built from the holder, the asset and its position.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import java.io.File

class FrameAssetAdapter(private val fragment: FramesFragment, private val category: AssetCategory,
                        private val items: ArrayList<Asset>) : RecyclerView.Adapter<FrameAssetAdapter.AssetHolder>() {

    // Local directory that holds the stored items of this category
    private val itemDirectory: String = fragment.activity!!.filesDir.path + "/Items/" + category.k + File.separator

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetHolder {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the view to the
        // parent.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_item_frame, parent, false)
        return AssetHolder(view)
    }

    fun getFragment() = fragment

    override fun getItemCount(): Int {
        return items.size
    }

    fun addAsset(item: Asset) {
        // The size before insertion is the new row's index.
        val position = items.size

        items.add(item)
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: AssetHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    inner class AssetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds only the holder a way back to the enclosing adapter.
         */
        val adapter: FrameAssetAdapter
            get() = this@FrameAssetAdapter
        private val imageView = itemView.findViewById<ImageView>(R.id.itemImage)
        private val downloadLayout = itemView.findViewById<FrameLayout>(R.id.layoutDownload)

        fun bind(item: Asset, position: Int) {
            // For example, a category k of "c1" and an item k of "a1" give
            // filesDir/Items/c1/a1.data.
            val file = File(itemDirectory + item.k + ".data")
            // The download badge is hidden for type 1 items and for items already on disk
            downloadLayout.visibility = if (item.s == 1 || file.exists())
                View.GONE
            else
                View.VISIBLE

            if (file.exists()) {
                Glide.with(itemView.context)
                        .load(file)
                        .into(imageView)
            } else {
                // A non-empty t is used ahead of i, and an empty t falls back to i.
                val image = if (item.t.isNotEmpty()) item.t else item.i

                Glide.with(itemView.context)
                        .load(UiUtils.resolveImage(itemView.context, item.s, image))
                        .into(imageView)
            }

            // The listener keeps the position from bind time. addAsset only appends at the end, so
            // the positions of rows already shown stay valid.
            itemView.setOnClickListener(OptionClickListener(this, item, position))
        }
    }
}
