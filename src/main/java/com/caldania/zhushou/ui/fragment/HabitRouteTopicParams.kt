/*
 * Builds the home_topic_habit_click parameters from the clicked listener: the habit name, the
 * listener's topicName and the video flag. A null name or topicName is sent as the string "null".
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitRouteTopicParams(val listener : RcvHabitItemClickListener)  : Function1<JSONObject, Unit> {

    override fun invoke(json: JSONObject) {
        json.put("habit_name", "${listener.item.name}")
        json.put("topic_name", "${listener.topicName}")
        // Only type 1 counts as video. Every other type reports "0", sent as a string.
        json.put("is_video", if (listener.item.type == 1) "1" else "0") // 是否是视频
    }
}
