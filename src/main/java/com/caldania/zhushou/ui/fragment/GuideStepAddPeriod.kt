/*
 * Hosts two ways of entering the last period as ViewPager pages and reports back to
 * GuideFlowActivity. Both child pages get this fragment as their listener. Every page switch and
 * the final finishStep therefore go through goNextFragment, and the children never touch the pager
 * or the activity themselves.
 */
package com.caldania.zhushou.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.caldania.zhushou.adapter.HomeFgtViewPagerAdapter
import com.caldania.zhushou.databinding.FragmentGuideStepAddPeriodBinding
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.telrolin.common.base.mvvm.CommonVMFragment

/**
 * 引导流程-最近一次经期：页0为日历选择(GuideStepAddPeriodChild1)，页1为"几周前"选择(GuideStepAddPeriodChild2)
 */
class GuideStepAddPeriod : CommonVMFragment<FragmentGuideStepAddPeriodBinding, GuideHomeActVM>(),
    GuideStepAddPeriodOnNextListen {

    override fun init(view: View) {
        val list = arrayListOf<Fragment>(
            GuideStepAddPeriodChild1().also { it.setListener(this) },
            GuideStepAddPeriodChild2().also { it.setListener(this) }
        )
        // The list order fixes the indexes: Child1 is page 0 and Child2 is page 1. goNextFragment
        // relies on this order.
        binding.vpMainPager.adapter = HomeFgtViewPagerAdapter(this, list)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * 0 and 1 switch between the two pages; 100 means the period was saved and the step is done.
     */
    override fun goNextFragment(index: Int) {
        when (index) {
            // false switches pages without the scroll animation.
            0, 1 -> binding.vpMainPager.setCurrentItem(index, false)
            // Outside GuideFlowActivity the cast gives null and nothing happens. Index values
            // other than 0, 1 and 100 are ignored.
            100 -> (activity as? GuideFlowActivity)?.finishStep(GuideFlowActivity.STEP_ADD_PERIOD)
        }
    }
}
