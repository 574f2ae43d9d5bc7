/*
 * Lets the user mark period days on a scrollable calendar and save them through AddReriodActVM.
 * initView reads the period id from the intent, sets up the top bar and closes the screen once the
 * view model's requestAddPeriod LiveData emits. initData then builds the calendar. Tapping a day
 * adds or removes dates in mSelectedDates, and the day binder paints every date in that set. Save
 * reduces the set to its earliest and latest date.
 */
package com.caldania.zhushou.ui.activity

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityAddReriodBinding
import com.caldania.zhushou.databinding.CalendarDayBinding
import com.caldania.zhushou.databinding.CalendarHeaderBinding
import com.caldania.zhushou.viewmodel.AddReriodActVM
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.kizitonwose.calendarviewsample.getDrawableCompat
import com.kizitonwose.calendarviewsample.makeInVisible
import com.kizitonwose.calendarviewsample.setTextColorRes
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.config.getIntentStringValue
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.LogUtil
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.text.DecimalFormat

/**
 * 添加经期
 */
class AddReriodActivity  :
    CommonVMActivity<ActivityAddReriodBinding, AddReriodActVM>(), View.OnClickListener {
    private val periodBackground: LayerDrawable by lazy {
        getDrawableCompat(R.drawable.shape_bg_home_calendar_item_peroid) as LayerDrawable
    }
    private val selectedBackground: GradientDrawable by lazy {
        getDrawableCompat(R.drawable.shape_bg_home_calendar_item_selecte) as GradientDrawable
    }
    var selectedDate: LocalDate? = null
    val currentDate = LocalDate.now()
    var mPeriod = ""
    /**
     * Holds dates as "yyyy-MM-dd" strings, so contains checks only match dates formatted that way.
     */
    var mSelectedDates = LinkedHashSet<String>()

    companion object {
        // Intent extra key for mPeriod. The key is read in initView and the value is passed
        // unchanged to every save request.
        val Key_PeriodId = "period"
    }

    override fun setPageName(): String {
        return "记录生理周期"
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(binding.toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()


        // Read here, before any click can happen, because onClick uses its emptiness to choose
        // between saving and plain finishing.
        mPeriod = intent.getIntentStringValue(Key_PeriodId)

        binding.topbar.tvTopbarTitle.text = "记录经期"

        binding.topbar.ivTopbarBack.makeInVisible()
        binding.topbar.tvTopbarLeft.setTextColorRes(R.color.base_text_color_black_1e1e)
        binding.topbar.tvTopbarLeft.text = "取消"

        binding.topbar.tvTopbarRight.setTextColorRes(R.color.themeColor)
        binding.topbar.tvTopbarRight.text = "保存"
        binding.topbar.tvTopbarRight.setOnClickListener(this)
        // Closes the screen whenever the view model posts a result for requestAddPeriod.
        mViewModel.requestAddPeriod.observe(this, {
            finish()
        })
    }

    override fun initData() {
        /**
         * 日期布局
         */
        class DayViewContainer(view: View) : ViewContainer(view) {
            lateinit var day: CalendarDay // Will be set when this container is bound.
            val binding = CalendarDayBinding.bind(view)

            init {
                view.setOnClickListener {
                    Tracker.onClick(it)
                    // Check the day owner as we do not want to select days from other months.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        // Keep a reference to any previous day and set current day as the selected date.
                        if (day.date == currentDate || day.date.isBefore(currentDate)) {
                            val oldDate = selectedDate
                            selectedDate = day.date

                            val date = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            // Tapping a date that is already selected removes just that one date,
                            // not the five-day block it may have come from.
                            if (mSelectedDates.contains(date)) {
                                //反选
                                mSelectedDates.remove(date)
                                // Only one cell changes here, so redrawing that single day is
                                // enough.
                                this@AddReriodActivity.binding!!.exFourCalendar.notifyDayChanged(day)
                            } else {
                                // An unselected tap adds a block running from the tapped day to
                                // four days later. Tapping the 8th gives the 8th through the 12th.
                                val end = day.date.plusDays(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                mSelectedDates.addAll(DateUtil.getDatesWithStart_End(date, end))
                                // The block can run past the month end, so both this month and the
                                // next are redrawn. For example, tapping the 29th of a 31-day
                                // month reaches the 2nd of the next month.
                                this@AddReriodActivity.binding!!.exFourCalendar.notifyMonthChanged(
                                    day.date.yearMonth
                                )
                                this@AddReriodActivity.binding!!.exFourCalendar.notifyMonthChanged(
                                    day.date.yearMonth.plusMonths(1)
                                )


                            }
                        }
                    }
                }
            }
        }

        class MonthViewContainer(view: View) : ViewContainer(view) {
            val viewBinding = CalendarHeaderBinding.bind(view)

        }

        val daysOfWeek = daysOfWeekFromLocale()
        val currentMonth = YearMonth.now()

        // Shows 13 months: the 11 before the current month, the current month and the month after
        // it.
        binding!!.exFourCalendar.setup(
            currentMonth.minusMonths(11),
            currentMonth.plusMonths(1),
            daysOfWeek.first()
        )
        binding!!.exFourCalendar.scrollToMonth(currentMonth)


        binding!!.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Stored so the click handler in DayViewContainer knows which date its view shows.
                container.day = day
                val tvItemDay = container.binding.tvItemDay
                val exFourRoundBgView = container.binding.exFourRoundBgView
                tvItemDay.text = day.day.toString()
                // Containers are reused for different days, so leftover backgrounds are cleared
                // before the new state is applied.
                tvItemDay.background = null
                exFourRoundBgView.background = null

                // java.time numbers Saturday as 6 and Sunday as 7, so weekends start out gray.
                if (day.date.dayOfWeek.value == 6 || day.date.dayOfWeek.value == 7) {
                    tvItemDay.setTextColorRes(R.color.base_text_color_gray_a5a5)
                } else {
                    tvItemDay.setTextColorRes(R.color.base_text_color_black_1e1e)
                }

                // The colour rules below are applied in order and later ones win. A selected date
                // always ends up white on periodBackground, even if it is today or in the future.
                when (day.owner) {

                    DayOwner.THIS_MONTH -> {
                        if (day.date.isEqual(currentDate)) {
                            tvItemDay.text = "今"
                            tvItemDay.setTextColorRes(R.color.base_text_color_ff50)
                        }

                        // Future days are shown as disabled. They can still appear selected,
                        // because a block started on or near today reaches up to four days ahead.
                        if (day.date.isAfter(currentDate)) {
                            tvItemDay.setTextColorRes(R.color.base_view_bg_enabled_false)
                        }

                        val date = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        if (mSelectedDates.contains(date)) {
                            tvItemDay.background = periodBackground
                            tvItemDay.setTextColorRes(R.color.base_text_color_white)
                        }

                    }
                    // Padding cells from neighbouring months show no number. Their taps are
                    // ignored by the owner check in DayViewContainer.
                    DayOwner.PREVIOUS_MONTH -> {
                        tvItemDay.text = ""
                    }
                    DayOwner.NEXT_MONTH -> {
                        tvItemDay.text = ""
                    }
                }
            }
        }

        binding!!.exFourCalendar.monthHeaderBinder =
            object : MonthHeaderFooterBinder<MonthViewContainer> {
                override fun create(view: View) = MonthViewContainer(view)
                override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                    // Pads the month number to two digits, so March shows as "03".
                    val monthName =
                        DecimalFormat("00").format(month.month).toString()
                    container.viewBinding.exFourHeaderText.text = monthName
                    container.viewBinding.tvYear.text = "月" + month.year + "年"

                    // Only the header of the current month is drawn dark; all other months are
                    // gray.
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

    override fun onClick(v: View) {
        Tracker.onClick(v)
        if (v == binding.topbar.tvTopbarRight) {
            // At least three dates are needed to save a range. For example, a five-day block with
            // three days deselected leaves two dates, which falls through to the branch below.
            if (mSelectedDates.size > 2) {
                // Plain string sorting gives chronological order because every date shares the
                // zero-padded year-month-day format. The first and last entries are therefore the
                // start and end of the range.
                val sortedDates = mSelectedDates.sortedBy { it }.toList()
                LogUtil.d(JSON.toJSONString(sortedDates))
                mViewModel.requestAddPeriod(
                    sortedDates.firstOrNull() ?: "",
                    sortedDates.lastOrNull() ?: "",
                    mPeriod
                )
            } else {
                // With too few dates, a non-empty mPeriod is still sent with empty start and end
                // strings. Otherwise the screen closes without a request.
                if (mPeriod.length > 0) {
                    mViewModel.requestAddPeriod("", "", mPeriod)
                } else {
                    finish()
                }

            }

        }


    }

}
