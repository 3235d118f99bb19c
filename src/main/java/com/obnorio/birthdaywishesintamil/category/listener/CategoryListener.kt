package com.obnorio.birthdaywishesintamil.category.listener

import com.obnorio.birthdaywishesintamil.AssetCategory

/**
 * Told of the sticker categories: the first result whole, then each category added later.
 */
interface CategoryListener {
    fun onCategoriesLoaded(categories: ArrayList<AssetCategory>)

    fun onCategoryAdded(category: AssetCategory)
}
