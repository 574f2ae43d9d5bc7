package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitRouteTopicParams(val outer : RcvHabitItemClickListener)  : Function1<JSONObject, Unit> {

    override fun invoke(it: JSONObject) {
        it.put("habit_name", "${outer.item.name}")
        it.put("topic_name", "${outer.topicName}")
        // Only type 1 counts as video. Every other type reports "0", sent as a string.
        it.put("is_video", if (outer.item.type == 1) "1" else "0") // 是否是视频
    }
}
