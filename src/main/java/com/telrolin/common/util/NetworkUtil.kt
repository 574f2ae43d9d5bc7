/*
 * Reports whether the device has a connected network, classifies the active network, and rewrites
 * query parameters in URL strings. Both connectivity checks and getNetworkType read
 * ConnectivityManager.activeNetworkInfo, and the no-argument check takes its Context from
 * CommonApplication.commonAppContext instead of the caller. The two replaceParam overloads share
 * one matching rule: find key= at the start or after '?' or '&', overwrite its value up to the
 * next '&', or else append the pair. The map overload applies that rule once per entry, each time
 * on the previous result.
 */
package com.telrolin.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import com.telrolin.common.CommonApplication

object NetworkUtil {
    /**
     * NETTYPE_* values are what getNetworkType returns; 0 stands for no network or any other type.
     */
    val NETTYPE_WIFI = 1
    val NETTYPE_CMWAP = 2
    val NETTYPE_CMNET = 3
    /**
     * Gives true only when an active network exists, reports isConnected, and its state is
     * CONNECTED. With no active network the result is false.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            val ni = cm.activeNetworkInfo
            if (ni != null && ni.isConnected) {
                return ni.state == NetworkInfo.State.CONNECTED
            }
        }
        return false
    }

    /**
     * Same check as the overload above, but it reads the context from
     * CommonApplication.commonAppContext rather than from the caller.
     */
    fun isNetworkConnected(): Boolean {
        val cm =
        CommonApplication.commonAppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            val ni = cm.activeNetworkInfo
            if (ni != null && ni.isConnected) {
                return ni.state == NetworkInfo.State.CONNECTED
            }
        }
        return false
    }

    /**
     * 获取当前的网络状态 ，0：没有网络或其他网络 1：WIFI网络2：wap网络3：net网络
     */
    fun getNetworkType(context: Context): Int {
        var netType = 0
        // Goes through applicationContext, so any Context, such as an Activity, can be passed.
        val connMgr = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr?.activeNetworkInfo
        if (networkInfo == null) {
            return netType
        }
        val nType = networkInfo.type
        // A mobile network is classified by its extraInfo. When extraInfo is empty the result
        // stays 0. For example, "CMNET" lowercases to "cmnet" and gives 3, while "cmwap" or any
        // other non-empty value gives 2.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            val extraInfo = networkInfo.extraInfo
            if (!TextUtils.isEmpty(extraInfo)) {
                netType = if (extraInfo!!.lowercase() == "cmnet") {
                    NETTYPE_CMNET
                } else {
                    NETTYPE_CMWAP
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI
        }
        return netType
    }

    /**
     * Leaves url unchanged if url or value is blank. Otherwise it replaces the value of the first
     * parameter named key (not one whose name only ends in key) or appends the pair. Example: "a?x=1&y=2", x, 5 gives "a?x=5&y=2". "a?y=2" gives
     * "a?y=2&x=5", and "a" gives "a?x=5".
     */
    fun replaceParam(url: String, key: String, value: String): String {
        var temp = url
        if (temp.isNotBlank() && value.isNotBlank()) {
            // Only a whole parameter name counts: "key=" at the start or after '?' or '&'.
            val startIndex = Regex("(^|[?&])${Regex.escape(key)}=").find(temp)?.let { it.range.first + it.groupValues[1].length } ?: -1
            // startIndex points at the first letter of the key, after any '?' or '&' that the
            // regex consumed.
            if (startIndex != -1) {
                val stringBuilder = StringBuilder()
                stringBuilder.append(temp.substring(0, startIndex))
                stringBuilder.append("$key=")
                stringBuilder.append(value)
                // Text from the next '&' onward is kept, so later parameters survive. When no '&'
                // follows, the new value ends the string: "a?y=2&x=1" with x and 5 gives
                // startIndex 6 and "a?y=2&x=5".
                val endIndex = temp.indexOf("&", startIndex)
                if (endIndex != -1) {
                    stringBuilder.append(temp.substring(endIndex))
                }
                temp = stringBuilder.toString()
            } else {
                // No match, so the pair is appended with '&' when a query already exists and with
                // '?' otherwise.
                temp = if (temp.contains("?")) {
                    "$temp&$key=$value"
                } else {
                    "$temp?$key=$value"
                }
            }
        }
        return temp
    }

    /**
     * Applies each entry in the HashMap's iteration order, and each entry works on the result of
     * the one before. A blank url comes back unchanged. Example: "a?x=1" with {x=5, z=7} gives
     * "a?x=5&z=7" in either order.
     */
    fun replaceParam(url: String, param: HashMap<String, String>): String {
        var temp = url
        for (key in param.keys) {
            if (temp.isBlank()) {
                break
            }
            // A null value becomes "" and is then skipped as blank.
            var value = param[key]?:""
            if (value.isBlank()) {
                continue
            }
            val startIndex = Regex("(^|[?&])${Regex.escape(key)}=").find(temp)?.let { it.range.first + it.groupValues[1].length } ?: -1
            if (startIndex != -1) {
                val stringBuilder = StringBuilder()
                stringBuilder.append(temp.substring(0, startIndex))
                stringBuilder.append("$key=")
                stringBuilder.append(value)
                val endIndex = temp.indexOf("&", startIndex)
                if (endIndex != -1) {
                    stringBuilder.append(temp.substring(endIndex))
                }
                temp = stringBuilder.toString()
            } else {
                temp = if (temp.contains("?")) {
                    "${temp}&$key=${value}"
                } else {
                    "${temp}?$key=${value}"
                }
            }
        }
        return temp
    }

}
