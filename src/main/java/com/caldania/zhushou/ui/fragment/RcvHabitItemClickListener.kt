/*
 * Built for each home habit row with the row's item, the section's sourceStr and an optional
 * topicName. A tap first logs one DataFinderFactrory event. The listener passes itself to the
 * params builder, so HabitRouteTopicParams or HabitRouteOtherParams can read item, topicName and
 * the fragment. After that, the tap is routed by item.type.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.ui.activity.DayMoodActivity
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HabitBean

/**
 * Opens the content behind a home habit item and logs the click, as a topic event when sourceStr
 * contains "专栏".
 */
internal class RcvHabitItemClickListener(
    val fragment: MainHomeFragment,
    val sourceStr: String,
    val item: HabitBean,
    val topicName: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Tracker.onClick(view)
        // Any sourceStr that contains "专栏" anywhere in it counts as a topic section.
        if (sourceStr.contains("专栏")) {
            DataFinderFactrory.onEvent("home_topic_habit_click", HabitRouteTopicParams(this))
        } else {
            DataFinderFactrory.onEvent("home_other_habit_click", HabitRouteOtherParams(this))
        }
        // Types 1 and 2 both open item.url and differ only in the Umeng event. Type 3 opens the
        // mood page. Other types are only logged.
        when (item.type) {
            1, 2 -> {
                RouteFactory.goWeb(item.url)
                if (item.type == 1) {
                    UMFactrory.onEvent("Go_Video", mapOf("Name" to "${item.name}"))
                } else {
                    UMFactrory.onEvent("Go_Article", mapOf("Name" to "${item.name}"))
                }
            }
            // Type 3 ignores item.url. Only the activity class is passed, not the habit.
            3 -> fragment.mActivity.mStartActivity(DayMoodActivity::class.java)
        }
    }
}
