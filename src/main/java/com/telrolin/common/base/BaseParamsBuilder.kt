/*
 * A plain mutable options object. Callers start from build() and set the fields directly, because
 * there are no chaining setters.
 */
package com.telrolin.common.base

/**
 * Request options read by BaseRepository. build() gives the defaults: no loading message, tied to
 * the ViewModel, loading state posted, earlier request kept, no retry.
 */
class BaseParamsBuilder {

    //加载中提示文字
    var loadingMessage: String? = null

    //是否随ViewModel一起取消请求
    var isCancelNet: Boolean = true

    //是否发送加载中状态
    var isShowDialog: Boolean = true

    //是否先取消上一个请求
    var isDispose: Boolean = false

    //失败重试次数
    var retryCount: Int = 0

    companion object {
        /**
         * Returns a fresh instance on every call, so changing one request's options never affects
         * another request.
         */
        fun build(): BaseParamsBuilder {
            return BaseParamsBuilder()
        }
    }
}
