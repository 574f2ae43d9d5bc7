/*
 * Fields start as empty strings, but an explicit null in the JSON still sets them to null.
 */
package com.telrolin.library_model.bean

/**
 * 首页百科
 */
class Encyclopedia {
    var img: String? = ""
    var name: String? = ""
    var url: String? = ""
}
