package com.obnorio.birthdaywishesintamil.media.adapter

import android.arch.paging.PagedListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obnorio.birthdaywishesintamil.gallery.ImageItem
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity

// SKELETON: filled in by the gallery work.
class GalleryAdapter(private val activity: GalleryActivity) : PagedListAdapter<ImageItem, RecyclerView.ViewHolder>(DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ImageItem>() {
            override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem.path == newItem.path
        }
    }
}
