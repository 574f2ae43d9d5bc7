/*
 * Holds the home page's period type and its nullable encyclopedia, column and habit lists.
 */
package com.telrolin.library_model.bean

/**
 * 首页列表：百科、专栏和习惯
 */
class HomePageListDatas {
    var periodType: Int? = null
    var encyclopediaList: List<Encyclopedia>? = null
    var specialColumnList: List<SpecialColumn>? = null
    var habitList: List<HabitBean>? = null
}
