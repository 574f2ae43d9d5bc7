/*
 * Pairs with ClosePermissionClickFunction, which puts 0 under the same key. JSONObject.put
 * replaces any "value" entry that is already there.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

/**
 * This stateless function puts numeric 1. SelectDayDataFunction puts a string instead.
 */
internal class OpenPermissionClickFunction : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("value", 1)
    }
}
