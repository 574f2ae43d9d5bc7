/*
 * Puts the chosen day into the JSON object under the key "value", replacing any earlier value
 * there.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

internal class SelectDayDataFunction(val dateStr : String)  : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        // The date string is sent exactly as given, with no format check.
        json.put("value", dateStr)
    }
}
