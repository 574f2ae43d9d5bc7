/*
 * A guide step where a user who forgot their period dates picks how many weeks ago it started.
 * init adds a ten-row week picker to the layout and wires the back button, which asks for step 0.
 * initData wires commit, which turns the pick into a Monday-to-Friday date pair and sends it
 * through the view model. When the view model's requestAddPeriod data emits, the listener is told
 * to move on with index 100.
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
import com.caldania.zhushou.databinding.FragmentGuideStepAddPeriodChild2Binding
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class GuideStepAddPeriodChild2 : CommonVMFragment<FragmentGuideStepAddPeriodChild2Binding,GuideHomeActVM>() {

    /**
     * Set by the host through setListener; while it is null, the buttons still log events but no
     * step change happens.
     */
    var mListener: GuideStepAddPeriodOnNextListen?=null

    fun setListener(listener: GuideStepAddPeriodOnNextListen) {
        mListener=listener
    }

    override fun init(view: View) {
        binding.tvBack.setOnClickListener {
            DataFinderFactrory.onEvent(
                "ob_record_mc_forget_click"
            ){
                put("button","1")
            }
            mListener?.goNextFragment(0)
        }
        binding.llContent.addView(showWeekPicker())
    }

    /**
     * Built once by showWeekPicker and read at commit time for the selected row.
     */
    var picker: SinglePicker<String>?=null

    override fun setDataFinderViewEvent()="ob_record_mc_forget_view"

    override fun initData(savedInstanceState: Bundle?) {
        binding.tvCommit.setOnClickListener {
            DataFinderFactrory.onEvent(
                "ob_record_mc_forget_click"
            ){
                put("button","0")
            }
            UMFactrory.onEvent("Go_on2")
            // Row i means i+1 weeks ago; with no picker, row 0, one week, is used.
            val pickedIndex=(picker?.selectedIndex?:0)+1
            // Monday of the picked week, and four days after it
            val startDate=LocalDate.now().minusWeeks(pickedIndex.toLong())
                .minusDays(LocalDate.now().minusWeeks(pickedIndex.toLong()).dayOfWeek.value.toLong()-1)
            // Example: if today is a Wednesday and one week is picked, the date a week back is a
            // Wednesday, its dayOfWeek of 3 takes off two days to reach Monday, and the end date
            // is that Friday.
            val endDate=startDate.plusDays(4)
            val startStr=startDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            val endStr=endDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

            LogUtil.e("startDate:$startStr")
            LogUtil.e("endDate:$endStr")

            mViewModel.requestAddPeriod(startStr,endStr,"")
        }
        // Any emission, whatever its value, advances the guide.
        mViewModel.requestAddPeriod.observe(this, Observer {
            mListener?.goNextFragment(100)
        })
    }

    fun showWeekPicker():View{
        // Cached, so repeated calls return the same wheel and keep its selection.
        if(picker==null){
            val data= arrayOf(
                "一周前","两周前","三周前","四周前","五周前","六周前","七周前","八周前","九周前","十周前"
            )
            picker= SinglePicker(mActivity,data)
            picker?.apply {
                setGravity(Gravity.CENTER)
                setCycleDisable(false)
                setDividerVisible(false)
                setBackgroundColor(ContextCompat.getColor(mActivity, R.color.base_window_bg_white))
                setTextColor(Color.parseColor("#1E1E1E"), Color.parseColor("#B3B3B3"));
                setTextSize(24);
                // picking an item does nothing until commit
                setOnItemPickListener { index, item ->

                }
            }

        }
        // The picker's content view is embedded inline in llContent rather than shown as a dialog.
        return picker!!.contentView
    }
}
