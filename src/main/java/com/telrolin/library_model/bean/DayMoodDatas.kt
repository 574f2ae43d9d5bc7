/*
 * Wraps the daily mood entries under the field name list, which is null when absent.
 */
package com.telrolin.library_model.bean

class DayMoodDatas {
    var list: List<DayMoodBean>? = null
}
