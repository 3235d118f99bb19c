package com.obnorio.birthdaywishesintamil.option.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obnorio.birthdaywishesintamil.option.model.CropOption

// SKELETON: filled in by the editor work.
class OptionsAdapter(private val context: Context, private var listener: OptionListener?, private val options: ArrayList<CropOption>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun getItemCount() = options.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    fun release() { listener = null }
}
