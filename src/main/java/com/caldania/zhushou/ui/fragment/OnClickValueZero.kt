package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

/**
 * This stateless singleton is shared by every event that reports numeric value 0.
 */
internal object OnClickValueZero : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("value", 0)
    }
}
