// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): a RecyclerView with one item per month
// page from setup()'s first to last month. Each page is the month header (cv_monthHeaderResource, bound by
// monthHeaderBinder) over rows of seven day cells (cv_dayViewResource, bound by dayBinder). The layout
// attributes are declared in stubs/res/values/attrs.xml.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldania.zhushou.R
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private enum class OutDateStyle { END_OF_ROW, END_OF_GRID, NONE }

    private val dayViewResource: Int
    private val monthHeaderResource: Int
    private val horizontal: Boolean
    private val paged: Boolean
    private var inDateStyle: InDateStyle
    private val outDateStyle: OutDateStyle
    private var maxRowCount: Int
    private var hasBoundaries: Boolean

    /**
     * Binds every day cell; setting it re-binds the whole calendar.
     */
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    /**
     * Binds every month header; setting it re-binds the whole calendar.
     */
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    /**
     * Told the month page in view after setup, after a scroll comes to rest, and after a re-layout
     * that changed it.
     */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
    private var months: List<CalendarMonth> = emptyList()
    private var lastReportedMonth: CalendarMonth? = null
    private var snapAttached = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
        // A missing cv_dayViewResource is accepted here and fails only when addRow inflates it,
        // whereas the library's init rejects it at once.
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
        monthHeaderResource = a.getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0)
        horizontal = a.getInt(R.styleable.CalendarView_cv_orientation, 1) == 0
        paged = a.getInt(R.styleable.CalendarView_cv_scrollMode, 0) == 1
        inDateStyle = InDateStyle.values()[a.getInt(R.styleable.CalendarView_cv_inDateStyle, 0)]
        outDateStyle = OutDateStyle.values()[a.getInt(R.styleable.CalendarView_cv_outDateStyle, 0)]
        maxRowCount = a.getInt(R.styleable.CalendarView_cv_maxRowCount, 6)
        hasBoundaries = a.getBoolean(R.styleable.CalendarView_cv_hasBoundaries, true)
        a.recycle()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyMonthScrollListenerIfNeeded()
                }
            }
        })
    }

    /**
     * Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek.
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        layoutManager = MonthLayoutManager()
        if (paged && !snapAttached) {
            PagerSnapHelper().attachToRecyclerView(this)
            snapAttached = true
        }
        months = generateMonths()
        lastReportedMonth = null
        adapter = MonthAdapter()
    }

    /**
     * Rebuilds the pages with these settings; the others keep their values.
     */
    fun updateMonthConfiguration(
        inDateStyle: InDateStyle = this.inDateStyle,
        maxRowCount: Int = this.maxRowCount,
        hasBoundaries: Boolean = this.hasBoundaries
    ) {
        this.inDateStyle = inDateStyle
        // Stored unchecked here, so 0 or less throws only in chunked; the library's maxRowCount
        // setter throws for any value outside 1 to 6.
        this.maxRowCount = maxRowCount
        this.hasBoundaries = hasBoundaries
        if (startMonth == null) return
        months = generateMonths()
        lastReportedMonth = null
        adapter?.notifyDataSetChanged()
    }

    fun scrollToMonth(month: YearMonth) {
        scrollToIndex(months.indexOfFirst { it.yearMonth == month })
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index == -1) return
        val scroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference() = SNAP_TO_START
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        scroller.targetPosition = index
        layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * Scrolls to the page that shows this date as a day of its own month.
     */
    fun scrollToDate(date: LocalDate) {
        val day = CalendarDay(date, DayOwner.THIS_MONTH)
        scrollToIndex(months.indexOfFirst { month -> month.weekDays.any { it.contains(day) } })
    }

    private fun scrollToIndex(index: Int) {
        if (index == -1) return
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    }

    /**
     * Re-binds every header and day.
     */
    fun notifyCalendarChanged() {
        adapter?.notifyItemRangeChanged(0, months.size)
    }

    /**
     * Re-binds the pages of this month.
     */
    fun notifyMonthChanged(month: YearMonth) {
        months.forEachIndexed { index, calendarMonth ->
            if (calendarMonth.yearMonth == month) adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Re-binds the cell of this date in its own month.
     */
    fun notifyDateChanged(date: LocalDate) {
        notifyDayChanged(CalendarDay(date, DayOwner.THIS_MONTH))
    }

    /**
     * Re-binds the cells of this day (only those, not the rest of their pages).
     */
    fun notifyDayChanged(day: CalendarDay) {
        months.forEachIndexed { index, month ->
            if (month.weekDays.any { it.contains(day) }) adapter?.notifyItemChanged(index, day)
        }
    }

    private fun notifyMonthScrollListenerIfNeeded() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        var index = manager.findFirstCompletelyVisibleItemPosition()
        if (index == NO_POSITION) index = manager.findFirstVisibleItemPosition()
        if (index == NO_POSITION || index >= months.size) return
        val month = months[index]
        if (month !== lastReportedMonth) {
            lastReportedMonth = month
            monthScrollListener?.invoke(month)
        }
    }

    // pages

    private fun generateMonths(): List<CalendarMonth> {
        val start = startMonth!!
        val end = endMonth!!
        val pages = ArrayList<CalendarMonth>()
        if (hasBoundaries) {
            var month = start
            while (month <= end) {
                val days = (1..month.lengthOfMonth()).map { CalendarDay(month.atDay(it), DayOwner.THIS_MONTH) }
                val inDates = inDateStyle == InDateStyle.ALL_MONTHS ||
                        (inDateStyle == InDateStyle.FIRST_MONTH && month == start)
                val weeks = toWeeks(days, inDates)
                weeks.chunked(maxRowCount).forEach { pages.add(CalendarMonth(month, it)) }
                month = month.plusMonths(1)
            }
        } else {
            // one run of weeks from the first month's first day to the last month's last day
            val days = ArrayList<CalendarDay>()
            var date = start.atDay(1)
            while (!date.isAfter(end.atEndOfMonth())) {
                days.add(CalendarDay(date, DayOwner.THIS_MONTH))
                date = date.plusDays(1)
            }
            val weeks = toWeeks(days, inDateStyle != InDateStyle.NONE)
            weeks.chunked(maxRowCount).forEach { chunk ->
                val first = chunk.flatten().firstOrNull { it.owner == DayOwner.THIS_MONTH } ?: chunk.first().first()
                pages.add(CalendarMonth(first.date.yearMonth, chunk))
            }
        }
        return pages
    }

    /**
     * Splits the days into weeks of seven. With in-dates the first week starts on firstDayOfWeek, padded
     * with the days before; without, it starts with the first day. Out-dates fill the last week, and with
     * END_OF_GRID further weeks until there are six.
     */
    private fun toWeeks(days: List<CalendarDay>, inDates: Boolean): List<List<CalendarDay>> {
        val all = ArrayList<CalendarDay>()
        if (inDates) {
            val first = days.first().date
            val padding = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
            for (i in padding downTo 1) all.add(CalendarDay(first.minusDays(i.toLong()), DayOwner.PREVIOUS_MONTH))
        }
        all.addAll(days)
        if (outDateStyle != OutDateStyle.NONE) {
            var next = days.last().date.plusDays(1)
            val rows = if (outDateStyle == OutDateStyle.END_OF_GRID) maxOf(6, (all.size + 6) / 7) else (all.size + 6) / 7
            while (all.size < rows * 7) {
                all.add(CalendarDay(next, DayOwner.NEXT_MONTH))
                next = next.plusDays(1)
            }
        }
        return all.chunked(7)
    }

    // views

    private inner class MonthLayoutManager :
        LinearLayoutManager(context, if (horizontal) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL, false) {
        override fun onLayoutCompleted(state: State?) {
            super.onLayoutCompleted(state)
            this@CalendarView.post { notifyMonthScrollListenerIfNeeded() }
        }
    }

    /**
     * A day cell as wide as a seventh of the row; as tall as the day layout's own height, or square.
     */
    private class DayCell(context: Context, private val fixedHeight: Int) : FrameLayout(context) {
        lateinit var dayView: View
        var container: ViewContainer? = null
        var binder: DayBinder<*>? = null
        var day: CalendarDay? = null

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val height = if (fixedHeight > 0) fixedHeight else MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
    }

    private class MonthHolder(val root: LinearLayout, val headerView: View?) : ViewHolder(root) {
        var headerContainer: ViewContainer? = null
        var headerBinder: MonthHeaderFooterBinder<*>? = null
        val rows = ArrayList<LinearLayout>()
        val cells = ArrayList<DayCell>()
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {

        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            var header: View? = null
            if (monthHeaderResource != 0) {
                header = LayoutInflater.from(context).inflate(monthHeaderResource, root, false)
                root.addView(header)
            }
            return MonthHolder(root, header)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int, payloads: MutableList<Any>) {
            val month = months[position]
            if (payloads.isNotEmpty()) {
                holder.cells.forEach { cell ->
                    val day = cell.day
                    if (day != null && payloads.contains(day)) bindDay(cell, day)
                }
                return
            }
            bindHeader(holder, month)
            while (holder.rows.size < month.weekDays.size) addRow(holder)
            holder.rows.forEachIndexed { rowIndex, row ->
                val week = month.weekDays.getOrNull(rowIndex)
                row.visibility = if (week == null) View.GONE else View.VISIBLE
                if (week == null) return@forEachIndexed
                for (column in 0 until 7) {
                    val cell = holder.cells[rowIndex * 7 + column]
                    val day = week.getOrNull(column)
                    if (day == null) {
                        cell.visibility = View.INVISIBLE
                        cell.day = null
                    } else {
                        cell.visibility = View.VISIBLE
                        bindDay(cell, day)
                    }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun bindHeader(holder: MonthHolder, month: CalendarMonth) {
            val headerView = holder.headerView ?: return
            val binder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>? ?: return
            if (holder.headerBinder !== binder) {
                holder.headerContainer = binder.create(headerView)
                holder.headerBinder = binder
            }
            binder.bind(holder.headerContainer!!, month)
        }

        @Suppress("UNCHECKED_CAST")
        private fun bindDay(cell: DayCell, day: CalendarDay) {
            cell.day = day
            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            if (cell.binder !== binder) {
                cell.container = binder.create(cell.dayView)
                cell.binder = binder
            }
            binder.bind(cell.container!!, day)
        }

        private fun addRow(holder: MonthHolder) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            holder.root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            val inflater = LayoutInflater.from(context)
            repeat(7) {
                val dayView = inflater.inflate(dayViewResource, row, false)
                val cell = DayCell(context, dayView.layoutParams.height)
                cell.dayView = dayView
                cell.addView(dayView)
                row.addView(cell, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                holder.cells.add(cell)
            }
            holder.rows.add(row)
        }
    }
}
