/*
 * Keeps the tabs following the pager: each selected page selects the tab at the same index, or
 * nothing if no tab exists there.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

class PagerTabSyncListener(private val tabLayout: TabLayout) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        tabLayout.getTabAt(position)?.select()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
