/*
 * A singleton of API constants, created eagerly with the class. The private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.telrolin.common.config

import com.telrolin.common.http.NetWorkConfig

/**
 * 接口常量：登录失效的状态码，以及 H5 地址下的用户协议和隐私政策页面
 */
class ApiConfig private constructor() {

    val RESPONSE_STATUS_LOGIN = "401"

    // Read on each use, so the pages follow the H5 address of the current environment.
    val HTML_XIEYI_USER: String
        get() = NetWorkConfig.getH5Url() + "html_xieyi_user.html"

    val HTML_XIEYI_PRIVATE: String
        get() = NetWorkConfig.getH5Url() + "html_xieyi_private.html"

    companion object {
        private val instance = ApiConfig()

        @JvmStatic
        fun getInstance(): ApiConfig {
            return instance
        }
    }
}
