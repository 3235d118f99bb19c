package com.obnorio.birthdaywishesintamil.media.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity

// SKELETON: filled in by the gallery work.
class BucketAdapter(private val activity: GalleryActivity, private val buckets: ArrayList<ImageBucket>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun getItemCount() = buckets.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
