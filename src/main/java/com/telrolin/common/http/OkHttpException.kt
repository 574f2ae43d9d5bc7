/*
 * Carries the HTTP status of a failed response with its message, so later error handling can read
 * it through code().
 */
package com.telrolin.common.http

import java.io.IOException

/**
 * A response whose HTTP status is not 200. It is thrown inside the interceptor chain, so it is an
 * IOException, which OkHttp hands on to the caller.
 */
class OkHttpException(private val code: Int, msg: String) : IOException(msg) {

    fun code(): Int {
        return code
    }
}
