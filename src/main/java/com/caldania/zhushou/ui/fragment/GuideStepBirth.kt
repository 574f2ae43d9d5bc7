/*
 * Lets the user pick a birth year on a wheel picker during the guide flow. Create saves the
 * selected year and Forget saves an empty value, both through requestUserSetting. The step
 * finishes only when that request's LiveData emits, while Skip finishes at once without saving.
 * The picker is built once, on first use, and only its content view is placed in llContent.
 */
package com.caldania.zhushou.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.qqtheme.framework.picker.SinglePicker
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.FragmentGuideStepBirthBinding
import com.caldania.zhushou.ui.activity.GuideFlowActivity
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.telrolin.common.base.mvvm.CommonVMFragment
import java.time.LocalDate

/**
 * 引导流程-出生年份
 */
class GuideStepBirth : CommonVMFragment<FragmentGuideStepBirthBinding, GuideHomeActVM>() {

    //可选的出生年份，从1960年到今年
    private val mYears = (1960..LocalDate.now().year).map { it.toString() }.toTypedArray()

    /**
     * Created on the first showYearPicker call and reused afterwards.
     */
    var picker: SinglePicker<String>? = null

    override fun init(view: View) {
        binding.llContent.addView(showYearPicker())
        binding.tvCreate.setOnClickListener {
            // The picker index maps straight into mYears. A null picker falls back to index 0,
            // which is the year 1960.
            mViewModel.requestUserSetting(mYears[picker?.selectedIndex ?: 0])
        }
        // An empty birthday sends an empty setting, so "forgot" is stored without a year.
        binding.tvForget.setOnClickListener {
            mViewModel.requestUserSetting("")
        }
        //跳过不保存
        binding.tvSkip.setOnClickListener {
            (activity as? GuideFlowActivity)?.finishStep(GuideFlowActivity.STEP_BIRTH)
        }
        // Both Create and Forget end here, so the guide moves on only after the setting request
        // answers.
        mViewModel.requestUserSetting.observe(this, Observer {
            (activity as? GuideFlowActivity)?.finishStep(GuideFlowActivity.STEP_BIRTH)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    fun showYearPicker(): View {
        if (picker == null) {
            picker = SinglePicker(mActivity, mYears)
            // With years from 1960 to the current year Y, the size is Y - 1959, so index size - 26
            // points at 1960 + Y - 1985 = Y - 25. coerceAtLeast keeps the index at 0 if the range
            // is shorter.
            picker?.apply {
                setGravity(Gravity.CENTER)
                // false leaves cycling on, so the wheel wraps from the current year back to 1960.
                setCycleDisable(false)
                setDividerVisible(false)
                setBackgroundColor(ContextCompat.getColor(mActivity, R.color.base_window_bg_white))
                setTextColor(Color.parseColor("#1E1E1E"), Color.parseColor("#B3B3B3"))
                setTextSize(24)
                //默认选中25岁
                setSelectedIndex((mYears.size - 26).coerceAtLeast(0))
            }
        }
        // Only the picker's content view is returned for embedding. This code never calls show on
        // the picker itself.
        return picker!!.contentView
    }
}
