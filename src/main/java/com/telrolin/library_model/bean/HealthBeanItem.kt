/*
 * One health-state option: server fields plus a client-only isChecked flag.
 */
package com.telrolin.library_model.bean

/**
 * 健康状态选项
 */
class HealthBeanItem {
    /**
     * These defaults hold only when the JSON leaves a field out; an explicit null overrides them.
     */
    var physiologicalStateId: Int? = 0
    var name: String? = ""
    var cover: String? = ""

    //数值（体重、体温）
    var remake: String? = ""

    //是否显示数值
    var remakeFlag: Boolean? = false

    //当天是否已记录
    var isRecord: Boolean? = false

    /**
     * Client-side selection, seeded from isRecord when the details load.
     */
    var isChecked: Boolean = false
}
