/*
 * Builds the home_other_habit_click parameters from the clicked RcvHabitItemClickListener: the
 * habit name, the fragment's bottom description text and whether the habit is a video.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitRouteOtherParams(val listener : RcvHabitItemClickListener)  : Function1<JSONObject, Unit> {

    override fun invoke(json: JSONObject) {
        json.put("habit_name", "${listener.item.name}")
        // A null view or text is sent as the string "null".
        json.put("other_name", "${listener.fragment.tv_bottom_desc?.text}")
        json.put("is_video", if (listener.item.type == 1) "1" else "0") // 是否是视频
    }
}
