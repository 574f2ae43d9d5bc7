/*
 * Converts LocalDate values to and from yyyy-MM-dd strings and counts the days between two dates
 * using their epoch-day numbers.
 */
package com.caldania.zhushou.util.guide

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.math.abs

/**
 * 本地时间处理
 */
object LocalDateUtil {
    /**
     * LocalDate转化为字符串
     */
    fun dateToStr(date: LocalDate): String {
        var result = ""
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            result = date.format(formatter)
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 字符串转化为localDate
     */
    fun strToDate(dateStr: String): LocalDate?{
        // This stays null when dateStr does not match yyyy-MM-dd, so callers must handle a null
        // date.
        var result:LocalDate?=null
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            result = LocalDate.parse(dateStr, formatter)
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 计算日期时间之间的天数
     */
    fun betweenAbs(startDate: LocalDate, endDate: LocalDate):Int{
        // The order of the two dates does not matter: epoch days 97 and 100 give 3 either way.
        return abs((endDate!!.toEpochDay() -startDate!!.toEpochDay()).toInt())
    }

    /**
     * 计算日期时间之间的天数
     */
    fun between(startDate: LocalDate, endDate: LocalDate):Int{
        // The result is signed as start minus end: a start at epoch day 10 and an end at 7 gives
        // 3, and swapping them gives -3.
        return (startDate!!.toEpochDay() -endDate!!.toEpochDay()).toInt()
    }

}
