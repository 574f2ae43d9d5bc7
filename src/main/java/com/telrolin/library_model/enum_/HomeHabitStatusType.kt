/*
 * Gives the two home habit row kinds the int codes 1 and 2.
 */
package com.telrolin.library_model.enum_

/**
 * 首页习惯条目类型：未添加、已添加
 */
enum class HomeHabitStatusType(var type: Int) {
    ADD(1),
    ADDED(2)
    ;
}
