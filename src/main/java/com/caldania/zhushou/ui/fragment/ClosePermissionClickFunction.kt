/*
 * Pairs with OpenPermissionClickFunction, which puts 1 under the same "value" key, so one event
 * can tell the two choices apart.
 */
package com.caldania.zhushou.ui.fragment

import org.json.JSONObject

/**
 * This stateless function reports numeric value 0.
 */
internal class ClosePermissionClickFunction : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("value", 0)
    }
}
