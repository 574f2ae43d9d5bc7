/*
 * Maps any Throwable from a request to a ResponeThrowable carrying an error code and a message
 * text. Retrofit's HttpException and this package's OkHttpException get HTTP_ERROR plus their HTTP
 * status in httpCode. A ServerException keeps its own business code and message. Parse, network
 * and SSL failures get the fixed codes in ERROR, and anything else gets UNKNOWN.
 */
package com.telrolin.common.http

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

//请求结果处理类
class RetrofitException() {

    object ERROR {
        /**
         * 未知错误
         */
        val UNKNOWN = 6000
        /**
         * 解析错误
         */
        val PARSE_ERROR = 6001
        /**
         * 网络错误
         */
        val NETWORK_ERROR = 6002
        /**
         * 协议出错
         */
        val HTTP_ERROR = 6003
        /**
         * 证书出错
         */
        val SSL_ERROR = 6005
    }

    companion object {
        private var UNAUTHORIZED = 401
        private var FORBIDDEN = 403
        private var NOT_FOUND = 404
        private var REQUEST_TIMEOUT = 408
        private var INTERNAL_SERVER_ERROR = 500
        private var BAD_GATEWAY = 502
        private var SERVICE_UNAVAILABLE = 503
        private var GATEWAY_TIMEOUT = 504

        fun retrofitException(e: Throwable): ResponeThrowable {
            // Every throwable's stack trace is printed before it is classified.
            e.printStackTrace()
            if (e is HttpException || e is OkHttpException) {
                //均视为协议错误
                val ex = ResponeThrowable(e, RetrofitException.ERROR.HTTP_ERROR)
                if (e is HttpException) {
                    ex.httpCode = e.code()
                } else if (e is OkHttpException) {
                    ex.httpCode = e.code()
                }
                // Worked cases: 504 gives the timeout message ending in "(504)", 404 or 500 give
                // the server message, and an unlisted code such as 302 falls to the network
                // message.
                when (ex.httpCode) {
                    UNAUTHORIZED, FORBIDDEN, NOT_FOUND, REQUEST_TIMEOUT, INTERNAL_SERVER_ERROR, BAD_GATEWAY,
                    SERVICE_UNAVAILABLE -> ex.errorMsg = "服务器异常，请稍后重试(${ex.httpCode})"
                    GATEWAY_TIMEOUT -> ex.errorMsg = "连接超时，请稍后重试(${ex.httpCode})"
                    else -> ex.errorMsg = "网络异常，请检查网络连接(${ex.httpCode})"
                }
                return ex
            } else if (e is com.telrolin.common.http.ServerException) {
                //业务错误统一处理
                val resultException =
                    ResponeThrowable(e, e.getCode())
                resultException.errorMsg = e.message ?: "服务器异常，请稍后重试(${resultException.httpCode})"
                return resultException
            } else if (e is JsonParseException || e is JSONException || e is com.alibaba.fastjson.JSONException || e is ParseException) {
                //均视为解析错误
                val ex = ResponeThrowable(e, ERROR.PARSE_ERROR)
                ex.errorMsg = "数据解析错误，请稍后重试"
                return ex
            } else if (e is ConnectException || e is SocketTimeoutException || e is UnknownHostException) {
                //均视为网络错误
                val ex = ResponeThrowable(e, ERROR.NETWORK_ERROR)
                ex.errorMsg = "连接失败，请稍后重试"
                return ex
            } else if (e is SSLHandshakeException) {
                //SSL证书验证失败
                val ex = ResponeThrowable(e, ERROR.SSL_ERROR)
                ex.errorMsg = "证书验证失败"
                return ex
            } else {
                //未知错误
                val ex = ResponeThrowable(e, ERROR.UNKNOWN)
                ex.errorMsg = "网络异常，请检查网络连接"
                return ex
            }

        }

    }
}
