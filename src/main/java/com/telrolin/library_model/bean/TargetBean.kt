/*
 * Goal card fields; GuideTest saves it with step 1, 2, 3 and currentStep 1.
 */
package com.telrolin.library_model.bean

/**
 * 引导目标，也用来保存引导进度（currentStep、step）
 */
class TargetBean {
    var title: String? = ""
    var describe: String? = ""
    var backgroundImage: String? = ""
    var expect: Any? = null
    var currentStep: Int? = null
    var step: List<Int>? = null
}
