/*
 * Carries the server's own status code from the response envelope, read through getCode, so
 * callers can tell server-side failures apart from transport ones.
 */
package com.telrolin.common.http

import java.io.IOException

/**
 * A response whose envelope status is neither success nor login-expired. message is the server's
 * msg; like OkHttpException it is thrown inside the interceptor chain.
 */
class ServerException(private val code: Int, message: String) : IOException(message) {

    fun getCode(): Int {
        return code
    }
}
