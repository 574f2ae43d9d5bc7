/*
 * Starts as an empty list, so a response without the field reads as no icons, unless the JSON sets
 * it to null.
 */
package com.telrolin.library_model.bean

/**
 * 某天记录的健康状态图标
 */
class HealthRecordBean {
    var physiologicalStateTypeList: List<String>? = emptyList()
}
