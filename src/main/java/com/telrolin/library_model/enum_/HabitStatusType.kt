/*
 * Maps the habit tab's row kinds to int codes 1, 2 and 3.
 */
package com.telrolin.library_model.enum_

/**
 * 习惯页列表条目类型：添加、内容、日历
 */
enum class HabitStatusType(var type: Int) {
    ADD(1),
    CONTNET(2),
    CALENDAR(3)
    ;
}
