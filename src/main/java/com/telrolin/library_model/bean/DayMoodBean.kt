/*
 * All fields are nullable and start null, so a field missing from the JSON stays null.
 */
package com.telrolin.library_model.bean

/**
 * 每日心情（鸡汤）
 */
class DayMoodBean {
    var chickenSoupId: Int? = null
    var content: String? = null
    var img: String? = null
    var date: String? = null
    var isLike: Boolean? = null
}
