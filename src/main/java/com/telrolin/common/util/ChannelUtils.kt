/*
 * Reads the distribution channel from the manifest through GoMarketUtil and derives the ad switch
 * from it: an empty channel means no ads.
 */
package com.telrolin.common.util

import com.telrolin.common.CommonApplication

object ChannelUtils {

    /**
     * 渠道号：manifest的meta-data TD_CHANNEL_ID，没有时为""
     */
    fun getChannelId(): String {
        return GoMarketUtil.getChannelName(CommonApplication.commonAppContext) ?: ""
    }

    /**
     * 无广告渠道：没有配置渠道号的包不接广告
     */
    fun isNoAdChannel(): Boolean {
        return getChannelId().isEmpty()
    }
}
