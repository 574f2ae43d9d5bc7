/*
 * Date helpers in two styles. The day range uses java.time with ISO dates, and the rest use
 * SimpleDateFormat with the China locale. Each call creates its own formatter, so no formatter is
 * shared between threads.
 */
package com.telrolin.common.util

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale

object DateUtil {

    private const val PATTERN_DAY = "yyyy-MM-dd"

    /**
     * Every day from start to end, both included, as yyyy-MM-dd. An empty or unparsable date, or
     * an end before the start, gives an empty list.
     */
    fun getDatesWithStart_End(start: String, end: String): List<String> {
        val dates = ArrayList<String>()
        try {
            // LocalDate.parse accepts only the ISO form, so a month or day without its leading
            // zero fails here.
            var day = LocalDate.parse(start)
            val last = LocalDate.parse(end)
            // The loop stops only once day passes last, so last is included. Equal start and end
            // give a single entry.
            while (!day.isAfter(last)) {
                dates.add(day.toString())
                day = day.plusDays(1)
            }
        } catch (e: Exception) {
            return emptyList()
        }
        return dates
    }

    /**
     * null for a null date.
     */
    fun format(date: Date?, pattern: String): String? {
        if (date == null) {
            return null
        }
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }

    /**
     * Parses yyyy-MM-dd; null for a null or unparsable string.
     */
    fun string2Date(str: String?): Date? {
        if (str == null) {
            return null
        }
        return try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and text after a matching prefix is ignored.
            SimpleDateFormat(PATTERN_DAY, Locale.CHINA).parse(str)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Throws when the string does not match the pattern.
     */
    fun getDateFromStr(pattern: String, str: String): Date {
        // parse throws ParseException on a mismatch. The !! only satisfies the non-null return
        // type.
        return SimpleDateFormat(pattern, Locale.CHINA).parse(str)!!
    }

    fun getStrFromDate(pattern: String, date: Date): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }
}
