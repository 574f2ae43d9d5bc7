/*
 * Every field stays null when the server leaves it out.
 */
package com.telrolin.library_model.bean

/**
 * 周期分析：平均经期天数、平均周期天数和各次经期（按时间升序，各自的averageDays为经期长度，
 * cycleDays为周期长度）
 */
class AnalyseBean {
    var averageDays: Int? = null
    var cycleDays: Int? = null
    var list: List<PeriodBean>? = null
}
