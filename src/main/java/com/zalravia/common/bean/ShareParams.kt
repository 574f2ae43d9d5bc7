package com.zalravia.common.bean

/**
 * 分享参数
 */
class ShareParams(

    //标题
    var title:String="",

    //描述
    var content:String="",

    //分享的url
    var url:String="",

    //副标题
    var subTitle:String?="",

    //图片url
    var url_img:String?="",

    //图片list
    var list_img_url:ArrayList<String>?=null

)
