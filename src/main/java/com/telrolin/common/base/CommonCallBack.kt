/*
 * Callback contract for Retrofit calls with empty default bodies, so implementers override only
 * the outcomes they use; responses arrive as strings.
 */
package com.telrolin.common.base

import okhttp3.ResponseBody

import retrofit2.Call

interface CommonCallBack {
    fun onError(call: Call<ResponseBody>?, t: Throwable?) {

    }
    fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

    }
    /**
     * @param response 服务端返回结果的字符串
     */
    fun onResponse(call: Call<ResponseBody>?, response:String) {

    }
    fun onSuccess(call: Call<ResponseBody>?, response:String) {

    }
}
