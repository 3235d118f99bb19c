/*
 * The callback that OptionAdapter's rows reach through ItemClickListener when an option is tapped.
 */
package com.obnorio.birthdaywishesintamil.option.adapter

interface OptionSelectListener {
    fun onOptionSelected(position: Int)
}
