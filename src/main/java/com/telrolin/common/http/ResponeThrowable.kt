/*
 * Wraps the original failure as its cause, so the cause stays available for logging next to the
 * code and message shown to the user.
 */
package com.telrolin.common.http

/**
 * A failed request as the app shows it: httpCode is an HTTP status, a server status or one of
 * RetrofitException.ERROR, and errorMsg the text for the user.
 */
class ResponeThrowable(cause: Throwable, var httpCode: Int) : Exception(cause) {

    /**
     * Stays empty until whoever builds the error fills it in.
     */
    var errorMsg: String = ""
}
