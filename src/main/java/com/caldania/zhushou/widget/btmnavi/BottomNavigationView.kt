/*
 * Builds a horizontal row of up to five equal-width items, each holding an icon, a title and a tip
 * badge, and reports taps by index through onSelectedListener. Selection is shown only by
 * checkedIndex, which pushes the checked flag into each item's icon, title and background; taps do
 * not call it, so the owner or bindViewPager must. init should run once, with the listener already
 * set. The badge count lives as the tip view's text and is parsed back when read.
 */
package com.caldania.zhushou.widget.btmnavi

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager

import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.caldania.zhushou.util.CommonUtils
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.LogUtil

import java.util.ArrayList

/**
 * 最多五个item
 */
class BottomNavigationView : LinearLayout {

    /**
     * Receives the index of a tapped item, and index 0 once at the end of init.
     */
    var onSelectedListener: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )
        orientation = HORIZONTAL
    }

    fun init(humpW: Float, humpH: Float, drawable: ArrayList<Int>, titleColor: ColorStateList, title: ArrayList<String>) {
        // Icons and titles pair by position, so their counts must match and at most five are
        // allowed; otherwise init throws before adding any view.
        if (drawable.size != title.size) {
            throw Throwable("不一致")
        }
        if (drawable.size > 5) {
            throw Throwable("最多五个")
        }
        for (i in 0 until drawable.size) {
            // 添加view
            LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_navi, LinearLayout(context), false).let {
                        it.layoutParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                        )
                        val lp = it.layoutParams as LayoutParams
                        lp.weight = 1F

                        // 设置背景色
                        val bgDrawable = BottomNavigationBackgroundDrawable()
                        bgDrawable.humpWidth = humpW
                        bgDrawable.humpHeight = humpH
                        bgDrawable.color = ContextCompat.getColor(it.context, R.color.base_window_bg_f2f2)
                        bgDrawable.backgroundColor = Color.parseColor("#FFFFFF")
                        bgDrawable.strokeWidth = CommonUtils.dip2px(it.context, 1F)
                        it.background = bgDrawable

                        // 添加图标
                        it.findViewById<BottomNavigationImageView>(R.id.iv_btm_icon).let { iv ->
                            iv.setImageResource(drawable[i])
                        }

                        // 添加文本
                        it.findViewById<TextView>(R.id.tv_btm_text).let { tv ->
                            tv.text = title[i]
                        }
                        it.findViewById<TextView>(R.id.tv_btm_text).setTextColor(titleColor)

                        it.setOnClickListener { v ->
                            Tracker.onClick(v)
                            onSelectedListener?.invoke(i)
                        }

                        addView(it)
                    }
        }
        // Checks before reporting, so the listener sees the first item already selected.
        checkedIndex(0)
        onSelectedListener?.invoke(0)
    }

    fun checkedIndex(index: Int) {
        // An index outside 0 until childCount leaves every item unchecked. The casts rely on the
        // item layout using BottomNavigationTextView and on the background set in init.
        for (i in 0 until childCount) {
            getChildAt(i).findViewById<BottomNavigationImageView>(R.id.iv_btm_icon)
                    .checked = i == index
            getChildAt(i).findViewById<BottomNavigationTextView>(R.id.tv_btm_text)
                    .checked = i == index
            getChildAt(i).background?.let ll@{ bg ->
                (bg as BottomNavigationBackgroundDrawable).setChecked(
                        i == index
                )
            }
        }
    }

    fun bindViewPager(vp : ViewPager){
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page selection moves the checked item; scroll callbacks are ignored.
            override fun onPageSelected(position: Int) {
                checkedIndex(position)
            }
        })
    }

    fun setTipNum(pos: Int, num: Int) {
        LogUtil.d("===setTipNum")
        if (pos < childCount) {
            val textTip = this[pos].findViewById<TextView>(R.id.tv_btm_tip)
            textTip.text = num.toString()
            // The text still becomes "0" when hidden, so getTipNum and addTipNum go on counting
            // from it.
            if (num == 0) {
                textTip.visibility = View.INVISIBLE
            } else {
                textTip.visibility = View.VISIBLE
            }
        }
    }

    fun addTipNum(pos: Int) {
        LogUtil.d("===addTipNum")
        if (pos < childCount) {
            val textTip = this[pos].findViewById<TextView>(R.id.tv_btm_tip)
            // Text that AppUtil.parseInt returns null for counts as 0, so the badge then shows 1.
            textTip.text = ((AppUtil.parseInt(textTip.text.toString()) ?: 0) + 1).toString()
            textTip.visibility = View.VISIBLE
        }
    }

    fun getTipNum(pos: Int): Int {
        if (pos < childCount) {
            val textTip = this[pos].findViewById<TextView>(R.id.tv_btm_tip)
            // Returns 0 for an unparseable badge and for pos at or past childCount.
            return AppUtil.parseInt(textTip.text.toString()) ?: 0
        }
        return 0
    }
}
