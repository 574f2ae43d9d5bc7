/*
 * Puts the item name and the bottom description text into a JSON object; a missing view is written
 * as the string null.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitAddOtherParams(private val listener: RcvHabitStatusClickListener) :
    Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("habit_name", "${listener.item.name}")
        json.put("other_name", "${listener.fragment.tv_bottom_desc?.text}")
    }
}
