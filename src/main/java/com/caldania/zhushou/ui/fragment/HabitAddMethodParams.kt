/*
 * Adds fixed page and method labels, the listener item's name, the header title text and a type
 * label to a JSON object.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitAddMethodParams(private val listener: RcvHabitStatusClickListener) :
    Function1<JSONObject, Unit> {

    override fun invoke(json: JSONObject) {
        json.put("resource_page", "首页")
        json.put("add_method", "列表")
        json.put("habit_name", "${listener.item.name}")
        json.put("visual_period", "${listener.fragment.tv_head_title?.text}")
        // Type codes 1 to 3 map to their own labels; any other code falls back to the default
        // label.
        json.put(
            "habit_type", when (listener.item.type) {
                1 -> "视频"
                2 -> "网页"
                3 -> "内容"
                else -> "普通"
            }
        )
    }
}
