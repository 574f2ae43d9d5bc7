/*
 * Turns the home page's start and end dates into day lists for the four pie parts.
 * getPieChartDatas calls getPart once per part. getPart parses both ends with strToDate and steps
 * one day at a time, formatting each day with dateToStr. Both helpers use the "yyyy-MM-dd"
 * pattern.
 */
package com.caldania.zhushou.widget.piechart

import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.piechart.PieChartBean
import com.telrolin.library_model.bean.piechart.PieChartDatas

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Builds the pie chart parts of a cycle and converts dates for it.
 */
object PieChartDataUtil {

    /**
     * Fills datas.pieChartDatas with the four parts in drawing order: period, beauty week, fat-loss
     * (sport) week, pre-period. Each part lists its days from start to end inclusive as
     * "yyyy-MM-dd". A part without both dates gets an empty day list. Returns the same object.
     */
    fun getPieChartDatas(datas: HomePageDatas): HomePageDatas {
        datas.pieChartDatas = arrayListOf(
            getPart(PieChartDatas.PART_ID_PERIOD, datas.periodStart, datas.periodEnd),
            getPart(PieChartDatas.PART_ID_BEAUTY, datas.beautyGoldenWeekStart, datas.beautyGoldenWeekEnd),
            getPart(PieChartDatas.PART_ID_SPORT, datas.movementGoldenWeekStart, datas.movementGoldenWeekEnd),
            getPart(PieChartDatas.PART_ID_PRE, datas.prePeriodStart, datas.prePeriodEnd)
        )
        return datas
    }

    private fun getPart(partId: Int, start: String?, end: String?): PieChartDatas {
        return PieChartDatas().apply {
            this.partId = partId
            if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
                // Example: a start on the 28th of a 30-day month and an end on the 2nd of the next
                // month give five days.
                var date = strToDate(start)
                // A malformed date throws here, and nothing in this object catches it, so the
                // whole getPieChartDatas call fails.
                val endDate = strToDate(end)
                // An end before the start gives an empty list because the loop test fails at once.
                // Equal dates give one day.
                while (!date.isAfter(endDate)) {
                    dateList.add(PieChartBean().apply { dateStr = dateToStr(date) })
                    date = date.plusDays(1)
                }
            }
        }
    }

    fun dateToStr(date: LocalDate): String {
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }

    /**
     * Throws on text that is not "yyyy-MM-dd", an empty string included.
     */
    fun strToDate(strDate: String): LocalDate {
        return LocalDate.parse(strDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }
}
