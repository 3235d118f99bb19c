package com.obnorio.birthdaywishesintamil.media.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity

/**
 * The bucket dropdown: one row per bucket with its name and image count; a tap selects it.
 */
class BucketAdapter(private val activity: GalleryActivity, private val buckets: ArrayList<ImageBucket>)
    : RecyclerView.Adapter<BucketAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_album, parent, false))
    }

    override fun getItemCount() = buckets.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val bucket = buckets[position]
        holder.name.text = bucket.bucketName
        holder.count.text = bucket.imageCount.toString()
        holder.itemView.setOnClickListener { activity.onBucketSelected(bucket) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(ResourceIds.id.textName)
        val count: TextView = view.findViewById(ResourceIds.id.textDesc)
    }
}
