/*
 * Lets a new user mark their most recent period on a calendar that covers the current month and
 * the two before it, then sends that period's start and end through the view model. Tapping a day
 * of the displayed month that is not in the future edits mSelectedDates, a set of "yyyy-MM-dd"
 * strings. The whole calendar is then redrawn and the Next button's alpha refreshed. The day
 * binder reads the same set to paint each cell, so the set is the state shared by the click code
 * and the drawing code. Next sends the sorted range with requestAddPeriod, and the listener is
 * moved on only when that LiveData emits; the forget button skips straight ahead.
 */
package com.caldania.zhushou.ui.fragment

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.CalendarDayBinding
import com.caldania.zhushou.databinding.FragmentGuideStepAddPeriodChild1Binding
import com.caldania.zhushou.util.guide.LocalDateUtil
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.kizitonwose.calendarviewsample.getDrawableCompat
import com.kizitonwose.calendarviewsample.setTextColorRes
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

class GuideStepAddPeriodChild1 :
    CommonVMFragment<FragmentGuideStepAddPeriodChild1Binding, GuideHomeActVM>() {
    var mListener: GuideStepAddPeriodOnNextListen? = null
    /**
     * Last day tapped within the allowed range; it is the comparison point when the selection is
     * trimmed or extended.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Captured once when the fragment is created, so the tap filter and every cell's colors use
     * the same notion of today.
     */
    private val currentDate = LocalDate.now()

    /**
     * Selected period days as "yyyy-MM-dd" strings. This fixed-width, zero-padded format makes
     * plain string sorting chronological, which the Next handler and the extend logic rely on to
     * find the first and last day.
     */
    private var mSelectedDates = LinkedHashSet<String>()


    //预测背景
    private val forecastBackground by lazy {
        // Loaded on first use, after which this one drawable instance is given to every selected
        // future cell.
        mActivity.getDrawableCompat(R.drawable.shape_bg_home_calendar_item_period_after)
                as LayerDrawable
    }

    //经期背景
    private val periodBackground by lazy {
        mActivity.getDrawableCompat(R.drawable.shape_bg_home_calendar_item_peroid)
                as LayerDrawable
    }

    fun setListener(listener: GuideStepAddPeriodOnNextListen) {
        this.mListener = listener
    }

    override fun init(view: View) {
        // Starts dimmed because nothing is selected yet; checkSubBtn raises it once mSelectedDates
        // is non-empty.
        binding.tvNext.alpha = 0.5f
        binding.tvNext.setOnClickListener {
            DataFinderFactrory.onEvent("ob_record_mc_click") {
                put("button", "0")
            }
            UMFactrory.onEvent("Go_on1")

            // The button stays clickable while dimmed, so this check is what makes an empty
            // selection do nothing beyond the two analytics events.
            if (mSelectedDates.size > 0) {
                val list = mSelectedDates.sortedBy {
                    it
                }
                LogUtil.d(JSON.toJSONString(list))
                // Only the earliest and latest strings are sent as the period's bounds; the third
                // argument is passed empty.
                mViewModel.requestAddPeriod(list.firstOrNull() ?: "", list.lastOrNull() ?: "", "")
                DataFinderFactrory.onEvent("first_set_period_time") {
                    put("start_time", list.firstOrNull() ?: "")
                    put("end_time", list.lastOrNull() ?: "")
                }
            }
        }

        binding.tvForget.setOnClickListener {
            DataFinderFactrory.onEvent("ob_record_mc_click") {
                put("button", "1")
            }
            UMFactrory.onEvent("Don't_know")
            // Skips the request entirely and asks the host listener to advance, passing 1.
            mListener?.goNextFragment(1)
        }


        // Advancing with 100 waits for requestAddPeriod to emit rather than following the Next
        // click directly.
        mViewModel.requestAddPeriod.observe(this@GuideStepAddPeriodChild1, Observer {
            UMFactrory.onEvent("Set_Period")
            mListener?.goNextFragment(100)
        })

    }

    /**
     * Only the alpha changes here; it mirrors whether mSelectedDates holds any day.
     */
    fun checkSubBtn() {
        if (mSelectedDates.size > 0) {
            binding.tvNext.alpha = 1f
        } else {
            binding.tvNext.alpha = 0.5f
        }
    }


    override fun initData(savedInstanceState: Bundle?) {

        // Declared locally so the click handler can reach the fragment's selection state and
        // calendar. The calendar reuses containers, so day is reassigned in bind before any click
        // reads it.
        class DayViewContainer(view: View) : ViewContainer(view) {

            lateinit var day: CalendarDay

            val binding = CalendarDayBinding.bind(view)

            init {
                view.setOnClickListener {
                    // Only days of the displayed month that are not after today are editable;
                    // other taps still fall through to the redraw below.
                    if (day.owner == DayOwner.THIS_MONTH &&
                        (day.date == currentDate || day.date.isBefore(currentDate))
                    ) {
                        val lastSelection = selectedDate      //上一个选中的
                        selectedDate = day.date
                        val dateStr = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

                        //如果之前已经有日期选中的了
                        if (mSelectedDates.size > 0) {
                            //当前选中的在日期内
                            if (mSelectedDates.contains(dateStr)) {
                                //删除当前选中的以及选中的之后所有日期
                                val iterator = mSelectedDates.iterator()
                                while (iterator.hasNext()) {
                                    val value = iterator.next()
                                    // Removal goes through the iterator because removing from a
                                    // LinkedHashSet while looping over it with for would throw
                                    // ConcurrentModificationException. Kept dates are those where
                                    // between(stored, tapped) is negative, the sign the branch
                                    // below treats as stored day before tapped day. For example,
                                    // holding the 3rd to the 7th and tapping the 5th leaves the
                                    // 3rd and 4th.
                                    if (LocalDateUtil.between(
                                            LocalDateUtil.strToDate(value)!!,
                                            selectedDate!!
                                        ) >= 0
                                    ) {
                                        iterator.remove()
                                    }
                                }
                            } else {
                                //当前选中的在日期外
                                //通过排序之后最后一个日期和当前日期进行比较 会存在以下几种情况
                                //1、当前天在最后一个日期之后
                                //2、当前天跟上次选中的最后一个日期在同一个月，且正好为上一个最后一天的下一天
                                //3、当前天在第一个日期之后 但与第一个日期相隔不到小于10天
                                //情况1  直接给选中的天 以及不足5天后面的天数添加为下一个日期 再clear之前的所有选中的日期 重新add 最后notify
                                //情况2  同上
                                //情况3  利用dateUtil求出选中开始日期到当前结束日期之间的日期列表 添加到当前日期列表 最后notify
                                val list = (mSelectedDates).sortedBy {
                                    it
                                }
                                //表明当前日期在列表最后日期之后
                                if (LocalDateUtil.between(
                                        LocalDateUtil.strToDate(list.last())!!,
                                        selectedDate!!
                                    ) < 0
                                ) {
                                    // 与第一个日期相差不到10天
                                    if (LocalDateUtil.between(
                                            selectedDate!!,
                                            LocalDateUtil.strToDate(list.first())!!
                                        ) < 10
                                    ) {
                                        // The tapped day is past the last stored day but under 10
                                        // days from the first, so the selection becomes the
                                        // continuous range from the first stored day to the tapped
                                        // day. For example, stored days 3rd to 7th and a tap on
                                        // the 10th give the 3rd through the 10th.
                                        val startStr = list.first()
                                        val endStr = LocalDateUtil.dateToStr(selectedDate!!)
                                        val mcDates = DateUtil.getDatesWithStart_End(startStr, endStr)
                                        mSelectedDates.clear()
                                        mSelectedDates.addAll(mcDates)
                                    }
                                    //继续归为第一种情况
                                    else {
                                        // The tapped day is too far from the first stored day, so
                                        // the old selection is dropped and a fresh block runs from
                                        // the tapped day to four days after it.
                                        mSelectedDates.clear()
                                        val endStr =
                                            day.date.plusDays(4)
                                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                        val mcDates = DateUtil.getDatesWithStart_End(dateStr, endStr)
                                        mSelectedDates.addAll(mcDates)
                                    }
                                } else {
                                    // The tapped day is not in the set and not after its last day,
                                    // so it is earlier than the first day or in a gap; the
                                    // selection restarts as a block from that day to four days
                                    // later.
                                    mSelectedDates.clear()
                                    val endStr =
                                        day.date.plusDays(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                    val mcDates = DateUtil.getDatesWithStart_End(dateStr, endStr)
                                    mSelectedDates.addAll(mcDates)
                                }
                            }
                        }
                        //没选任何日期 选中之后添加5天经期至数组
                        else {
                            // With nothing stored, a tap creates a default block from the tapped
                            // day to four days after it. Tapping today therefore stores days after
                            // today, which bind paints with forecastBackground.
                            mSelectedDates.clear()
                            val endStr =
                                day.date.plusDays(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            val mcDates = DateUtil.getDatesWithStart_End(dateStr, endStr)
                            mSelectedDates.addAll(mcDates)
                        }

                    }
                    // Redraws every cell, not just the tapped one, because a single tap can add or
                    // remove several days across the calendar.
                    this@GuideStepAddPeriodChild1.binding.exFourCalendar.notifyCalendarChanged()
                    checkSubBtn()
                }
            }
        }

        val daysOfWeek = daysOfWeekFromLocale()     //展示的数据
        val currentMonth = YearMonth.now()
        binding.exFourCalendar.run {

            // Three months are shown, the two before the current one plus the current month, with
            // weeks starting on the first weekday from daysOfWeekFromLocale.
            setup(currentMonth.minusMonths(2), currentMonth, daysOfWeek.first())

            // Opens the view at the date 30 days before today rather than at today.
            scrollToDate(currentDate.minusDays(30))

            //格子
            dayBinder = object : DayBinder<DayViewContainer> {
                override fun create(view: View) = DayViewContainer(view)

                // Runs for each cell as it is shown and again after notifyCalendarChanged, so
                // every visual property is reset before it is set conditionally.
                override fun bind(container: DayViewContainer, day: CalendarDay) {

                    container.day = day
                    val textView = container.binding.tvItemDay
                    val roundBgView = container.binding.exFourRoundBgView
                    textView.text = day.day.toString()

                    //设置为初试状态
                    textView.background = null
                    // Containers are reused between days, so without this reset a background left
                    // from a selected day would show on an unselected one.
                    roundBgView.background = null
                    // java.time numbers Monday as 1, so 6 and 7 are Saturday and Sunday; both
                    // weekend branches pick the same gray.
                    if (day.date.dayOfWeek.value == 6) {
                        textView.setTextColorRes(R.color.base_text_color_gray_c7d0)
                    } else if (day.date.dayOfWeek.value == 7) {
                        textView.setTextColorRes(R.color.base_text_color_gray_c7d0)
                    } else {
                        textView.setTextColorRes(R.color.base_text_color_gray_959c)
                    }

                    // Days that pad the grid from neighboring months are left blank and are never
                    // styled as selected.
                    if (day.owner != DayOwner.THIS_MONTH) {
                        textView.text = ""
                    } else {
                        // These today and future checks run before the selection check, so a
                        // selected day's background and text color override them; a selected today
                        // keeps its label but turns white.
                        if (day.date.isEqual(currentDate)) {
                            textView.text = "今"
                            textView.setTextColorRes(R.color.base_text_color_ff50)
                        }
                        if (day.date.isAfter(currentDate)) {
                            textView.setTextColorRes(R.color.base_view_bg_enabled_false)
                        }

                        val dateStr = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        if (mSelectedDates.contains(dateStr)) {
                            // Selected days after today get the forecast style, and selected days
                            // up to today get the period style.
                            if (day.date.isAfter(currentDate)) {
                                textView.background = forecastBackground
                                textView.setTextColorRes(R.color.base_text_color_ff50)
                            } else {
                                textView.background = periodBackground
                                textView.setTextColorRes(R.color.base_text_color_white)
                            }
                        }

                    }
                }
            }
            monthHeaderBinder =
                object : MonthHeaderFooterBinder<MonthViewContainer> {
                    override fun create(view: View) = MonthViewContainer(view)

                    override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                        // DecimalFormat("00") zero-pads the month number, so March is drawn as 03,
                        // followed by the year text.
                        container.viewBinding.exFourHeaderText.text =
                            DecimalFormat("00").format(month.month)
                        container.viewBinding.tvYear.text = "月${month.year}年"
                        // The current month's header is drawn in black and earlier months in gray.
                        if (month.yearMonth.compareTo(YearMonth.now()) == 0) {
                            container.viewBinding.exFourHeaderText.setTextColorRes(R.color.base_text_color_black_1e1e)
                            container.viewBinding.tvYear.setTextColorRes(R.color.base_text_color_black_1e1e)
                        } else {
                            container.viewBinding.exFourHeaderText.setTextColorRes(R.color.base_text_color_gray_a5a5)
                            container.viewBinding.tvYear.setTextColorRes(R.color.base_text_color_gray_a5a5)
                        }
                    }
                }
        }
    }

    /**
     * Overrides the base fragment's hook with this screen's view-event name, the counterpart of
     * the ob_record_mc_click events that both buttons send.
     */
    override fun setDataFinderViewEvent(): String {
        return "ob_record_mc_view"
    }
}
