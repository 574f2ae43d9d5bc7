/*
 * Hosts two child pages, a calendar record page and an analysis page, in a ViewPager with a
 * TabLayout header. init applies the immersion bar styling to the top bar, and initData defers
 * building the pager. initViewPagerAndNavbar creates the fragments and adapter and attaches
 * page-change analytics, then calls initNavigator. initNavigator wires the tab strip, its text
 * styling and the root background, then moves to the page requested by the host activity's intent.
 * mFragmentList and mAdapter are filled only in that deferred step.
 */
package com.caldania.zhushou.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.adapter.HomeFgtViewPagerAdapter
import com.caldania.zhushou.databinding.FragmentRecordBinding
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.util.TabLayoutViewPagerHelper
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory

class MainRecordFragment : CommonVMFragment<FragmentRecordBinding,MainHomeVM>() , View.OnClickListener{

    /**
     * Only forwards the clicked view to Tracker; no click is otherwise handled here.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
    }

    private var mAdapter: HomeFgtViewPagerAdapter? = null
    /**
     * Lateinit: reading it before initViewPagerAndNavbar has run throws.
     */
    private lateinit var mFragmentList: ArrayList<Fragment>

    override fun init(view: View) {
        ImmersionBar.with(this).titleBar(binding.llTopbar).statusBarDarkFont(true, 0.2f).init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Builds the pager through mActivity.postDelayed with a 200 delay rather than at once, so
        // the binding must still be valid when the callback runs.
        mActivity.postDelayed({
            initViewPagerAndNavbar()
        }, 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun initViewPagerAndNavbar() {
        mFragmentList = ArrayList()
        mFragmentList.add(RecordCalendarFragment())
        mFragmentList.add(RecordAnalyseFragment())
        var list = arrayListOf("记录", "分析")
        mAdapter = HomeFgtViewPagerAdapter(this, mFragmentList, list)
        binding.vpContent.adapter = mAdapter
        // With two pages the limit is 2, so both child fragments stay alive while switching.
        binding.vpContent.offscreenPageLimit = mAdapter!!.count
        binding.vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Reports each page change to two analytics calls: target is "1" only for the analysis
            // page (position 1), and TabName maps 0 and 1 to their titles, else empty.
            override fun onPageSelected(position: Int) {
                DataFinderFactrory.onEvent("record_switch") {
                    put("target", if (position == 1) "1" else "0")
                }
                UMFactrory.onEvent(
                    "Top_Tab",
                    mapOf("TabName" to if (position == 0) "记录" else if (position == 1) "分析" else "")
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        initNavigator()
    }

    fun initNavigator() {
        binding.magicIndicator.setupWithViewPager(binding.vpContent, false)
        binding.magicIndicator.tabMode = TabLayout.MODE_SCROLLABLE
        // Removes every tab-selected listener, including the one setupWithViewPager registered to
        // move the pager when a tab is chosen.
        binding.magicIndicator.clearOnTabSelectedListeners()
        binding.magicIndicator.setBackgroundColor(Color.parseColor("#00ffffff"))
        TabLayoutViewPagerHelper.bind(binding.magicIndicator, binding.vpContent)
        binding.magicIndicator.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Re-styles the reselected tab as bold 18sp; a null tab yields an empty string and the
            // assignment below does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                var tx = tab?.text?.toString()?.trim() ?: ""
                var str: String = tx?.replace("\\s*|\t|\r|\n", "") ?: ""
                val text = str.replace("<[^>]*>", "")
                val spanString = SpannableString(text)
                val styleSpan = StyleSpan(Typeface.BOLD)                                    // 设置字体样式加粗
                val sizeSpan =
                    AbsoluteSizeSpan(18, true)            //设置字体大小 true表示单位是sp
                spanString.setSpan(styleSpan, 0, tx.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(sizeSpan, 0, tx.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tab?.text = spanString
            }

            // A tab losing selection gets normal weight at 17sp, the counterpart of the reselect
            // style.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                var tx = tab?.text?.toString()?.trim() ?: ""
                var str: String = tx?.replace("\\s*|\t|\r|\n", "") ?: ""
                val text = str.replace("<[^>]*>", "")
                val spanString = SpannableString(text)
                val styleSpan = StyleSpan(Typeface.NORMAL)                                    // 设置字体样式正常
                val sizeSpan =
                    AbsoluteSizeSpan(17, true)            //设置字体大小 true表示单位是sp
                spanString.setSpan(styleSpan, 0, tx.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(sizeSpan, 0, tx.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tab?.text = spanString
            }

            // Position 0 gives a white root, any other position grey; a null tab has a null
            // position, so it also gets grey.
            override fun onTabSelected(tab: TabLayout.Tab?) {

                if (tab?.position == 0)
                    binding.clRoot.setBackgroundColor(Color.parseColor("#ffffff"))
                else
                    binding.clRoot.setBackgroundColor(Color.parseColor("#F2F2F2"))
            }
        })
        // If tab 0 is already selected, TabLayout reports a reselection, so it receives the bold
        // 18sp style.
        binding.magicIndicator.getTabAt(0)?.select()

        // Runs last, so the page given by the intent overrides the tab 0 selection above.
        selectCurrent(activity?.intent)
    }

    fun selectCurrent(intent: Intent?) {
        try {
            if (isInitialized) {
                // A null intent or a missing extra both fall back to page 0; the catch keeps any
                // failure from escaping the caller.
                binding.vpContent.currentItem = intent?.getIntExtra(MainActivity.KEY_CHILD_POS,0) ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
