/*
 * Shows a one-row week calendar and a list of health items for one chosen day, lets the user enter
 * values or tick items, and saves them as a single JSON request. The chosen day comes from the
 * intent extra, or is today when the extra is empty. initData then asks the view model for all
 * period data and for that day's detail. LiveData observers do the rest: period data adds a header
 * with a switch and redraws the calendar, detail results fill mRecycleViewDatas and the adapter,
 * and a successful save posts EventAddedHealth and closes the screen.
 */
package com.caldania.zhushou.ui.activity

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityAddHealthBinding
import com.caldania.zhushou.databinding.ItemCalendarDayBinding
import com.caldania.zhushou.util.guide.LocalDateUtil
import com.caldania.zhushou.util.guide.LocalDateUtil.betweenAbs
import com.caldania.zhushou.util.guide.LocalDateUtil.strToDate
import com.caldania.zhushou.viewmodel.AddHealthAcVM
import com.caldania.zhushou.widget.dialog.BottomEditDialog
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.kizitonwose.calendarviewsample.getDrawableCompat
import com.kizitonwose.calendarviewsample.makeInVisible
import com.kizitonwose.calendarviewsample.setTextColorRes
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.base.adapter.LineaItemDecoration
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.base.adapter.setMultiItemQuickAdapter
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.config.getIntentStringValue
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.InputFilterUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.showToast
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.eventBus.EventAddedHealth

import java.math.BigDecimal
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

import org.json.JSONObject

/**
 * Also acts as the click listener for the top bar's left (cancel) and right (save) texts, and
 * onClick tells them apart by view identity.
 */
class AddHealthActivity : CommonVMActivity<ActivityAddHealthBinding, AddHealthAcVM>(), View.OnClickListener {
    /**
     * Each of these lazy drawables is loaded once and then assigned to every calendar cell that
     * needs it, so all those cells share one drawable instance.
     */
    private val forecastBackground by lazy {
        getDrawableCompat(
            R.drawable.shape_bg_home_calendar_item_period_after
        ) as LayerDrawable
    }
    private val periodBackground by lazy {
        getDrawableCompat(
            R.drawable.shape_bg_home_calendar_item_peroid
        ) as LayerDrawable
    }
    private val selectedBackground by lazy {
        getDrawableCompat(
            R.drawable.shape_bg_home_calendar_item_selecte
        ) as GradientDrawable
    }
    /**
     * The day being viewed and edited. It drives the calendar highlight, the header state, the
     * detail request and the key of the saved JSON.
     */
    var selectedDate: LocalDate = LocalDate.now()
    /**
     * Fixed when the activity is created. Cells after this date are greyed out, and clicks on days
     * after it are ignored.
     */
    val currentDate: LocalDate = LocalDate.now()
    /**
     * Holds the latest detail list. onClick serializes this list, so values edited through the
     * dialog must be written into these same beans to be saved.
     */
    var mRecycleViewDatas = arrayListOf<HealthBean>()
    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MM")
    var dialogBuild: BottomEditDialog.Builder? = null//编辑item的dialog
    /**
     * Adapter data index of the item being edited, without the header. It must point at that item
     * before the dialog's commit runs.
     */
    var mPosition = 0//编辑item的位置
    var mEmptyView: QMUIEmptyViewCustom? = null
    var mHeadView: View? = null
    var switch_head: SwitchCompat? = null
    var tv_head_desc: TextView? = null
    var tv_head_title: TextView? = null

    companion object {
        /**
         * The intent extra must hold a yyyy-MM-dd date. Any other non-empty text makes
         * LocalDate.parse throw.
         */
        val Key_DateStr = "dateStr"
        /**
         * In onClick, items with these two ids are saved with their remake text. All other items
         * are saved only when checked.
         */
        val tizhongId = 1//体重生理id
        val tiwenId = 2
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(binding.toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()
        binding.topbar.tvTopbarTitle.text = "记录"
        binding.topbar.ivTopbarBack.makeInVisible()
        binding.topbar.tvTopbarLeft.setTextColorRes(R.color.base_text_color_black_1e1e)
        binding.topbar.tvTopbarLeft.text = "取消"
        binding.topbar.tvTopbarRight.setTextColorRes(R.color.themeColor)
        binding.topbar.tvTopbarRight.text = "保存"
        binding.topbar.tvTopbarRight.setOnClickListener(this)
        binding.topbar.tvTopbarLeft.setOnClickListener(this)
        // An empty extra falls back to currentDate, so the screen opens on today.
        var dateStr = getIntentStringValue(intent, Key_DateStr)
        if (dateStr.isNotEmpty()) {
            selectedDate = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else {
            selectedDate = currentDate
        }
        with(mViewModel) {
            handleErrorPage.observe(
                this@AddHealthActivity,
                AddHealthActivityErrorPageObserver(this@AddHealthActivity)
            )
            requestHealthDetail.observe(this@AddHealthActivity, Observer {
                // Refills the shared list in place rather than replacing it, so the reference
                // onClick reads stays current.
                mRecycleViewDatas.clear()
                mRecycleViewDatas.addAll(it)
                binding.rcvList?.getBaseQuickAdapter()?.replaceData(it)
            })
            requestAddHealth.observe(this@AddHealthActivity, Observer {
                //发送添加成功的事件
                EventBusFactoty.post(EventAddedHealth(LocalDateUtil.dateToStr(selectedDate)))
                finish()
            })
            // false means the period change did not go through, so the switch is flipped back to
            // match the stored state. Changing isChecked fires the switch's checked-change
            // listener again.
            addPeriodSuccess.observe(this@AddHealthActivity, Observer {
                if (it) {
                    //刷新所有月经日期
                    refreshPeriod(this@AddHealthActivity, selectedDate, switch_head!!.isChecked, false)
                } else {
                    switch_head?.let {
                        it.isChecked = !it.isChecked
                    }
                }
            })
            // Each emission of all-period data redraws every calendar cell. addHeadView only
            // inflates the header the first time.
            getAllPeriodDatas.observe(this@AddHealthActivity, Observer {
                LogUtil.d("changed:getAllPeriodDatas")
                addHeadView()
                binding.exOneCalendar.notifyCalendarChanged()
            })
        }
        initCalendar()
        initRecycleView()
    }

    override fun onResume() {
        super.onResume()
        DataFinderFactrory.onEvent("record_detail")
    }

    fun initRecycleView() {
        with(binding) {
            rcvList?.run {
                layoutManager = LinearLayoutManager(this@AddHealthActivity)
                addItemDecoration(
                    LineaItemDecoration(
                        QMUIDisplayHelper.dpToPx(10),
                        false,
                        false
                    )
                )
                // The adapter is built on mRecycleViewDatas. The custom empty view is what shows
                // while the list has no items.
                var adapter = rcvList.setMultiItemQuickAdapter(
                    mRecycleViewDatas,
                    AddHealthActivityItemTypeMapper,
                    AddHealthActivityItemBinder(this@AddHealthActivity)
                )
                //设置空界面
                mEmptyView = QMUIEmptyViewCustom(this@AddHealthActivity)
                adapter.emptyView = mEmptyView
            }
        }
    }

    fun addHeadView() {
        var adapter = binding.rcvList?.getBaseQuickAdapter()
        if (adapter != null) {
            // Guard so repeated period-data emissions do not stack extra headers.
            if (adapter!!.headerLayoutCount == 0) {
                mHeadView = layoutInflater.inflate(
                    R.layout.rcv_head_addhealth,
                    binding.root as ViewGroup, false
                )
                tv_head_desc = mHeadView?.findViewById(R.id.tv_head_desc)
                tv_head_title = mHeadView?.findViewById(R.id.tv_head_title)
                switch_head = mHeadView?.findViewById(R.id.switch_head)
                switch_head?.setOnCheckedChangeListener(AddHealthActivityHeadCheckedListener(this@AddHealthActivity))
                var iv_health_header = mHeadView?.findViewById<TextView>(R.id.tv_head_title)
                // setHeaderAndEmpty(true) keeps the header visible even while the empty view is
                // showing.
                adapter!!.setHeaderView(mHeadView, 0)
                adapter!!.setHeaderAndEmpty(true)
                binding.rcvList.smoothScrollToPosition(0)
                // Fills the header right away for the current selectedDate, since no day click has
                // happened yet.
                refreshHeadView()
            }

        }
    }

    /**
     * The caller supplies the title, and the title alone decides which range check applies.
     */
    fun showEditDialog(hint: String, content: String, title: String) {
        dialogBuild =
            BottomEditDialog.Builder(this@AddHealthActivity)
                .setHintText(hint)
                .setTitle(title)
                .setContentText(content)
                .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                .setInputFilter(arrayOf(InputFilterUtil.getPercent()))
                .setInputMaxEms(5)
                .setOnCommitClickListener(object : BottomEditDialog.OnCommitClickListener {
                    override fun onCommitClick(dialog: BottomEditDialog?, contentStr: String) {
                        // Non-numeric input leaves the dialog open with a toast, so the user can
                        // correct it.
                        if (!AppUtil.isNumeric(contentStr)) {
                            this@AddHealthActivity.showToast("请输入正确的数字格式")
                            return
                        }
                        LogUtil.d("mPosition:$mPosition")
                        if (title.contains("体重")) {
                            // A null parse becomes 0.0, so for weight or temperature titles it
                            // then fails the lower bound. Weight must lie in 20 to 500 and
                            // temperature in 35 to 40; the bounds themselves pass.
                            if ((AppUtil.parseDouble(contentStr) ?: 0.0) > 500) {
                                this@AddHealthActivity.showToast("体重不能超过500Kg")
                                return
                            }
                        }
                        if (title.contains("体重")) {
                            if ((AppUtil.parseDouble(contentStr) ?: 0.0) < 20) {
                                this@AddHealthActivity.showToast("体重不能低于20Kg")
                                return
                            }
                        }
                        if (title.contains("体温")) {
                            if ((AppUtil.parseDouble(contentStr) ?: 0.0) > 40) {
                                this@AddHealthActivity.showToast("体温不能超过40°C")
                                return
                            }
                        }
                        if (title.contains("体温")) {
                            if ((AppUtil.parseDouble(contentStr) ?: 0.0) < 35) {
                                this@AddHealthActivity.showToast("体温不能低于35°C")
                                return
                            }
                        }
                        // The dialog closes only once every check has passed.
                        dialog?.dismiss()
                        binding.rcvList.getBaseQuickAdapter()?.run {
                            // Empty input or exactly "0.00" closes the dialog without changing any
                            // value.
                            if (TextUtils.isEmpty(contentStr) || "0.00" == contentStr) {
                                return@run
                            }
                            //设置数据
                            var newBean = getItem(mPosition) as HealthBean?
                            var bean = newBean?.list?.run {
                                firstOrNull()
                            }
                            // ###.## rounds to at most two decimals and drops trailing zeros:
                            // "36.50" becomes "36.5" and "60.126" becomes "60.13".
                            var decimalFormat = DecimalFormat("###.##")
                            var itemBig = BigDecimal(contentStr)
                            bean?.remake = decimalFormat.format(itemBig)
                            // Adds headerLayoutCount because the header takes adapter position 0,
                            // so data index 2 is row 3.
                            notifyItemChanged(mPosition + headerLayoutCount)
                        }
                    }
                })
        dialogBuild?.show()
    }

    fun initCalendar() {
        val daysOfWeek = daysOfWeekFromLocale()
        val currentMonth = YearMonth.now()
        // The calendar range runs from the month of 2021-01-01 through the current month, so no
        // later month can be scrolled to.
        val beforeYearYearMonth = strToDate("2021-01-01")!!.yearMonth
        with(binding.exOneCalendar) {
            setup(beforeYearYearMonth, currentMonth, daysOfWeek.first())
        }
        // maxRowCount = 1 shows a single week row at a time. hasBoundaries = false lets that row
        // run across month ends.
        binding.exOneCalendar.updateMonthConfiguration(
            inDateStyle = InDateStyle.FIRST_MONTH,
            maxRowCount = 1,
            hasBoundaries = false
        )
        class DayViewContainer(view: View) :
            ViewContainer(view) {
            val dayBinding = ItemCalendarDayBinding.bind(view)
            lateinit var day: CalendarDay // Will be set when this container is bound.

            init {
                view.setOnClickListener {
                    // Only days owned by the shown month and not after today respond. Here "today"
                    // is read fresh, unlike currentDate.
                    if (day.owner == DayOwner.THIS_MONTH && !day.date.isAfter(LocalDate.now())) {
                        selectedDate = day.date
                        //点击事件自己处理
                        if (mViewModel.getAllPeriodDatas.value == null) return@setOnClickListener
                        refreshHeadView()
                        binding.exOneCalendar.notifyCalendarChanged()
                        handleCheckedDay(getStrWithLocalDate(selectedDate))
                    }
                }
            }
        }
        binding.exOneCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            // Cells are recycled, so all three backgrounds are reset to null before the checks
            // below. Later checks override earlier ones.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.dayBinding.tvItemDay
                val exFourRoundBgView = container.dayBinding.exFourRoundBgView
                val clRoot = container.dayBinding.clRoot
                textView.text = day.day.toString()
                textView.background = null
                exFourRoundBgView.background = null
                clRoot.background = null

                // ISO day-of-week values: 6 is Saturday and 7 is Sunday, and both are grey; the
                // other days are black.
                if (day.date.dayOfWeek.value == 6) {
                    textView.setTextColorRes(R.color.base_text_color_gray_a5a5)
                } else if (day.date.dayOfWeek.value != 7) {
                    textView.setTextColorRes(R.color.base_text_color_black_1e1e)
                } else {
                    textView.setTextColorRes(R.color.base_text_color_gray_a5a5)
                }
                // Today shows 今 instead of its number. A later period check can still change its
                // color: today inside allPeriodDays ends up with white text on periodBackground.
                if (day.date.isEqual(currentDate)) {
                    textView.text = "今"
                    textView.setTextColorRes(R.color.base_text_color_ff50)
                }
                if (day.date.isEqual(selectedDate)) {
                    exFourRoundBgView.background = selectedBackground
                }
                if (day.date.isAfter(currentDate)) {
                    textView.setTextColorRes(R.color.base_view_bg_enabled_false)
                }
                // Same yyyy-MM-dd format as getStrWithLocalDate, so the strings match the
                // period-day lists.
                val dateStr = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                if (mViewModel.getAllPeriodDatas.value?.allForecastPeriodDays?.contains(dateStr) == true) {
                    textView.background = forecastBackground
                    textView.setTextColorRes(R.color.base_text_color_ff50)
                }
                if (mViewModel.getAllPeriodDatas.value?.allPeriodDays?.contains(dateStr) == true) {
                    // A recorded period day after today is drawn like a forecast day. On or before
                    // today it gets the filled period style.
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
        binding.exOneCalendar.run {
            // Replaces the 记录 title with the month number of the last day shown. A row running
            // from the end of month 1 into month 2 shows 2月.
            monthScrollListener = {
                val startDate = it.weekDays.first().first().date
                val endDate = it.weekDays.last().last().date
                binding.topbar.tvTopbarTitle.text = "${endDate.month.value}月"
            }
        }
        with(binding) {
            // Opens on the week containing selectedDate, whether that came from the intent or is
            // today.
            exOneCalendar.scrollToDate(selectedDate)
        }
    }

    override fun initData() {
        // Both requests run after a 50 ms delay. Their results arrive through the observers
        // registered in initView.
        postDelayed({
            mViewModel.getAllPeriodDatas()
            handleCheckedDay(getStrWithLocalDate(selectedDate))
        }, 50)
    }

    override fun onClick(v: View?) {
        // The request body is a single object keyed by the selected day, for example
        // {"yyyy-MM-dd":[{"physiologicalStateIdRecordId":1,"remake":"60.5"},{"physiologicalStateIdRecordId":7}]}.
        // The first entry is a valued item; the second is a checked item.
        if (v == binding.topbar.tvTopbarRight) {
            // Collects every item's name with "1" if it is being saved and "0" if not. It is sent
            // as the record_detail_save event data.
            var umJson = JSONObject()
            UMFactrory.onEvent("Finish_Health")
            //提交记录
            var jsonRoot = com.alibaba.fastjson.JSONObject()
            var recordJsonObjArr = JSONArray()
            mRecycleViewDatas.run {
                this.forEach {
                    it.list.run {
                        this?.forEach { healthItem ->
                            if (healthItem.physiologicalStateId == tizhongId
                                || healthItem.physiologicalStateId == tiwenId
                            ) {
                                if (!TextUtils.isEmpty(healthItem.remake) && "0.00" != healthItem.remake) {
                                    with(com.alibaba.fastjson.JSONObject()) {
                                        put(
                                            "physiologicalStateIdRecordId",
                                            healthItem.physiologicalStateId
                                        )
                                        put("remake", healthItem.remake)
                                        recordJsonObjArr.add(this)
                                    }
                                    umJson.put(healthItem.name.toString(), "1")
                                } else {
                                    umJson.put(healthItem.name.toString(), "0")
                                }
                            } else {
                                // Every other item is saved by id alone, and only when it is
                                // checked.
                                if (healthItem.isChecked) {
                                    with(com.alibaba.fastjson.JSONObject()) {
                                        put(
                                            "physiologicalStateIdRecordId",
                                            healthItem.physiologicalStateId
                                        )
                                        recordJsonObjArr.add(this)
                                    }
                                    umJson.put(healthItem.name.toString(), "1")
                                } else {
                                    umJson.put(healthItem.name.toString(), "0")
                                }
                            }
                        }
                    }
                }
            }
            jsonRoot.put(getStrWithLocalDate(selectedDate), recordJsonObjArr)
            DataFinderFactrory.onEvent("record_detail_save", umJson)
            var postJsonAr = JSONArray()
            postJsonAr.add(jsonRoot)
            // Only jsonRoot is serialized and sent. The requestAddHealth observer then posts the
            // event and finishes.
            var postStr = jsonRoot.toJSONString()
            with(mViewModel) {
                requestAddHealth(postStr)
            }
        }
        if (v == binding.topbar.tvTopbarLeft) {
            // Cancel closes the screen without sending anything. The two events are still recorded
            // after finish().
            finish()
            UMFactrory.onEvent("Cancel_Health")
            DataFinderFactrory.onEvent("record_detail_cancel")
        }
    }

    /**
     * 刷新头布局数据
     */
    fun refreshHeadView() {
        // Computes the header title and switch state for selectedDate. The while(true) loop runs
        // once, and each branch leaves it with break.
        val dateStr = selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // Does nothing until all-period data has arrived.
        val currentCycle = mViewModel.getAllPeriodDatas.value ?: return
        // Runs before the getCurrentCycle, getUpCycle and getNextCycle reads below, and is passed
        // the selected date.
        mViewModel.refreshCycleDatas(currentCycle, selectedDate)
        var tempStr = "姨妈来了"
        while (true) {
            // Path for a date outside any current cycle. When getUpCycle or getNextCycle is null,
            // that side is compared with a distant fallback date instead.
            if (mViewModel.getCurrentCycle() == null) {
                // Taken together, these four checks always uncheck the switch. The title becomes
                // 姨妈走了 when the betweenAbs value to the previous periodEnd is below 5, and stays
                // 姨妈来了 otherwise.
                if (betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getUpCycle()?.periodEnd ?: "1971-01-01")!!
                    ) < 5
                    &&
                    betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getNextCycle()?.periodStart ?: "2100-01-01")!!
                    ) >= 5
                ) {
                    // Setting isChecked here fires the header switch's checked-change listener
                    // whenever the state actually changes.
                    switch_head?.isChecked = false
                    tempStr = "姨妈走了"
                    break
                }
                if (betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getUpCycle()?.periodEnd ?: "1971-01-01")!!
                    ) < 5
                    &&
                    betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getNextCycle()?.periodStart ?: "2100-01-01")!!
                    ) < 5
                ) {
                    switch_head?.isChecked = false
                    tempStr = "姨妈走了"
                    break
                }
                if (betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getUpCycle()?.periodEnd ?: "1971-01-01")!!
                    ) >= 5
                    &&
                    betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getNextCycle()?.periodStart ?: "2100-01-01")!!
                    ) >= 10
                ) {
                    switch_head?.isChecked = false
                    break
                }
                if (betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getUpCycle()?.periodEnd ?: "1971-01-01")!!
                    ) >= 5
                    &&
                    betweenAbs(
                        selectedDate,
                        strToDate(mViewModel.getNextCycle()?.periodStart ?: "2100-01-01")!!
                    ) < 10
                ) {
                    switch_head?.isChecked = false
                    break
                } else {
                    tempStr = "--"
                    break
                }
            }
            // Inside a current cycle, a date that is not one of its period days shows "--" and
            // leaves the switch as it was.
            if (!mViewModel.getCurrentCycle()!!.periodDays.contains(dateStr)) {
                tempStr = "--"
                break
            }
            // Example with period days [d1, d2, d3]: d1 checks the switch and keeps 姨妈来了; d3
            // checks it and shows 姨妈走了; d2 unchecks it and shows 姨妈走了. With a single period day,
            // that day matches the first case.
            val currentIndex = mViewModel.getCurrentCycle()!!.periodDays.indexOf(dateStr)
            when {
                (currentIndex == 0) -> {
                    switch_head?.isChecked = true
                }
                (currentIndex == mViewModel.getCurrentCycle()!!.periodDays.lastIndex) -> {
                    switch_head?.isChecked = true
                    tempStr = "姨妈走了"
                }
                else -> {
                    switch_head?.isChecked = false
                    tempStr = "姨妈走了"
                }
            }
            break
        }
        tv_head_title?.text = tempStr
    }

    /**
     * Empty strings are ignored. Any other string is sent to the view model as the day whose
     * detail to load.
     */
    fun handleCheckedDay(checkedDay: String) {
        if (checkedDay.isEmpty()) return
        mViewModel.requestHealthDetail(checkedDay)
    }

    /**
     * Shared yyyy-MM-dd format for requests, the save key and the EventAddedHealth payload.
     */
    fun getStrWithLocalDate(date: LocalDate): String {
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }

    override fun setPageName(): String {
        return "添加记录"
    }
}
