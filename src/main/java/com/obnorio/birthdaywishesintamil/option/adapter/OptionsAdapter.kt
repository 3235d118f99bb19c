package com.obnorio.birthdaywishesintamil.option.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.option.model.CropOption

/**
 * A horizontal list of options, each shown as its icon (a drawable found by name) over its name. A
 * tap reports the option to the listener until release.
 */
class OptionsAdapter(private val context: Context, private var listener: OptionListener?, private val options: ArrayList<CropOption>)
    : RecyclerView.Adapter<OptionsAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_options, parent, false))
    }

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val option = options[position]
        holder.icon.setImageResource(UiUtils.getResourceId(context, option.icon))
        holder.name.text = option.name
        holder.itemView.setOnClickListener { listener?.onOptionClick(option) }
    }

    /** Drops the listener, so a late tap reaches no finished screen. */
    fun release() {
        listener = null
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(ResourceIds.id.imageIcon)
        val name: TextView = view.findViewById(ResourceIds.id.textName)
    }
}
