/*
 * Adds one tab and one AssetFragment per asset category to the tab layout and pager adapter. Each
 * tab is labelled from the category's i field, and each fragment receives the category under the
 * "data" key. Both are appended in arrival order, so tab n pairs with fragment n as long as both
 * started with the same count.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.os.Bundle
import android.support.design.widget.TabLayout
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.asset.controller.AssetFragment
import com.obnorio.birthdaywishesintamil.adapter.TabPagerAdapter
import com.obnorio.birthdaywishesintamil.category.listener.CategoryListener
import com.obnorio.birthdaywishesintamil.AssetCategory

class CategoryTabListener(private val activity: EditorActivity, private val tabLayout: TabLayout, private val adapter: TabPagerAdapter) : CategoryListener {

    override fun onCategoriesLoaded(categories: ArrayList<AssetCategory>) {
        for (category in categories) {
            tabLayout.addTab(tabLayout.newTab().setText(UiUtils.getText(activity, category.i)))
            val fragment = AssetFragment()

            val bundle = Bundle()
            bundle.putParcelable("data", category)

            fragment.arguments = bundle
            adapter.addFragment(fragment)
            // Runs once per category, so an empty list adds nothing and notifies nothing.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCategoryAdded(category: AssetCategory) {
        tabLayout.addTab(tabLayout.newTab().setText(UiUtils.getText(activity, category.i)))
        val fragment = AssetFragment()

        val bundle = Bundle()
        bundle.putParcelable("data", category)

        fragment.arguments = bundle
        adapter.addFragment(fragment)
        adapter.notifyDataSetChanged()
    }


}
