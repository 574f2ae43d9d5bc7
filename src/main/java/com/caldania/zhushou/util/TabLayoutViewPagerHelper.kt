/*
 * Links a TabLayout to its ViewPager by adding a tab-selected listener. Each call adds another
 * listener and never removes earlier ones.
 */
package com.caldania.zhushou.util

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Ties a TabLayout to its ViewPager.
 */
object TabLayoutViewPagerHelper {

    /**
     * Makes a selected tab switch the pager. Page swipes already move the tabs through the
     * listener setupWithViewPager puts on the pager, but clearOnTabSelectedListeners also drops
     * the tab-to-pager listener, so this adds it back.
     */
    fun bind(tabLayout: TabLayout, viewPager: ViewPager) {
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }
}
