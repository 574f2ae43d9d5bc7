/*
 * Shows a history of period analysis. Data is requested from the view model on creation, on
 * timeout and on retry. Each emission fills the two averages and rebuilds one row per period
 * entry. An error emission shows an empty view with a retry action. The year label opens a popup
 * list; choosing a year sets the label and dismisses the popup, and every dismissal restores the
 * down arrow and hides the label. When launched with type "export", the first layout after data
 * arrives is saved as a JPEG snapshot.
 */
package com.caldania.zhushou.ui.activity

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityAnalyseHistoryBinding
import com.caldania.zhushou.viewmodel.AnalyseHistoryActVM
import com.caldania.zhushou.widget.AnalyseProgressBar
import com.caldania.zhushou.widget.ListTextView
import com.caldania.zhushou.widget.RepeatView
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.BitmapUtil
import com.telrolin.common.util.showToast
import com.caldania.zhushou.util.CommonUtils
import com.telrolin.library_model.bean.PeriodBean

import java.util.Date

class AnalyseHistoryActivity : CommonVMActivity<ActivityAnalyseHistoryBinding, AnalyseHistoryActVM>() {

    private val mEmptyView by lazy {
        QMUIEmptyViewCustom(this)
    }

    private fun resetTvYear() {
        var arrowDown = ContextCompat.getDrawable(this, R.drawable.arrow_drop_down)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set by hand to a
        // fixed 48 px square.
        arrowDown?.setBounds(0, 0, 48, 48)
        binding.tvYear.setCompoundDrawables(null, null, arrowDown, null)
        // This runs at start and after every popup dismissal, so the label stays hidden outside
        // those calls.
        binding.tvYear.visibility = View.GONE
    }

    override fun onTimeOutRefresh() {
        mViewModel.getPeriodDatas()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Index 2 places the empty view among the root's existing children; addView throws if the
        // root has fewer than two children.
        binding.root.addView(mEmptyView, 2)

        // A missing extra becomes an empty string, which never triggers an export.
        type = intent?.getStringExtra("type") ?: ""
        ImmersionBar.with(this)
            .titleBar(binding.topbar.clRoot)
            .statusBarDarkFont(true, 0.2f)
            .init()

        binding.topbar.tvTopbarTitle.text = "历史经期分析"

        listTextView.setList(arrayListOf("2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026"))

        resetTvYear()
        // The label starts on the first entry, "2019".
        binding.tvYear.text = listTextView.list[0]
        binding.tvYear.setOnClickListener {
            Tracker.onClick(it)
            // A second tap on the label closes the popup instead of reopening it.
            if (popuWindow.isShowing) {
                popuWindow.dismiss()
            } else {
                popuWindow.showAsDropDown(it, 30, 20)
                var arrowUp = ContextCompat.getDrawable(this, R.drawable.arrow_drop_up)
                arrowUp?.setBounds(0, 0, 48, 48)
                binding.tvYear.setCompoundDrawables(null, null, arrowUp, null)
            }
        }
    }

    override fun initVMObserve() {
        mViewModel.getPeriodDatas.observe(this) {
            mEmptyView.visibility = View.GONE
            // Missing averages display as 0 rather than "null".
            binding.tvAvgJq.text = "${it.averageDays ?: 0}"
            binding.tvAvgZq.text = "${it.cycleDays ?: 0}"

            fillHistoryList(it.list)

            // Waits for a layout pass so the snapshot captures measured content. Clearing type
            // afterwards means the export runs once, and the listener removes itself, so each
            // emission leaves none behind.
            binding.llContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.llContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (type == "export") {
                        saveLocal()
                    }
                    type = ""
                }
            })
        }

        mViewModel.handleErrorPage.observe(this) { error ->
            mEmptyView.show(error.pageType, error.errorStr, View.OnClickListener { view ->
                Tracker.onClick(view)
                mViewModel.getPeriodDatas()
            })
            mEmptyView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        mViewModel.getPeriodDatas()
    }


    /**
     * Holds the launch mode. "export" causes one snapshot and is then cleared by the layout
     * listener.
     */
    private var type = ""

    // 填充历史经期列表
    @SuppressLint("InflateParams")
    private fun fillHistoryList(list: List<PeriodBean>?) {
        // Old rows are removed first so repeated emissions do not stack duplicates.
        binding.llHistory.removeAllViews()
        list?.forEach {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.item_analyse_history, null, false)
            val tvDate = view.findViewById<TextView>(R.id.tv_date)
            val progressBar = view.findViewById<AnalyseProgressBar>(R.id.apb_progress)
            val bloodView = view.findViewById<RepeatView>(R.id.rv_blood)

            // Drops the first five characters, so "2023-04-12" shows "04-12"; values of five
            // characters or fewer show blank.
            tvDate.text = if (it.periodStart != null && it.periodStart!!.length > 5) it.periodStart!!.substring(5) else ""
            progressBar.progressText = if (it.averageDays == null) "" else "${it.averageDays}天"
            // The maximum is the larger of cycle and period days, so progress never exceeds it.
            // For example, cycle 28 and period 5 gives a max of 28.
            progressBar.setMax((it.cycleDays ?: 0).coerceAtLeast(it.averageDays ?: 0))
            val periodDay = it.averageDays
            periodDay?.let {
                // Progress has a floor of max/8 so short periods stay visible. With max 28, 5*8=40
                // exceeds 28, so progress is 5; with max 60, 40 does not, so progress is 60/8=7.
                progressBar.setProgress(if (periodDay * 8 > progressBar.getMax()) periodDay else progressBar.getMax() / 8)
                val moon =
                    BitmapFactory.decodeResource(
                        view.resources,
                        R.mipmap.icon_analyse_history
                    )
                // Passes the decoded icon and the period-day count to the RepeatView; rows with no
                // period days get no icon.
                bloodView.setBitmap(moon, periodDay, 10)
            }
            binding.llHistory.addView(view)
        }
    }

    /**
     * Built lazily on first use in initView. Picking an item updates the label and closes the
     * popup, which also triggers its dismiss listener.
     */
    private val listTextView by lazy {
        ListTextView(this).also {
            it.init(CommonUtils.dip2px(it.context, 10f).toInt(), 12f, ContextCompat.getColor(it.context, R.color.base_text_color_7878)) { _, text ->
                binding.tvYear.text = text
                popuWindow.dismiss()
            }
        }
    }

    /**
     * Sized at 80×116 dp converted to pixels; its dismiss listener resets the arrow no matter how
     * it was closed.
     */
    private val popuWindow: PopupWindow by lazy {
        PopupWindow(this).also {
            it.contentView = listTextView
            it.width = CommonUtils.dip2px(it.contentView.context, 80f).toInt()
            it.height = CommonUtils.dip2px(it.contentView.context, 116f).toInt()
            it.isOutsideTouchable = false
            it.setBackgroundDrawable(ContextCompat.getDrawable(it.contentView.context, R.drawable.popuwindow_background))
            it.setOnDismissListener {
                resetTvYear()
            }
        }
    }

    override fun onDestroy() {
        // Closing the popup first keeps its window from outliving the activity.
        popuWindow.dismiss()
        super.onDestroy()
    }

    private fun saveLocal() {
        // The millisecond timestamp gives each export its own file name.
        val realBitMap = BitmapUtil.createBitmap(binding.llContent)
        BitmapUtil.saveBitmapToLocal(this, realBitMap, "snapshot${Date().time}.jpeg")
        hideProgressDialog()
        showToast("导出成功，可在相册查看！")
    }

    override fun setPageName(): String {
        return "历史经期分析"
    }
}
