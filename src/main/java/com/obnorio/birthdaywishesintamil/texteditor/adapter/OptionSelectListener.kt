/*
 * Callback the option grid calls with the tapped option and its position.
 */
package com.obnorio.birthdaywishesintamil.texteditor.adapter

import com.obnorio.birthdaywishesintamil.option.model.CropOption

interface OptionSelectListener {
    fun onOptionClick(option: CropOption, position: Int)
}
