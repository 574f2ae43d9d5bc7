/*
 * Carries period records, forecasts and two averages for the calendar. The eight all* lists hold
 * day strings: actual and forecast days, each split into period, pre-period, ovulation period and
 * ovulation day. They start as empty lists, so code that fills them can add to them without first
 * checking for null.
 */
package com.telrolin.library_model.bean

/**
 * 经期日历数据。The all* day lists are filled on the client from list and forecast, so they start
 * empty rather than null.
 */
class MainCalendarDatas {
    var list: ArrayList<PeriodBean>? = ArrayList()
    var forecast: List<PeriodBean>? = emptyList()

    //平均经期天数
    var averageDays: Int? = null

    //平均周期天数
    var cycleDays: Int? = null

    var allPeriodDays: ArrayList<String>? = ArrayList()
    var allPrePeriodDays: ArrayList<String>? = ArrayList()
    var allOvulationPeriodDays: ArrayList<String>? = ArrayList()
    var allOvulationDays: ArrayList<String>? = ArrayList()
    var allForecastPeriodDays: ArrayList<String>? = ArrayList()
    var allForecastPrePeriodDays: ArrayList<String>? = ArrayList()
    var allForecastOvulationPeriodDays: ArrayList<String>? = ArrayList()
    var allForecastOvulationDays: ArrayList<String>? = ArrayList()
}
