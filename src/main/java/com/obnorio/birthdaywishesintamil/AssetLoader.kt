package com.obnorio.birthdaywishesintamil

import android.content.Context
import com.obnorio.birthdaywishesintamil.category.listener.CategoryListener

// SKELETON: filled in by the catalogue work.
class AssetLoader {
    fun setContext(context: Context?) {}
    fun setCategory(category: AssetCategory) {}
    fun setPath(path: String) {}
    fun setListener(listener: AssetListener?) {}
    fun setListener(listener: CategoryListener?) {}
    fun setListener(listener: Nothing?) {}
    fun load() {}
    fun load(context: Context) {}
    fun cancel() {}
}
