/*
 * Both fields are nullable and start null, so readers must handle a call that leaves them out.
 */
package com.telrolin.library_model

/**
 * H5通过JsBridge调用原生时传来的参数：方法名和数据
 */
class WebViewResponse {
    var method: String? = null
    var data: Any? = null
}
