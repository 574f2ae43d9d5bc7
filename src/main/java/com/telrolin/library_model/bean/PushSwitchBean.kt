/*
 * One push toggle row: a title, an int state and an untyped flag.
 */
package com.telrolin.library_model.bean

/**
 * 推送开关：pushState 0开 1关
 */
class PushSwitchBean {
    var title: String? = ""
    var pushState: Int = 0
    var flag: Any = ""
}
