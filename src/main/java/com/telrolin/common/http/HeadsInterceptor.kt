/*
 * Adds the app-wide headers from HttpRequestUtil to each outgoing request, logs the merged header
 * set, and passes the rebuilt request on down the chain.
 */
package com.telrolin.common.http

import com.app.hubert.guide.util.LogUtil
import java.io.IOException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response

class HeadsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val originalRequest: Request = chain.request()
        LogIntercepter.getRequestBody(originalRequest)
        val requestBuilder: Headers.Builder = originalRequest.headers.newBuilder()
        for (entry in HttpRequestUtil.getHttpHeaders().entries) {
            // Headers.Builder.add appends rather than replaces, so a name the request already
            // carries ends up sent with both values.
            requestBuilder.add(entry.key, entry.value.toString())
        }
        val newHeads = requestBuilder.build()
        // The auth token is kept out of the log
        LogUtil.e(newHeads.newBuilder().removeAll("Authorization").build().toMultimap().toString())
        // headers() swaps in the whole merged set, not just the added entries.
        val request: Request = originalRequest.newBuilder().headers(newHeads).build()
        return chain.proceed(request)
    }

}
