/*
 * Restricts input to a non-negative decimal amount with at most digits places after the point.
 * DigitsKeyListener first limits the edit to digits and a point. The checks below then return
 * either the text to insert or "" to reject the edit.
 */
package com.telrolin.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

/**
 * 过滤器 金额数字有效性校验
 */
class MoneyValueFilter : DigitsKeyListener(false, true) {

    companion object {
        private const val TAG = "MoneyValueFilter"
    }

    // 控制小数点后几位数字
    private var digits = 2

    /**
     * 用于设置小数点后数字的精度
     * @param d 小数点后的数字个数
     * @return 当前[MoneyValueFilter]对象
     */
    fun setDigits(d: Int): MoneyValueFilter {
        // Returns this so the call can be chained when the filter is created; the default is two
        // places.
        digits = d
        return this
    }


    /**
     * 用于过滤输入的内容
     * @param source CharSequence
     * @param start Int
     * @param end Int
     * @param dest Spanned
     * @param dstart Int
     * @param dend Int
     * @return CharSequence?
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = super.filter(source, start, end, dest, dstart, dend)

        var modify = source
        var srcStart = start
        var srcEnd = end

        result?.let {
            // 如果keyListener返回了过滤结果,则改用过滤后的字符参与判断
            modify = it
            srcStart = 0
            srcEnd = it.length
        }

        val srcLength = srcEnd - srcStart

        // 若要插入的子串长度为0时
        // 直接返回即可
        // 场景:delete,backspace
        if (srcLength == 0) {
            return modify
        }

        // 如果在第一位上输入 '.' ,则用 "0." 替换
        if (modify.toString() == "." && dstart == 0) {
            return "0."
        }

        // 原串为 "0" 时,只允许输入 '.'
        if (modify.toString() != "." && dest.toString() == "0") {
            // This also rejects digits typed before the 0, so a field holding "0" can only grow by
            // a point.
            return ""
        }

        // 获取原串的长度,我们待会儿进行计算的时候需要用到
        val destLength = dest.length

        // 若原串.后面的小数部分加上插入的字符后位数大于设定值
        // 也是需要拒绝的

        // 获取原串.出现的位置
        var dotPos: Int

        // 在插入位置之前查找原串中的.

        run outside@{
            (0 until dstart).forEach {
                // forEach is inline, so these returns leave filter itself. With 2 places, typing
                // "4" at the end of "12.3" gives dotPos 3 and 4 - 3 + 1 = 2, which is accepted;
                // typing after "12.34" gives 3, which is rejected. The count uses the whole dest
                // length, so a selected span being replaced still counts.
                if (dest[it] == '.') {
                    // +1是因为.得包含了,所以我们直接在加1了
                    dotPos = it + 1
                    // 如果当前添加的字符插入到了.的后面,同时加原来的.后的字符如果超出了指定的位数
                    // 拒绝添加
                    if ((destLength - dotPos + srcLength) > digits) {
                        return ""
                    } else {
                        // 否则就是返回合法的,此时将source通过SpannableStringBuilder包装一下
                        return SpannableStringBuilder(modify, srcStart, srcEnd)
                    }
                }
            }
        }

        // 如果插入位置之前没有.,我们则去判断插入的字符串中是否是合法的小数位
        run inside@{
            (srcStart until srcEnd).forEach {
                // This point is reached only when no point precedes the insertion. Pasting ".456"
                // after "12" with 2 places gives 2 - 2 + (4 - 1) = 3, which is rejected, while
                // ".45" gives 2 and is accepted. return@inside ends the run block, not filter.
                if (modify[it] == '.') {
                    dotPos = it + 1
                    // 来到这里代表插入位置之前不存在.且当前插入的串中有.分割
                    if ((destLength - dend + (srcEnd - dotPos)) > digits) {
                        // 如果当前添加的字符串小数位数大于配置值,则拒绝添加
                        return ""
                    }
                    return@inside
                }
            }
        }

        // 最后返回插入的字符串即可
        return SpannableStringBuilder(modify, srcStart, srcEnd)
    }

}
