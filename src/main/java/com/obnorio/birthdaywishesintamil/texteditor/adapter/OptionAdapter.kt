package com.obnorio.birthdaywishesintamil.texteditor.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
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
 * The text editor's options in a grid: each its icon over the sample letter, which the font
 * option draws in its current font and the gradient option in the chosen gradient. A tap hands
 * the option and its position to the listener.
 */
class OptionAdapter(private val listener: OptionSelectListener, private val letter: String, private val options: ArrayList<CropOption>)
    : RecyclerView.Adapter<OptionAdapter.ItemHolder>() {

    private var gradientTop = ""
    private var gradientBottom = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_editor_item, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val option = options[position]
        val context = holder.itemView.context
        holder.image.setImageResource(UiUtils.getResourceId(context, option.icon))
        holder.text.text = letter
        // The font option's counter is the number of its font, 0 for the default one.
        holder.text.typeface = if (option.id == "font" && option.counter > 0)
            Typeface.createFromAsset(context.assets, "fonts/${option.counter}.ttf") else Typeface.DEFAULT
        holder.text.paint.shader = if (option.id == "gradient" && gradientTop.isNotEmpty())
            LinearGradient(0f, 0f, 0f, holder.text.textSize, Color.parseColor(gradientTop),
                Color.parseColor(gradientBottom), Shader.TileMode.CLAMP) else null
        holder.itemView.setOnClickListener { listener.onOptionClick(option, position) }
    }

    /** Returns every option to its start: counters back to 0 and no gradient. */
    fun reset() {
        options.forEach { it.counter = 0 }
        gradientTop = ""
        gradientBottom = ""
        notifyDataSetChanged()
    }

    fun setGradientTop(color: String) {
        gradientTop = color
    }

    fun setGradientBottom(color: String) {
        gradientBottom = color
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(ResourceIds.id.textEditorItemImage)
        val text: TextView = view.findViewById(ResourceIds.id.textEditorItemText)
    }
}
