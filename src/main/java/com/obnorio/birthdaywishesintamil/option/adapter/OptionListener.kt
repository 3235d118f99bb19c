package com.obnorio.birthdaywishesintamil.option.adapter

import com.obnorio.birthdaywishesintamil.option.model.CropOption

interface OptionListener {
    fun onOptionClick(option: CropOption)
}
