/*
 * Shows the period analysis: two averages and two line charts, one for each period's length and
 * one for each cycle's length. init adds an error overlay and observes the ViewModel's
 * analyseDatas and handleErrorPage. initData and every EventAddedPeriod call loadAnalyseDatas, and
 * its result reaches the views only through those observers. Each success hides the overlay and
 * redraws both charts from the same list through setChart. An error shows the overlay with a retry
 * that reloads, and the two buttons open the history page either plainly or in export mode.
 */
package com.caldania.zhushou.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.FragmentRecordAnalyseBinding
import com.caldania.zhushou.ui.activity.AnalyseHistoryActivity
import com.caldania.zhushou.util.LineChart
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.github.mikephil.charting.data.Entry
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.library_model.bean.PeriodBean
import com.telrolin.library_model.eventBus.EventAddedPeriod
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 记录-分析：平均经期、平均周期，以及每次经期长度和周期长度的折线图
 */
class RecordAnalyseFragment : CommonVMFragment<FragmentRecordAnalyseBinding, MainHomeVM>(),
    View.OnClickListener {

    /**
     * Created on first access in init, which adds it to the root. Every later observer call reuses
     * this one instance.
     */
    private val mEmptyView by lazy {
        QMUIEmptyViewCustom(mActivity)
    }

    override fun init(view: View) {
        // Laid over the content, shown only for a load error.
        binding.root.addView(
            mEmptyView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mEmptyView.visibility = View.GONE
        binding.tvHistory.setOnClickListener(this)
        binding.tvExport.setOnClickListener(this)

        // The fragment is the lifecycle owner, so values arrive only while it is started. Each
        // value redraws both averages and both charts.
        mViewModel.analyseDatas.observe(this, Observer {
            mEmptyView.visibility = View.GONE
            // A null value shows as 0.
            binding.tvAvgJq.text = "${it?.averageDays ?: 0}"
            binding.tvAvgZq.text = "${it?.cycleDays ?: 0}"
            // A null result or a null list both become an empty list, so both charts are cleared
            // instead of keeping stale points.
            val list = it?.list ?: emptyList()
            //每次经期的天数
            setChart(binding.chartPeriod, list, { period -> period.averageDays }, R.color.themeColor, R.drawable.shape_bg_analyse_period_fill)
            //每个周期的天数
            setChart(binding.chartCycle, list, { period -> period.cycleDays }, R.color.record_analyse_cycle_line, R.drawable.shape_bg_analyse_cycle_fill)
        })
        mViewModel.handleErrorPage.observe(this, Observer {
            // A new retry listener is set on each error. A tap reloads, and the next success hides
            // the overlay again.
            mEmptyView.show(it.pageType, it.errorStr, View.OnClickListener { view ->
                Tracker.onClick(view)
                mViewModel.loadAnalyseDatas()
            })
            mEmptyView.visibility = View.VISIBLE
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.loadAnalyseDatas()
    }

    override fun EventBusEnabled(): Boolean {
        return true
    }

    /**
     * Adding, editing or resetting periods changes the lengths, so the analysis is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddedPeriod) {
        mViewModel.loadAnalyseDatas()
    }

    /**
     * One point per period that has the value, labelled with its start date "MM-dd". A period
     * without a length yet (null or 0, e.g. the cycle still running) is left out.
     */
    private fun setChart(
        chart: com.github.mikephil.charting.charts.LineChart,
        periods: List<PeriodBean>,
        value: (PeriodBean) -> Int?,
        @ColorRes lineColor: Int,
        @DrawableRes fillDrawable: Int
    ) {
        // Example: values [5, null, 0, 6] keep only the first and last periods, which become x = 0
        // and x = 1.
        val datas = periods.filter { (value(it) ?: 0) > 0 }
        val labels = datas.map {
            // substring(5) drops the leading "yyyy-" of a "yyyy-MM-dd" start, leaving "MM-dd". A
            // null or too short start gives an empty label.
            if (it.periodStart != null && it.periodStart!!.length > 5) it.periodStart!!.substring(5) else ""
        }
        LineChart.initChart(chart, labels)
        if (datas.isEmpty()) {
            //没有数据时清空图表，显示无数据提示
            chart.data = null
            chart.invalidate()
            return
        }
        // The !! cannot fail because the filter kept only positive values. Each entry's x is its
        // index, which pairs it with labels[index].
        val values = datas.mapIndexed { index, period -> Entry(index.toFloat(), value(period)!!.toFloat()) }
        LineChart.setChartData(
            chart,
            values,
            ContextCompat.getColor(mActivity, lineColor),
            fillDrawable,
            R.drawable.shape_bg_analyse_marker
        )
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // Matches the clicked view against the two bound views by equality. Any other view does
        // nothing.
        when (v) {
            binding.tvHistory -> mActivity.mStartActivity(AnalyseHistoryActivity::class.java)
            //历史经期分析页面以type=export打开时会把页面保存到相册
            binding.tvExport -> mActivity.mStartActivity(AnalyseHistoryActivity::class.java, listOf("type" to "export"))
        }
    }
}
