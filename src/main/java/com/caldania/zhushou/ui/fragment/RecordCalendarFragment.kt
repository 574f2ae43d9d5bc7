/*
 * Shows a scrollable month calendar that marks period, forecast and ovulation days and up to three
 * health icons per day, and opens the add-record screens. Period data from the view model is
 * stored in mPageDatas, while health records are cached by the view model per month in
 * mAllHealthEvent. The day binder reads both on every bind, so each observer only stores or
 * refreshes and then asks the calendar to rebind. Loading runs lazily from bind, and event-bus
 * messages reload data after records are added elsewhere. selectedDate and currentDate are shared
 * with DayViewContainer, which changes the selection and refreshes the affected cells.
 */
package com.caldania.zhushou.ui.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.FragmentHomeCalendarBinding
import com.caldania.zhushou.ui.activity.AddHealthActivity
import com.caldania.zhushou.ui.activity.AddReriodActivity
import com.caldania.zhushou.util.guide.LocalDateUtil
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.utils.getYearMonth
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.kizitonwose.calendarviewsample.getDrawableCompat
import com.kizitonwose.calendarviewsample.setTextColorRes
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.library_model.bean.MainCalendarDatas
import com.telrolin.library_model.eventBus.EventAddedHealth
import com.telrolin.library_model.eventBus.EventAddedPeriod
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordCalendarFragment : CommonVMFragment<FragmentHomeCalendarBinding, MainHomeVM>(),
    View.OnClickListener {
    override fun init(view: View) {
        binding.qllAddPeriod.setOnClickListener(this)
        binding.qllAddHealth.setOnClickListener(this)
        binding.ivScrollToday.setOnClickListener(this)
        // A non-null result replaces mPageDatas and rebinds every visible month, because the
        // period, forecast and ovulation sets can touch any date.
        mViewModel.getAllPeriodDatas.observe(this, Observer {
            if (it != null) {
                mPageDatas = it
                binding.exFourCalendar.notifyCalendarChanged()
            }
        })

        // Only the first key of the result is used; it is parsed as a date so that only its month
        // is rebound. An empty or missing key leaves the calendar untouched.
        mViewModel.getHealthDatas.observe(this, Observer {
            if (it.keys.firstOrNull() != null) {
                if (it.keys.firstOrNull()?.isNotEmpty() == true) {
                    LogUtil.d("it.keys.first():" + it.keys.firstOrNull())
                    val date = DateUtil.format(
                        DateUtil.string2Date(it.keys.firstOrNull()),
                        "yyyy-MM"
                    )
                    binding.exFourCalendar.notifyMonthChanged(getYearMonth(LocalDateUtil.strToDate(it.keys.firstOrNull()!!)!!))
                }
            }
        })
    }

    override fun EventBusEnabled(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The calendar is set up before the first period load is requested, so the observer's
        // notifyCalendarChanged targets a configured calendar; both run 300 ms after initData.
        mActivity.postDelayed({
            initCalendar()
            mViewModel.getAllPeriodDatas()
        }, 300)
    }

    override fun onLazyAfterView() {
        super.onLazyAfterView()
    }

    fun initCalendar() {
        binding.srlRefresh.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.themeColor))
        // The spinner is cleared at once rather than when loading ends, and a pull only reloads
        // the period data.
        binding.srlRefresh.setOnRefreshListener {
            binding.srlRefresh.isRefreshing = false
            mViewModel.getAllPeriodDatas()
        }
        val daysOfWeek = daysOfWeekFromLocale()
        val currentMonth = YearMonth.now()
        // The range runs from January 2021 to three months after the current month, so up to three
        // future months can show forecasts.
        binding.exFourCalendar.setup(getYearMonth(LocalDateUtil.strToDate("2021-01-01")!!), currentMonth.plusMonths(3), daysOfWeek.first())
        binding.exFourCalendar.scrollToMonth(currentMonth)

        binding.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(fragment = this@RecordCalendarFragment, view = view)

            // Called every time we need to reuse a container.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Containers are reused, so the text, backgrounds and icon row are cleared before
                // this day's state is applied; otherwise marks from the previously bound day would
                // remain.
                container.day = day
                val textView = container.binding.tvItemDay
                val roundBgView = container.binding.exFourRoundBgView
                val qflBottom = container.binding.qflBottom
                textView.textSize = 14f
                textView.background = null
                roundBgView.background = null

                textView.text = ""
                qflBottom.removeAllViews()
                val dateStr = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                // In java.time, days of the week 6 and 7 are Saturday and Sunday, so weekends are
                // grey and weekdays are black.
                if (day.date.dayOfWeek.value != 6 && day.date.dayOfWeek.value != 7) {
                    textView.setTextColorRes(R.color.base_text_color_black_1e1e)
                } else {
                    textView.setTextColorRes(R.color.base_text_color_gray_a5a5)
                }

                // Load the month's health records when its first day is bound and they are not cached yet
                if(day.date.dayOfMonth == 1){
                    val strDate = DateUtil.format(DateUtil.string2Date(dateStr), "yyyy-MM")
                    // Health records are cached per month under a yyyy-MM key. Binding day 1 of a
                    // month loads that month once; later binds find the key and skip the request.
                    if(mViewModel.mAllHealthEvent.containsKey(strDate.toString()) == false){
                        LogUtil.d("MonthScrollListener:"+dateStr+"==="+strDate)
                        mViewModel.getHealthDatas(dateStr)
                    }
                }

                // Days outside the displayed month keep the blank text set above and get no marks.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.setText(day.day.toString())
                    // Today replaces its number with a short label in a highlight colour.
                    if (day.date.isEqual(currentDate)) {
                        textView.setText("今")
                        textView.setTextColorRes(R.color.base_text_color_ff50)
                    }
                    selectedDate?.let {
                        if (day.date.isEqual(it))
                            roundBgView.background = selectedBackground
                    }

                    // Future days are greyed here, but the period and ovulation checks below can
                    // override this colour.
                    if(day.date.isAfter(currentDate)){
                        textView.setTextColorRes(R.color.base_view_bg_enabled_false)
                    }

                    val strDate = DateUtil.format(DateUtil.string2Date(dateStr), "yyyy-MM")
                    val iconList =
                        mViewModel.mAllHealthEvent[strDate.toString()]?.get(dateStr)?.physiologicalStateTypeList
                    // At most three icons are shown: five recorded states give three icons, and a
                    // missing day or month gives zero.
                    val iconCount = Math.min(iconList?.size?:0, 3)
                    for (index in 0 until iconCount) {
                        val eventIcon = iconList!![index]
                        val itemView =
                            this@RecordCalendarFragment.layoutInflater.inflate(
                                R.layout.home_calendar_event,
                                binding.root as ViewGroup,
                                false
                            ) as AppCompatImageView
                        ImageLoadFactory.display(
                            mActivity,eventIcon,
                            itemView
                        )
                        qflBottom.addView(itemView)
                    }
                    // The checks below run in order and each overwrites the previous background
                    // and colour, so ovulation beats period, which beats forecast. For example, a
                    // date in both allPeriodDays and allOvulationDays ends with the ovulation
                    // background.
                    val isForecastPeriodDay =
                        mPageDatas?.allForecastPeriodDays?.contains(dateStr) ?: false
                    if (isForecastPeriodDay) {
                        textView.background = forecastBackground
                        textView.setTextColorRes(R.color.base_text_color_ff50)
                    }
                    val isPeriodDay =
                        mPageDatas?.allPeriodDays?.contains(dateStr) ?: false
                    if (isPeriodDay) {
                        // A recorded period day after today is drawn in the forecast style; only
                        // past and present period days get the solid period background.
                        if (day.date.isAfter(currentDate)) {
                            textView.background = forecastBackground
                            textView.setTextColorRes(R.color.base_text_color_ff50)
                        } else {
                            textView.background = periodBackground
                            textView.setTextColorRes(R.color.base_text_color_white)
                        }
                    }
                    // Actual ovulation-period days are checked first; forecast ovulation-period
                    // days are checked only when the date is not an actual one, and both get the
                    // same style.
                    var isOvulationDay = mPageDatas?.allOvulationPeriodDays?.contains(dateStr) ?: false
                    if (isOvulationDay) {
                        textView.background = ovulationBackground
                        textView.setTextColor(Color.parseColor("#824BFF"))
                    }else{
                        isOvulationDay = mPageDatas?.allForecastOvulationPeriodDays?.contains(dateStr) ?: false
                        if (isOvulationDay){
                            textView.background = ovulationBackground
                            textView.setTextColor(Color.parseColor("#824BFF"))
                        }
                    }
                    // An actual or forecast ovulation day gets the ovulation style, a smaller 10sp
                    // size and a text label in place of its number, overriding every earlier mark.
                    if((mPageDatas?.allOvulationDays?.contains(dateStr) ?: false) ||
                        mPageDatas?.allForecastOvulationDays?.contains(dateStr) ?: false){
                        textView.background = ovulationBackground
                        textView.setTextSize(10f)
                        textView.setText("排卵")
                        textView.setTextColor(Color.parseColor("#824BFF"))
                    }
                }
            }
        }
        binding.exFourCalendar.monthHeaderBinder = object :
            MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                // The month is padded to two digits, so month 3 shows as 03, and the year text
                // follows it.
                val monthStr =
                    DecimalFormat("00").format(month.month)
                container.viewBinding.exFourHeaderText.text = monthStr
                container.viewBinding.tvYear.text = "月 "+month.year+"年"
                // Headers of months after the current month are grey, which matches the greyed
                // future days.
                if (month.yearMonth.isAfter(YearMonth.now())) {
                    container.viewBinding.exFourHeaderText.setTextColorRes(
                        R.color.base_text_color_gray_a5a5
                    )
                    container.viewBinding.tvYear.setTextColorRes(
                        R.color.base_text_color_gray_a5a5
                    )
                } else {
                    container.viewBinding.exFourHeaderText.setTextColorRes(
                        R.color.base_text_color_black_1e1e
                    )
                    container.viewBinding.tvYear.setTextColorRes(
                        R.color.base_text_color_black_1e1e
                    )
                }
            }
        }

        binding.exFourCalendar.monthScrollListener = { month ->
            val thisDate = month.yearMonth.atDay(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }
    }

    /**
     * Each background is loaded once per fragment on the first bind that needs it, and the same
     * instance is then set on every matching cell.
     */
    private val ovulationBackground: LayerDrawable by lazy {
        requireContext().getDrawableCompat(R.drawable.shape_bg_home_calendar_item_ovulation) as LayerDrawable
    }
    private val forecastBackground: LayerDrawable by lazy {
        requireContext().getDrawableCompat(R.drawable.shape_bg_home_calendar_item_period_after) as LayerDrawable
    }
    private val periodBackground: LayerDrawable by lazy {
        requireContext().getDrawableCompat(R.drawable.shape_bg_home_calendar_item_peroid) as LayerDrawable
    }
    private val selectedBackground: GradientDrawable by lazy {
        requireContext().getDrawableCompat(R.drawable.shape_bg_home_calendar_item_selecte) as GradientDrawable
    }

    /**
     * A period added elsewhere reloads all period data, and the observer then rebinds the whole
     * calendar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddedPeriod) {
        LogUtil.d("EventRefreshPeriod")
        mViewModel.getAllPeriodDatas()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddedHealth) {
        // The event's date is moved to day 1 of its month, so a yyyy-MM-15 date becomes
        // yyyy-MM-01. This is the same form that the day-1 bind passes, and it reloads that month
        // even when it is already cached. If parsing fails, an empty string is sent.
        val thisDate = LocalDateUtil.strToDate(event.dateStr)?.let { getYearMonth(it).atDay(1) }?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        LogUtil.d("EventRefreshHealth: "+event.dateStr+"  "+thisDate)
        mViewModel.getHealthDatas(thisDate?:"")
    }

    override fun onClick(v: View) {
        Tracker.onClick(v)
        when (v) {
            binding.qllAddHealth -> {
                DataFinderFactrory.onEvent("record_add")
                // With no day selected yet, the date passed to AddHealthActivity is null.
                val dateStr = selectedDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                mActivity.mStartActivity(
                    AddHealthActivity::class.java,
                    mutableListOf(AddHealthActivity.Key_DateStr to dateStr)
                )
            }
            binding.qllAddPeriod -> {
                // periodId stays empty when no period in the list contains the selected date. If
                // several periods contain it, the last one in the list wins.
                var periodId: String = ""
                val dateStr = selectedDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                mPageDatas?.list?.forEach {
                    if (it.periodDays.contains(dateStr)) {
                        periodId = it.periodId.toString()
                    }
                }
                mActivity.mStartActivity(
                    AddReriodActivity::class.java,
                    mutableListOf(
                        AddReriodActivity.Key_PeriodId to periodId
                    )
                )
            }
            // Animates back to the current month without changing the selection.
            binding.ivScrollToday->{
                binding.exFourCalendar.smoothScrollToMonth(YearMonth.now())
            }
        }
    }

    /**
     * Null until the first period load; bind treats null as having no period, forecast or
     * ovulation days.
     */
    var mPageDatas: MainCalendarDatas? = null


    /**
     * Set by DayViewContainer when a day up to today in the shown month is tapped. It drives the
     * selection circle and the date sent to the add screens.
     */
    var selectedDate: LocalDate? = null
    /**
     * Captured once when the fragment is created. It serves as today for every comparison in bind
     * and in DayViewContainer's click check.
     */
    val currentDate = LocalDate.now()
}
