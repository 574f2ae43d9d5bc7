package com.zalravia.common.bean

/**
 * 跳转微信小程序：原始id和页面路径
 */
class MinProgranceBean(var userName: String? = "", var path: String? = "") {
}
