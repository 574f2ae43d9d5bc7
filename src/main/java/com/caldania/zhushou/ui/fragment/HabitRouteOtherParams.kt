package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitRouteOtherParams(val outer : RcvHabitItemClickListener)  : Function1<JSONObject, Unit> {

    override fun invoke(it: JSONObject) {
        it.put("habit_name", "${outer.item.name}")
        // A null view or text is sent as the string "null".
        it.put("other_name", "${outer.fragment.tv_bottom_desc?.text}")
        it.put("is_video", if (outer.item.type == 1) "1" else "0") // 是否是视频
    }
}
