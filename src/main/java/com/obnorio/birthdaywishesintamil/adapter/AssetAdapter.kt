/*
 * RecyclerView adapter for one category's items, held as a mixed list of Asset and GradientItem.
 * Asset rows show the downloaded copy from the category's folder, or a remote thumbnail when there
 * is no copy. Gradient rows paint a two-colour card. The holder type comes only from the category,
 * so the list's item types must match it. Taps go to AssetClickListener or GradientClickListener,
 * which read the adapter's fragment, listener and category fields. addItem appends to the end.
 */
package com.obnorio.birthdaywishesintamil.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.asset.controller.AssetFragment
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.GradientItem
import java.io.File

class AssetAdapter(
        internal val fragment: AssetFragment,
        internal val listener: AssetActionListener,
        internal val category: AssetCategory,
        private var items: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * On low-RAM devices every thumbnail load skips both Glide's disk and memory caches; otherwise
     * default options apply. All holders share this instance, and getRequestOptions exposes it.
     */
    private val requestOptions: RequestOptions
    private var basePath: String

    /**
     * Throws if fragment.context is null at construction; for category k "fb", basePath is
     * "<filesDir>/Items/fb/".
     */
    init {
        // Downloaded assets are stored per category inside the app's files folder
        this.basePath = "${fragment.context!!.filesDir.path}/Items/${category.k}${File.separator}"

        requestOptions = when {
            UiUtils.isLowRamDevice(fragment.activity) -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            else -> RequestOptions()
        }
    }

    fun getRequestOptions() = requestOptions

    /**
     * The view type is ignored, so every row's holder depends only on the category.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (category.k) {
                "g" -> GradientHolder(parent)
                "fb", "gb" -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_item_bg, parent, false)
                    AssetHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_item_sticker, parent, false)
                    AssetHolder(view)
                }
            }

    override fun getItemCount() = items.size

    fun addItem(item: Any) {
        // The size before the add is the new item's index.
        val lastItemPosition = items.size
        items.add(item)
        notifyItemInserted(lastItemPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = items[position]

        // The casts assume the holder matches the item. For example, an Asset in category "g" gets
        // a GradientHolder and throws ClassCastException. Items of any other type bind nothing.
        when(obj) {
            is Asset -> (holder as AssetHolder).bind(obj, position)
            is GradientItem -> (holder as GradientHolder).bind(obj)
        }
    }

    inner class AssetHolder(item: View) : RecyclerView.ViewHolder(item) {

        private val rootView = item
        private val thumbnail = itemView.findViewById<ImageView>(R.id.itemImage)
        private val downloadLabel = itemView.findViewById<TextView>(R.id.textDownload)

        fun bind(asset: Asset, position: Int) {
            // The downloaded copy is named after the asset's k. For example, k "a1" in category
            // "fb" resolves to <filesDir>/Items/fb/a1.data.
            val file = File("$basePath${asset.k}.data")

            // The label shows only when s is not 1 and no local copy exists on disk at bind time.
            downloadLabel.visibility = if(asset.s == 1 || file.exists()) View.GONE else View.VISIBLE
            if(file.exists()) {
                Glide.with(itemView.context).load(file).apply(requestOptions).into(thumbnail)
            } else {
                // An empty t falls back to i. UiUtils.resolveImage combines s with the chosen
                // string to get what Glide loads.
                val url = if(asset.t.isNotEmpty()) asset.t else asset.i
                Glide.with(itemView.context).load(UiUtils.resolveImage(itemView.context, asset.s, url)).apply(requestOptions).into(thumbnail)
            }

            // A fresh listener is attached on every bind and captures this bind's position for
            // loadAsset.
            itemView.setOnClickListener(AssetClickListener(this, this@AssetAdapter, asset, position))
        }
    }

    inner class GradientHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.asset_item_gradient, parent, false)) {

        private val card = itemView.findViewById<CardView>(ResourceIds.id.itemStoreGradient)

        fun bind(model: GradientItem) {
            // Color.parseColor throws IllegalArgumentException on an unparseable t or b. Under
            // TOP_BOTTOM, t is drawn at the top and b at the bottom.
            val colors = intArrayOf(Color.parseColor(model.t), Color.parseColor(model.b))
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)

            card.background = drawable

            itemView.setOnClickListener(GradientClickListener(this, this@AssetAdapter, model))
        }
    }

}
