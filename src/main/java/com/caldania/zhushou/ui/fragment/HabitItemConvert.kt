/*
 * Row binder for the habit list, called with a view holder and a HabitBean, that reads edit mode,
 * the month names and needCheckIn from the fragment. Card rows show the cover, the name, an
 * hour:minute time, a play button for media types, a delete icon in edit mode and the check-in
 * animation state. Calendar rows show a late-check-in tip and set up a two-month calendar for the
 * item. The child views given click listeners here report back through the adapter's child-click
 * handling.
 */
package com.caldania.zhushou.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.factory.QMUIFactory
import com.telrolin.common.util.DateUtil
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.enum_.HabitStatusType
import java.text.SimpleDateFormat
import java.time.YearMonth
import java.util.Date

/**
 * Binds one habit row according to item.mItemType: ADD, CONTNET (card) or CALENDAR (expanded month
 * view). Any other value binds nothing.
 */
class HabitItemConvert(private val listener: RecycleViewInitListener) : (BaseViewHolder, HabitBean) -> Unit {

    override fun invoke(helper: BaseViewHolder, item: HabitBean) {
        when (item.mItemType) {
            HabitStatusType.ADD.type -> {
                helper.setVisible(R.id.tv_bottom_desc, false)
            }
            HabitStatusType.CONTNET.type -> {
                listener.fragment.mActivity.let {
                    ImageLoadFactory.display(it, item.cover, helper.getView(R.id.iv_content))
                }
                // The personal time meTime is used when it is not empty, otherwise the default
                // time. It is parsed as HH:mm:ss and shown by %tR as 24-hour HH:MM, e.g.
                // "07:30:00" becomes "07:30".
                var habitTime = SimpleDateFormat("HH:mm:ss").parse((if (item.meTime.isNullOrEmpty()) item.time else item.meTime).toString())
                val timeText = String.format("%tR", habitTime)
                helper.setText(R.id.tv_desc, item.name ?: "")
                    .setText(R.id.tv_edit_time, timeText)
                QMUIFactory.setRadiusAndShadow(listener.fragment.mActivity, helper.getView<QMUILinearLayout>(R.id.qll_paly), 40)
                when (item.type) {
                    // Types 1, 2 and 4 show the play button: type 1 gets the video icon, and 2 and
                    // 4 get the article icon. BaseViewHolder.setGone(id, true) makes the view
                    // visible, and false makes it gone.
                    1, 2, 4 -> {
                        if (item.type == 1) {
                            helper.setImageResource(R.id.iv_type, R.mipmap.ic_item_calendar_video)
                        } else {
                            helper.setImageResource(R.id.iv_type, R.mipmap.ic_item_calendar_article)
                        }
                        helper.setGone(R.id.qll_paly, true)
                    }
                    else -> helper.setGone(R.id.qll_paly, false)
                }

                helper.addOnClickListener(R.id.qll_paly)

                //是否展示删除item 并且单独监听
                if (listener.fragment.mIsEdit.value == true) {
                    helper.setVisible(R.id.iv_delete, true)
                } else {
                    helper.setVisible(R.id.iv_delete, false)
                }
                // The delete and edit click listeners are registered on every bind; only the
                // delete icon's visibility depends on edit mode.
                helper.addOnClickListener(R.id.iv_delete)
                helper.addOnClickListener(R.id.ll_edit)
                val view = helper.getView<LottieAnimationView>(R.id.view)
                // Lottie progress 1 shows the finished check-in frame; type 3 always starts at 0
                // whatever checkIn holds.
                if (item.type == 3) {
                    view.progress = 0f
                } else {
                    if (item.checkIn == true) {
                        view.progress = 1f
                    } else {
                        view.progress = 0f
                    }
                }
                // The tip is visible exactly when needCheckIn returns true for this item.
                helper.setGone(R.id.iv_tip, listener.fragment.needCheckIn(item))


                helper.addOnClickListener(R.id.view)
                helper.addOnLongClickListener(R.id.view)
            }
            HabitStatusType.CALENDAR.type -> {
                // The current time is reduced to an "HH:mm" string so that it can be compared as
                // text with the item's time.
                var currentTime = String.format("%tR", SimpleDateFormat("HH:mm:ss").parse(DateUtil.format(Date(), "HH:mm:ss")))
                // 未打卡且当前时间已过打卡时间时显示提示
                var compareTo = 0
                if (!(item.checkIn == true)) {
                    // This is a string comparison of "HH:mm" against an "HH:mm:ss" value. At 08:05
                    // against "08:00:00" the result is positive and the tip shows. At 08:00 the
                    // shorter prefix compares lower, so the tip appears only from the next minute.
                    // Checked-in items keep 0 and no tip.
                    compareTo = currentTime.compareTo(item.meTime ?: item.time!!)
                }
                helper.setGone(R.id.iv_tip, compareTo > 0)

                //如果是习惯签到习惯的话  打卡时间可能为空
                var habitTime = SimpleDateFormat("HH:mm:ss").parse((if (item.meTime.isNullOrEmpty()) item.time else item.meTime).toString())
                val timeText = String.format("%tR", habitTime)

                helper.setText(R.id.tv_desc, item.name ?: "")
                    .setText(R.id.tv_edit_time, timeText)

                val calendarView = helper.getView<CalendarView>(R.id.exFourCalendar)
                val tvMonth = helper.getView<TextView>(R.id.tv_month)
                helper.addOnClickListener(R.id.exFourCalendar)

                //配置
                val daysOfWeek = daysOfWeekFromLocale()
                val currentMonth = YearMonth.now()
                // The calendar spans only the previous and the current month; setup runs again on
                // every bind of the row.
                val startMonth = currentMonth.minusMonths(1)  // Adjust as needed
                val firstDayOfWeek = daysOfWeek.first()
                calendarView.setup(startMonth, currentMonth, firstDayOfWeek)
                calendarView.scrollToMonth(currentMonth)

                // The binder and the scroll listener are replaced on each bind, so a recycled row
                // shows this item's days and not the last item's.
                calendarView.dayBinder = HabitDayBinder(item)
                // it.month runs from 1 to 12, so subtracting 1 indexes monthArray from 0 to 11.
                calendarView.monthScrollListener = {
                    tvMonth.text = listener.fragment.monthArray[it.month - 1].toString()
                }
                val ivUp = helper.getView<ImageView>(R.id.iv_child_month_up)
                val ivNext = helper.getView<ImageView>(R.id.iv_child_month_next)

                // The arrow views get listeners built on this row's calendar view.
                ivUp.setOnClickListener(PrevMonthClickListener(calendarView))
                ivNext.setOnClickListener(NextMonthClickListener(calendarView))

            }
        }
    }
}
