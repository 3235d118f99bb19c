/*
 * Fills item_option cards from a list of Option models, setting each card's color, name and an
 * icon resolved from its icon string. Every bind attaches a new ItemClickListener that holds the
 * holder and position. A tap therefore goes from holder to adapter to OptionSelectListener. The
 * item count always follows the size of the list passed in.
 */
package com.obnorio.birthdaywishesintamil.option.adapter

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.option.model.Option

/**
 * The listener receives taps as zero-based positions in items.
 */
class OptionAdapter(internal val listener: OptionSelectListener,
                    private var items: ArrayList<Option>) : RecyclerView.Adapter<OptionAdapter.ItemHolder>() {

    /**
     * viewType is ignored, because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // The position is captured here, so a tap reports the index from the last bind of that
        // row.
        holder.bind(items[position], position)
    }

    /**
     * An inner class, so each holder can reach its adapter and, through it, the listener.
     */
    inner class ItemHolder(private val parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)) {

        // Adapter that owns this holder
        val adapter: OptionAdapter
            get() = this@OptionAdapter

        private val imageIcon: ImageView = itemView.findViewById(ResourceIds.id.imageIcon)
        private val textName: TextView = itemView.findViewById(ResourceIds.id.textName)
        private val itemOption: LinearLayout = itemView.findViewById(ResourceIds.id.itemOption)
        private val layoutCard: CardView = itemView.findViewById(ResourceIds.id.itemCard)

        fun bind(item: Option, position: Int) {
            layoutCard.setCardBackgroundColor(item.color)
            textName.text = item.name
            // The icon field is a name, not an id; UiUtils turns it into a resource id with the
            // parent's context.
            imageIcon.setImageResource(UiUtils.getResourceId(parent.context, item.icon))
            // A recycled view gets a new listener on every bind, replacing the one for its
            // previous position.
            itemOption.setOnClickListener(ItemClickListener(this, position))
        }

    }
}
