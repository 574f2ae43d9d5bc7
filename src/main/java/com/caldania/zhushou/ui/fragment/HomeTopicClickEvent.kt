/*
 * Adds the column's name as topic_name to the event JSON; a null name is written as the text
 * "null" by the string template.
 */
package com.caldania.zhushou.ui.fragment

import com.telrolin.library_model.bean.SpecialColumn
import org.json.JSONObject

// 专栏点击埋点参数
internal class HomeTopicClickEvent(val bean : SpecialColumn) : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("topic_name", "${bean.name}")
    }
}
