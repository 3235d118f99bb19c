package com.obnorio.birthdaywishesintamil.texteditor.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obnorio.birthdaywishesintamil.option.model.CropOption

// SKELETON: filled in by the text editor work.
class OptionAdapter(private val listener: OptionSelectListener, private val letter: String, private val options: ArrayList<CropOption>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun getItemCount() = options.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    fun reset() {}
    fun setGradientTop(color: String) {}
    fun setGradientBottom(color: String) {}
}
