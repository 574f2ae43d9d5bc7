/*
 * Callback that writes the habit's name into the given JSONObject under "habit_name"; org.json
 * removes that key when the name is null.
 */
package com.caldania.zhushou.ui.fragment

import com.telrolin.library_model.bean.HabitBean
import org.json.JSONObject

class HabitNameEventWriter(private val item: HabitBean) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        json.put("habit_name", item.name)
    }
}
