/*
 * Wraps the XNPlus statistics API under the big-data tag as one lazily created shared instance,
 * and forwards user ids to the XNPlusConfigApi singleton.
 */
package com.telrolin.common.util

import com.quatatec.plus.statistic.plus.XNPlusApi
import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.quatatec.plus.statistic.plus.XNPlusTag

class TidalHealthXNPlusAPI : XNPlusApi() {

    override fun getTag(): XNPlusTag {
        return XNPlusTag.TAG_BIG_DATA
    }

    fun setUserId(userId:String){
        XNPlusConfigApi.getInstance().setUserId(userId)
    }

    companion object {
        val instance by lazy { TidalHealthXNPlusAPI() }

        @JvmName("instanceOf") fun getInstance() = instance
    }

}
