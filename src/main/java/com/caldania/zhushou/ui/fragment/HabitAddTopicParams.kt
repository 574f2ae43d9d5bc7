/*
 * Puts the listener's item name and topic name into a JSON object, both turned into strings by
 * template.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class HabitAddTopicParams(private val listener: RcvHabitStatusClickListener) :
    Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("habit_name", "${listener.item.name}")
        json.put("topic_name", "${listener.topicName}")
    }
}
