/*
 * Forwards a row tap to the owning adapter's listener with the position fixed when the row was
 * bound.
 */
package com.obnorio.birthdaywishesintamil.option.adapter

import android.view.View

class ItemClickListener(private val holder: OptionAdapter.ItemHolder,
                        private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        holder.adapter.listener.onOptionSelected(position)
    }
}
