/*
 * Counterpart of PagerTabSyncListener: selecting a tab moves the pager to that tab's index.
 * Unselect and reselect do nothing.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

class TabPagerSelectListener(private val viewPager: ViewPager) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
