/*
 * Thin entry points for AppLog event reporting. Callers can pass no parameters, a ready
 * JSONObject, or a block that fills a fresh one.
 */
package com.telrolin.common.util.datafinder

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * 数据埋点，交给DataFinder(AppLog)上报
 */
object DataFinderFactrory {

    fun onEvent(event: String) {
        // With null params the event is sent without parameters.
        AppLog.onEventV3(event, null)
    }

    fun onEvent(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }

    /**
     * The block fills the event's parameters ({ put(..) }); a (JSONObject) -> Unit function object
     * fits too.
     */
    fun onEvent(event: String, block: JSONObject.() -> Unit) {
        AppLog.onEventV3(event, JSONObject().apply(block))
    }

    /**
     * 公共属性，随之后的每个事件上报
     */
    fun setHeaderInfo(headers: HashMap<String, Any>) {
        AppLog.setHeaderInfo(headers)
    }
}
