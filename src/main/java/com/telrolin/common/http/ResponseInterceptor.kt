/*
 * Checks every response in the OkHttp chain and turns transport and business failures into
 * exceptions. It buffers the body and reads a clone of it as text. That text is parsed as
 * CommonResponse. A success status passes the untouched response on. A login-expired status makes
 * requestLogin log in synchronously, save the user and rebuild the Authorization header, and the
 * request is then sent again through the rest of the chain. Any other status becomes a
 * ServerException.
 */
package com.telrolin.common.http

import android.util.Log
import com.telrolin.common.CommonApplication
import com.telrolin.common.bean.CommonResponse
import com.telrolin.common.bean.LoginResponse
import com.telrolin.common.config.ApiConfig
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.DeviceUtil
import com.telrolin.common.util.GsonUtils
import com.telrolin.common.util.LogUtil
import com.zalravia.library_model.eventbus.EventRefreshUserInfo
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 解析响应的 status/msg；登录失效时重新登录并重发请求
 */
class ResponseInterceptor : Interceptor {

    val TAG = "ResponseInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body
        val source = responseBody?.source()
        // Asking for Long.MAX_VALUE bytes loads the whole body into the source's buffer; reading a
        // clone of it (below) leaves the body unconsumed for the converter downstream.
        source?.request(java.lang.Long.MAX_VALUE)
        // Buffer the entire body.
        val buffer = source?.buffer()
        // Get the charset
        var charset = Charset.forName("UTF-8")
        val contentType = responseBody?.contentType()
        // Uses the charset from Content-Type when present, otherwise UTF-8.
        charset = contentType?.charset() ?: charset
        val responseBodyCopy = buffer?.clone()
        val responseText = responseBodyCopy?.readString(charset)

        val code = response.code
        // Any code other than 200, including other 2xx codes such as 204, is thrown before
        // parsing; RetrofitException later maps it by this code.
        if (code != 200) {
            throw  OkHttpException(
                code,
                "网络连接异常"
            )
        }

        val commonResponse = GsonUtils.fromJson(responseText, CommonResponse::class.java)
        val encodedPath = request.url.encodedPath
        val status = commonResponse.status
        if (commonResponse.isSuccess()) {
            return response

        } else {
            // The resent request goes through chain.proceed, which reaches only the interceptors
            // after this one, so its response is not checked here again and is returned to the
            // caller as it is.
            if (status == ApiConfig.getInstance().RESPONSE_STATUS_LOGIN) {
                //登录失效的情况：重新登录，重发这次请求
                return chain.proceed(requestLogin(request))
            } else {
                // A status that is not numeric makes parseInt throw NumberFormatException, which
                // retrofitException classes as UNKNOWN.
                throw ServerException(
                    Integer.parseInt(status),
                    commonResponse.msg ?: "服务器错误，请稍后重试"
                )
            }
        }
    }

    private fun requestLogin(request: Request): Request {
        val params = HashMap<String, String>()
        params["device"] = DeviceUtil.getAndroidID(CommonApplication.getCommonAppContext())
        params["deviceType"] = "ANDROID"
        // The login call runs synchronously with execute() on the thread already handling the
        // original call.
        val response = NetWorkConfig.createQuataTecService()
            .sendPostRequestsWithUrl(
                NetWorkConfig.getHealthProjectUrl() + "login",
                params
            ).execute()
        val loginBody = response.body()?.string()
        val loginResponse = GsonUtils.fromJson(loginBody, LoginResponse::class.java)
        // An empty or unparsable body gives no loginResponse.
        val token = loginResponse?.data?.token

        // If login fails, the original request is returned unchanged and is resent with its old
        // token.
        if (loginResponse != null && loginResponse.isSuccess()) {

            val dbUser = loginResponse.data
            if (dbUser != null) {
                DBUtil.savePresentCustomDB(dbUser)
            }
            val headers =
                request.headers.newBuilder()
            // The token is swapped only when the request already carried an Authorization header,
            // matched case-insensitively; if the new token is null, the header is removed and
            // nothing replaces it.
            for (name in request.headers.names()) {
                val tokenStr = "authorization"
                if (name.equals(tokenStr, ignoreCase = true)) {
                    headers.removeAll("Authorization")
                    token?.let { headers.add("Authorization", it) }
                }
            }
            val newHeaders = headers.build()
            Log.e(TAG, newHeaders.names().toString())
            LogUtil.d("---->[end] 重新刷新之前接口 <----: success = ${token != null}")


            // headers() replaces the full header set, so the other original headers survive only
            // because newHeaders was built from them.
            return request.newBuilder().headers(newHeaders)
                .build()
        }
        return request
    }

    private fun logout() {
        //删除数据库
        DBUtil.deleteAllUserTab()
        //退出登录
        EventBusFactoty.post(EventRefreshUserInfo())
    }
}
