/*
 * Pager adapter that hands an activity and its fragment list straight to
 * CommonFragmentPagerAdapter, with an empty init override.
 */
package com.caldania.zhushou.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telrolin.common.base.CommonFragmentPagerAdapter
import java.util.ArrayList

class MainViewPagerAdapter(
    activity: FragmentActivity,
    list: ArrayList<Fragment>
) : CommonFragmentPagerAdapter<Fragment>(activity, list) {

    override fun init(
        fm: FragmentManager,
        list: ArrayList<Fragment>
    ) {

    }
}
