/*
 * Builds the header map that HeadsInterceptor attaches to requests, along with the request bodies
 * for JSON calls and file uploads. Header values go through getOkHttp3HeadValue so that OkHttp's
 * header checks do not reject them. File uploads are sent as a multipart body holding the file
 * part and a sign field. The sign is derived from the file's MD5 and an upload key taken from
 * NetWorkConfig.
 */
package com.telrolin.common.http

import com.alibaba.fastjson.JSONObject
import com.telrolin.common.CommonApplication
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.DeviceUtil
import com.telrolin.common.util.FileUtil
import com.telrolin.common.util.MD5Utils
import com.telrolin.common.util.filterEmoji
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object HttpRequestUtil {

    /**
     * The map is rebuilt on every call, so a new token or version takes effect on the next
     * request.
     */
    fun getHttpHeaders(): HashMap<String, Any> {
        val heads = HashMap<String, Any>()
        heads["build"] =
            getOkHttp3HeadValue(DeviceUtil.getVersionCode(CommonApplication.commonAppContext))
        heads["version"] =
            getOkHttp3HeadValue(DeviceUtil.getVersionName(CommonApplication.commonAppContext))
        heads["Client-Type"] = "android"
        // The metadata value is used as it stands; only the fallback for a missing value goes
        // through the sanitizer.
        heads["channel"] =
            DeviceUtil.getAppMetaData(
                CommonApplication.commonAppContext,
                "TD_CHANNEL_ID"
            ) ?: getOkHttp3HeadValue("")
        // With no present record or no token, the header is still sent, holding the sanitized
        // empty fallback.
        heads["Authorization"] = getOkHttp3HeadValue(DBUtil.getPresentCustomDB()?.token ?: "")
        return heads
    }


    /**
     * Serializes the object with fastjson and sends it as UTF-8 JSON.
     */
    fun getRequestBodyForJson(params: JSONObject): RequestBody {
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), params.toJSONString())
    }

    fun getCommonRequestBodyForJson(params: JSONObject): RequestBody {
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), params.toJSONString())
    }

    /**
     * The sign is the MD5 of the lowercase file hash concatenated with the upload key. If the hash
     * comes back null, Kotlin's nullable plus puts the text "null" in its place.
     */
    fun getRequestBodyForFile(file: File): RequestBody {
        val md5 = FileUtil.getFileMD5(file)?.lowercase()
        val sign = MD5Utils.encryptToMD5(md5 + NetWorkConfig.getUploadMd5Key())
        val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // The map holds only the sign, and each entry becomes a plain form field after the file
        // part.
        val params: MutableMap<String, String> = HashMap()
        params["sign"] = sign
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        builder.addPart(body)
        params.map {
            builder.addFormDataPart(it.key, it.value)
        }
        return builder.build()
    }

    /**
     * Builds the same body as the overload above, but the file part is named by fileName instead
     * of the file's own name.
     */
    fun getRequestBodyForFile(file: File, fileName: String): RequestBody {
        val md5 = FileUtil.getFileMD5(file)?.lowercase()
        val sign = MD5Utils.encryptToMD5(md5 + NetWorkConfig.getUploadMd5Key())
        val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", fileName, requestFile)
        val params: MutableMap<String, String> = HashMap()
        params["sign"] = sign
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        builder.addPart(body)
        params.map {
            builder.addFormDataPart(it.key, it.value)
        }
        return builder.build()
    }

    /**
     * If any character is outside what OkHttp allows in a header value, the whole value is
     * replaced by "formatError". For example, the version name "1.2é" becomes "formatError", since
     * é is above 0x7F. The result is then passed through filterEmoji either way.
     */
    private fun getOkHttp3HeadValue(source: String): String {
        var dest = source
        var hasInvalidChar = false
        for (i in 0 until source.length) {
            val ch = source[i]
            // && binds tighter than ||, so this flags control characters other than tab, plus DEL
            // and every non-ASCII character.
            if (ch.code <= 0x1F && ch != '\t' || ch.code >= 0x7f) {
                hasInvalidChar = true
            }
        }
        if (hasInvalidChar) {
            dest = "formatError"
        }
        return dest.filterEmoji()
    }

}
