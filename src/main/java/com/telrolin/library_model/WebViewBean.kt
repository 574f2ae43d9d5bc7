/*
 * Mutable holder for web-page settings (color, title, URL, route, closePage), defaulting to empty
 * strings and 0. Its companion exposes two payment-type names through getters.
 */
package com.telrolin.library_model

class WebViewBean(
        var color: String? = "",
        var eventId: String? = "",
        var title: String? = "",
        var titleColor: String? = "",
        var url: String? = "",
        var routePath: String? = "",
        var closePage: Int? = 0
        ) {


    companion object PayType {
        private var ALI = "aliPay"
        private var WECHAT = "weChatPay"

        fun getALI(): String {
            return ALI
        }

        fun getWECHAT(): String {
            return WECHAT
        }
    }
}
