/*
 * Carries an empty page's error text, page type code and optional tag.
 */
package com.zalravia.library_model.bean

/**
 * 空页面
 */
class EmptyPageBean(var errorStr:String="",var pageType:Int = EMPTY_TYPE_NET_ERROR,
                    var tag:String?="",) {



    /**
     * The type codes are 0, 2 and 3, and 0 (network error) is the default pageType.
     */
    companion object{
        //网络失败
        val EMPTY_TYPE_NET_ERROR=0

        //数据解析失败
        public var EMPTY_TYPE_DATA_ERROR=2

        //暂无数据
        public var EMPTY_TYPE_NO_DATA=3
    }
}
