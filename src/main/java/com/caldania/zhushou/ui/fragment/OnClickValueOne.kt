package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

/**
 * This stateless singleton puts numeric 1. SelectDayEvent puts a string instead.
 */
internal object OnClickValueOne : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("value", 1)
    }
}
