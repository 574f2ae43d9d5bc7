/*
 * Pager adapter whose pages are the fragments kept in allFragment. getItem and getCount read that
 * list directly, and setPrimaryItem records which page is showing.
 */
package com.telrolin.common.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class CommonFragmentPagerAdapter<T : Fragment> : FragmentPagerAdapter {

    val allFragment: ArrayList<T> = ArrayList();

    var currentFragment: T? = null
        private set

    override fun getItem(position: Int): T {
        // A position past the list size throws IndexOutOfBoundsException.
        return allFragment[position]
    }

    override fun getCount(): Int {
        return allFragment.size
    }

    /**
     * Every constructor ends in the FragmentManager one, which calls init before any list passed
     * in is appended. For example, if init adds A and the list is [B, C], the pages are A, B, C.
     */
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    constructor(fragment: Fragment, list: ArrayList<T>) : this(fragment.childFragmentManager) {
        allFragment.addAll(list)
    }

    constructor(activity: FragmentActivity, list: ArrayList<T>) : this(activity.supportFragmentManager) {
        allFragment.addAll(list)
    }

    constructor(fm: FragmentManager, list: ArrayList<T>) : this(fm) {
        allFragment.addAll(list)
    }

    constructor(fm: FragmentManager) : super(fm) {
        init(fm, allFragment)
    }

    protected abstract fun init(fm: FragmentManager, allFragment: ArrayList<T>)


    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentFragment !== `object`) {
            // Compared by reference, so currentFragment changes only when a different page becomes
            // primary.
            currentFragment = `object` as T?
        }
        super.setPrimaryItem(container, position, `object`)
    }

}
