/*
 * Built for each home habit row with the fragment, the item, sourceStr and topicName. It passes
 * itself to the Habit*Params builders so they can read those fields. Both settings paths share one
 * cycle step: they find the home pie chart's current part and take its last date. They then pass
 * the day distance from today, together with the header title, as extras.
 */
package com.caldania.zhushou.ui.fragment

import android.content.Intent
import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.ui.activity.HabitSettingActivity
import com.caldania.zhushou.util.guide.LocalDateUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.enum_.HomeHabitStatusType
import java.time.LocalDate

/**
 * ADD items go to the settings screen when isShowCustom is true, and are otherwise added directly.
 * Every other item type opens the settings screen for editing.
 */
internal class RcvHabitStatusClickListener(
    val fragment: MainHomeFragment,
    val item: HabitBean,
    val sourceStr: String,
    val topicName: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Tracker.onClick(view)
        // itemType alone chooses between add and edit; item.type plays no part in this file.
        if (item.itemType == HomeHabitStatusType.ADD.type) {
            if (sourceStr.contains("专栏")) {
                // Uses the same "专栏" test as RcvHabitItemClickListener, so a row's click and add
                // events fall in the same topic or other family.
                DataFinderFactrory.onEvent("home_topic_habit_add", HabitAddTopicParams(this))
            } else {
                DataFinderFactrory.onEvent("home_other_habit_add", HabitAddOtherParams(this))
            }
            UMFactrory.onEvent("Add_InList", mapOf("Name" to "${item.name}"))
            // Logged on every add tap, before the code knows whether the add goes through settings
            // or happens directly.
            DataFinderFactrory.onEvent("add_habit_button_click", HabitAddMethodParams(this))
            if (item.isShowCustom == true) {
                val intent = Intent(fragment.mActivity, HabitSettingActivity::class.java)
                intent.putExtra(HabitSettingActivity.Key_From_Home_Name, sourceStr)
                intent.putExtra(HabitSettingActivity.Key_Params, item)
                // These home-source extras are added only on the add path.
                intent.putExtra(HabitSettingActivity.Key_From_Home, true)
                // Cycle extras are passed only while the chart shows the current part. The residue
                // is the absolute day count between today and that part's last date: a last date
                // three days ahead or behind gives "3".
                if (fragment.mHeadPieChart?.mSelectPartId == fragment.mHeadPieChart?.mCurrentPartId) {
                    // Finds the chart part whose partId equals the current one and takes its
                    // dateList. If no part matches, the result is null and no cycle extras are
                    // added.
                    val data =
                        fragment.mHeadPieChart?.datas?.pieChartDatas!!.firstOrNull { it.partId == fragment.mHeadPieChart?.mCurrentPartId }?.dateList
                    val targetData = data?.last()?.dateStr
                    if (targetData?.isNotEmpty() == true) {
                        // The day count is put as a String, not an Int, so it arrives as a string
                        // extra.
                        intent.putExtra(
                            HabitSettingActivity.Key_Cycle_Residue,
                            "${LocalDateUtil.betweenAbs(LocalDate.now(), LocalDateUtil.strToDate(targetData)!!)}"
                        )
                        // The current text of tv_head_title is sent as the cycle name; a null view
                        // is sent as "null".
                        intent.putExtra(
                            HabitSettingActivity.Key_Cycle_Name,
                            "${fragment.tv_head_title?.text}"
                        )
                    }
                }
                // Started even when no cycle extras were added; the settings page then gets only
                // the habit and the home-source extras.
                fragment.mActivity.startActivity(intent)
            } else {
                // A direct add sends only the habit id. The other arguments stay "0" or empty.
                fragment.mViewModel.requestAddHabit("0", "", "${item.habitId}", "")
            }
        } else {
            // Edit taps log only edit_time, with none of the DataFinderFactrory add events.
            UMFactrory.onEvent("edit_time", mapOf("Name" to "${item.name}"))
            val intent = Intent(fragment.mActivity, HabitSettingActivity::class.java)
            intent.putExtra(HabitSettingActivity.Key_Params, item)
            // Same cycle extras as the add path, but without the home-source extras.
            if (fragment.mHeadPieChart?.mSelectPartId == fragment.mHeadPieChart?.mCurrentPartId) {
                val data =
                    fragment.mHeadPieChart?.datas?.pieChartDatas!!.firstOrNull { it.partId == fragment.mHeadPieChart?.mCurrentPartId }?.dateList
                val targetData = data?.last()?.dateStr
                if (targetData?.isNotEmpty() == true) {
                    intent.putExtra(
                        HabitSettingActivity.Key_Cycle_Residue,
                        "${LocalDateUtil.betweenAbs(LocalDate.now(), LocalDateUtil.strToDate(targetData)!!)}"
                    )
                    intent.putExtra(
                        HabitSettingActivity.Key_Cycle_Name,
                        "${fragment.tv_head_title?.text}"
                    )
                }
            }
            // As on the add path, the activity starts whether or not the cycle extras were found.
            fragment.mActivity.startActivity(intent)
        }
    }
}
