/*
 * A home-page column with link, image and habits; mHabitList holds those habits regrouped into
 * rows.
 */
package com.telrolin.library_model.bean

/**
 * 首页专栏。mHabitList is built on the client, two habits per row.
 */
class SpecialColumn {
    var name: String? = ""
    var url: String? = ""
    var img: String? = ""
    var habitList: List<HabitBean>? = emptyList()
    var mHabitList: ArrayList<ArrayList<HabitBean>>? = ArrayList()
}
