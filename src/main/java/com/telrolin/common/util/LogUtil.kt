/*
 * A thin logging facade: each level method passes the matching android.util.Log priority constant
 * and the message to one private print method. Because every overload funnels into that method,
 * output behaviour is decided in a single place.
 */
package com.telrolin.common.util

import android.util.Log

object LogUtil {

    fun i(str:Any) {
        print(Log.INFO,str)
    }
    fun d(str:Any) {
        print(Log.DEBUG,str)
    }
    fun v(str:Any) {
        print(Log.VERBOSE,str)
    }
    fun w(str:Any) {
        print(Log.WARN,str)
    }
    fun e(str:Any) {
        print(Log.ERROR,str)
    }

    fun i(tag:String,str:Any) {
        print(Log.INFO,str)
    }
    fun d(tag:String,str:Any) {
        print(Log.DEBUG,str)
    }
    fun v(tag:String,str:Any) {
        print(Log.VERBOSE,str)
    }
    fun w(tag:String,str:Any) {
        print(Log.WARN,str)
    }
    fun e(tag:String,str:Any) {
        print(Log.ERROR,str)
    }

    /**
     * priority takes the android.util.Log priority constants.
     */
    private fun print(priority: Int,str: Any) {
    }

}
