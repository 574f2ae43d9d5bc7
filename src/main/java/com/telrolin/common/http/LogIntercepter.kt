/*
 * Logs each HTTP exchange after it completes, covering method, URL, headers with Authorization
 * removed, request body, response code, elapsed time and response text. Reading the response body
 * consumes it, so the response is rebuilt around the text that was read before it is returned.
 * Results over 1000 characters are logged as plain text; shorter ones go into an ordered JSON
 * object. When the result lacks "200" and the build is not a debug build, the same text is also
 * sent through UMFactrory. HeadsInterceptor calls getRequestBody as well.
 */
package com.telrolin.common.http

import com.alibaba.fastjson.JSONObject
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.umeng.UMFactrory
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class LogIntercepter : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        // The start time is taken before proceed, so the duration covers the rest of the chain and
        // the network.
        val startTime = System.currentTimeMillis()
        var code = 0
        var result: String? = null
        var printResult: String
        var requestUrl: String? = null
        var method: String? = null
        var requestBody: String? = null
        var requestHeads: String? = null
        val request = chain.request()
        // proceed sits outside the try, so a network IOException reaches the caller and nothing is
        // logged.
        var response = chain.proceed(request)
        try {
            requestUrl = request.url.toString()
            method = request.method.toString()
            requestBody = getRequestBody(request)
            // string() reads the whole body into memory. A null body throws here, the catch logs
            // the error, and the original response is returned.
            result = response.body!!.string()
            code = response.code
            val contentType: MediaType? = response.body!!.contentType()
            // The body has been consumed, so it is put back for the caller
            response =
                response.newBuilder()
                    .body(ResponseBody.create(contentType, result!!))
                    .build()
            // The auth token is kept out of the log
            requestHeads = request.headers.newBuilder().removeAll("Authorization").build()
                .toString().replace("\n", ",")
        } catch (e: Exception) {
            // Only the message is logged. Fields filled before the failure keep their values for
            // the summary below.
            LogUtil.e(e.message ?: "")
        } finally {
            val duration = (System.currentTimeMillis() - startTime).toString()
            // For example, a 1500-character result is logged as plain text, while an 800-character
            // one becomes JSON.
            printResult = if ((result?.length ?: 0) > 1000) {
                "$method" +
                        "请求：responseCode=$code ；用时：${duration}ms；\n requestUrl= $requestUrl \n" +
                        " requestHeads=$requestHeads\n" +
                        " requestBody=$requestBody\n" +
                        " result= $result"
            } else {
                // The true flag makes fastjson keep insertion order, so the keys print in the
                // order they are set.
                val jsonObject = JSONObject(true)
                    .also {
                        it["Method"] = method + "请求"
                        it["Code"] = code.toString()
                        it["requestHeads"] = requestHeads.toString()
                        it["Duration"] = "用时：${duration}ms"
                        it["HttpUrl"] = requestUrl.toString()
                        try {
                            // When the body is not a JSON object, parsing throws and the raw text
                            // is stored instead.
                            it["requestBody"] = JSONObject.parseObject(requestBody)
                        } catch (e: Exception) {
                            it["requestBody"] = requestBody.toString()
                        }
                        try {
                            it["result"] = JSONObject.parseObject(result)
                        } catch (e: Exception) {
                            it["result"] = result
                        }
                    }
                jsonObject.toJSONString()
            }
            // A 200 code is logged at debug level; every other code, including 0 when reading
            // failed, is logged at error level.
            if (200 == code) {
                LogUtil.d(printResult)
                // This is a plain substring test on the whole body, so a "200" anywhere counts as
                // a pass, and a null result counts as missing.
                if (result?.contains("200") != true) {
                    if (!AppUtil.IsDebug()) {
                        UMFactrory.generateCustomLog(printResult, "接口异常")
                    }
                }
            } else {
                LogUtil.e(printResult)
                if (result?.contains("200") != true) {
                    if (!AppUtil.IsDebug()) {
                        UMFactrory.generateCustomLog(printResult, "接口异常")
                    }
                }
            }
        }
        // This is the rebuilt response when the body was read, otherwise the original.
        return response
    }

    companion object {

        /**
         * Serializes the body into an okio Buffer and decodes it as UTF-8. It returns an empty
         * string when there is no request, no body, or the write fails.
         */
        fun getRequestBody(request: Request?): String {
            var requestBody = ""
            if (request == null) {
                return requestBody
            }
            val body: RequestBody = request.body ?: return requestBody
            try {
                val buffer = Buffer()
                body.writeTo(buffer)
                requestBody = buffer.readString(Charset.forName("utf-8"))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return requestBody
        }

    }


}
