/*
 * Extension helpers for strings, numbers and Context: string storage in one fixed preferences
 * file, date formatting, sex labels, compact number text, format checks, lenient parsing, emoji
 * stripping and a file provider authority.
 */
package com.telrolin.common.util

import android.content.Context
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

const val CREDIT_CUSTOMER: String = "credit_customer"
const val CUSTOMER: String = "customer"

fun Context.sharedPreferencesPutString(key: String, value: String) {
    // Mode 0 is MODE_PRIVATE; commit writes synchronously and its success flag is dropped.
    var preferences = getSharedPreferences(CREDIT_CUSTOMER, 0)
    preferences.edit().run {
        putString(key, value)
        commit()
    }
}

fun Context.sharedPreferencesGetString(key: String): String {
    var preferences = getSharedPreferences(CREDIT_CUSTOMER, 0)
    // An absent key and a stored empty string both give "".
    return if (preferences.contains(key)) {
        preferences.getString(key, "") ?: throw NullPointerException()
    } else {
        ""
    }
}


/**
 * The receiver is the pattern, e.g. "yyyy-MM-dd".getCurrentDateTime().
 */
fun String.getCurrentDateTime(): String {
    val time = System.currentTimeMillis()
    val dateFormat = SimpleDateFormat(this, Locale.CHINA)
    return dateFormat.format(time).toString()
}

/**
 * Any value other than "1", including "", maps to the second label.
 */
fun String.getSexStr(): String =
    if ("1".equals(this)) {
        "男"
    } else {
        "女"
    }


/**
 * 12345 becomes 1.2345, formatted "1.2" plus "w"; 9999 stays "9999".
 */
fun Int.paseTenThousand(): String = DecimalFormat("0.0").let {
    if (this >= 10000) {
        it.format((this.toFloat() / 10000)) + "w"
    } else {
        "$this"
    }
}

/**
 * 校验18位身份证号格式
 */
fun String.checkIdCard(): Boolean =
    "^\\d{17}[\\d|X]$".toRegex().matches(this)

/**
 *  检查手机号是否正确
 *
 */
fun String.isMobileNO(): Boolean =
    "^(?!1{11})1[0-9]{10}$".toRegex().matches(this)

fun String.checkEmailAddress(): Boolean =
    "^([a-zA-Z0-9_\\-]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$".toRegex()
        .matches(this)

//将字符串转成数字 (a number with a fraction, or out of range, gives 0 as well)
fun String.parseLong(): Long = if ("" != this && this.isNumeric()) {
    this.toLongOrNull() ?: 0
} else {
    0
}

/**
 * The isNumeric gate makes "0", "-5" and "1e3" return 0.0, while "0.5" returns 0.5.
 */
fun String.parseDouble(): Double = if ("" != this && this.isNumeric()) {
    this.toDouble()
} else {
    0.0
}

fun String.parseFloat(): Float = if ("" != this && this.isNumeric()) {
    this.toFloat()
} else {
    0f
}

fun String.parseInt(): Int = if ("" != this && this.isNumeric()) {
    this.toIntOrNull() ?: 0
} else {
    0
}


fun String.isNumeric(): Boolean {
    // Only unsigned decimals with a non-zero digit pass: "0.5" and "007" pass, "0", "-1", ".5" and
    // "5." fail.
    var pattern = Pattern.compile("^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$")// 判断非零数字的正则表达式
    var match = pattern.matcher(this)
    if (match.matches() === false) {
        return false
    } else {
        return true
    }

}


/**
 * source defaults to the receiver; the first two classes span supplementary code points, the
 * others BMP symbol and private-use ranges.
 */
fun String.filterEmoji(source: String = this): String {
    var pattern = Pattern.compile(
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[\uE000-\uF8FF]",
        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
    )
    var emojiMatcher =
        pattern.matcher(source)
    // With no match the input is returned unchanged, skipping the replace.
    return if (emojiMatcher.find()) {
        emojiMatcher.replaceAll("")
    } else source

}

/**
 * Builds the same string as getAuthArityName below.
 */
fun AUTHARITYNAME(context: Context) = context.packageName + ".fileProvider"

/**
 * Int counterpart of the String version: 1 maps to the first label, anything else to the second.
 */
fun Int.getSexStr(): String {
    return if (this == 1) {
        "男"
    } else {
        "女"
    }
}

fun getAuthArityName(context: Context) = context.packageName + ".fileProvider"
