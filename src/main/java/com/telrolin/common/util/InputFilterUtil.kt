/*
 * Hands out a new MoneyValueFilter on every call, one per EditText that needs it.
 */
package com.telrolin.common.util

import android.text.InputFilter

object InputFilterUtil {

    /**
     * 数字输入，最多两位小数
     */
    fun getPercent(): InputFilter {
        return MoneyValueFilter()
    }
}
