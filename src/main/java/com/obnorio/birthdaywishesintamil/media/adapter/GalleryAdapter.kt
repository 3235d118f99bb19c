package com.obnorio.birthdaywishesintamil.media.adapter

import android.arch.paging.PagedListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.gallery.ImageItem
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity

/**
 * The image grid: one cell per ImageItem, its thumbnail loaded with Glide; a tap hands the item's
 * path to the activity.
 */
class GalleryAdapter(private val activity: GalleryActivity) : PagedListAdapter<ImageItem, GalleryAdapter.ItemHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_image, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // With placeholders off every position holds a loaded item.
        val item = getItem(position) ?: return
        Glide.with(activity).load(item.thumbnailUri).into(holder.image)
        holder.itemView.setOnClickListener { activity.onImagePicked(item.path) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(ResourceIds.id.galleryItemImage)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ImageItem>() {
            override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem.path == newItem.path
        }
    }
}
