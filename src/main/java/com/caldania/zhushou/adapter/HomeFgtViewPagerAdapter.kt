/*
 * Fragment pager adapter that can be built from a FragmentManager, an activity's support manager
 * or a fragment's child manager, with optional tab titles. Every constructor passes the fragment
 * list to CommonFragmentPagerAdapter, and the init override is empty.
 */
package com.caldania.zhushou.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telrolin.common.base.CommonFragmentPagerAdapter
import java.util.ArrayList

class HomeFgtViewPagerAdapter(
    fm: FragmentManager,
    list: ArrayList<Fragment>
) : CommonFragmentPagerAdapter<Fragment>(fm, list) {

    var mTitleDatas: ArrayList<String>? = null

    constructor(
        activity: FragmentActivity,
        list: ArrayList<Fragment>
    ) : this(activity.supportFragmentManager, list)

    constructor(
        fragment: Fragment,
        list: ArrayList<Fragment>
    ) : this(fragment.childFragmentManager, list)

    constructor(
        fragment: Fragment,
        list: ArrayList<Fragment>,
        titleDatas: ArrayList<String>
    ) : this(fragment.childFragmentManager, list) {
        mTitleDatas = titleDatas
    }
    override fun init(
        fm: FragmentManager,
        list: ArrayList<Fragment>
    ) {

    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Returns null when no titles were given; a position past the end of mTitleDatas throws
        // IndexOutOfBoundsException.
        return mTitleDatas?.get(position)
    }

    override fun getItemPosition(obj: Any): Int {
        // 让子Fragment能随着 notifyDataChanged 进行数据刷新
        return POSITION_NONE
    }

    var fragmentList: ArrayList<Fragment>? = null
}
