/*
 * Handles the home period data. It checks the three start dates, makes sure the chart header
 * exists, passes the data to the pie chart, and then asks for the list that matches the current
 * period type. Invalid data stops at an error page, and that page's retry click is given this
 * observer.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.utils.TextUtils
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.library_model.bean.HomePageDatas
import com.zalravia.library_model.bean.EmptyPageBean

/**
 * 设置周期
 */
internal class HomePageDatasObserver(var fragment: MainHomeFragment): Observer<HomePageDatas> {

    override fun onChanged(t: HomePageDatas?) {
        // All three period start dates must be non-empty; otherwise the error page is shown and
        // neither the chart nor the list is loaded.
        if (TextUtils.isEmpty(t!!.periodStart)
            || TextUtils.isEmpty(t.prePeriodStart)
            || TextUtils.isEmpty(t.beautyGoldenWeekStart)
        ) {
            fragment.mEmptyView?.show(
                EmptyPageBean.EMPTY_TYPE_DATA_ERROR,
                "周期数据加载异常",
                HomePeriodRetryClick(this)
            )
            return
        }
        val adapter = fragment.binding.rcvList.getBaseQuickAdapter()
        // The header is added only once; later updates that find it already present just refresh
        // the chart.
        if (adapter != null
            && adapter.headerLayoutCount == 0
        ) {
            // With a null adapter no header is added here. If mHeadPieChart is still null, the
            // setDatas call below is skipped.
            fragment.addHeadView()
        }
        fragment.mHeadPieChart?.setDatas(t)
        fragment.refreshPiechart()
        // The list is requested only after valid period data has been charted.
        fragment.mViewModel.getHomePageListDatas(fragment.getPeriodType())
    }
}
