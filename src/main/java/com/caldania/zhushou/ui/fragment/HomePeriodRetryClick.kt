/*
 * Retry click listener that reports the tap, then reloads home page data through the observer's
 * fragment view model.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker

/**
 * 重试的点击事件
 */
internal class HomePeriodRetryClick(var observer: HomePageDatasObserver): View.OnClickListener {

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        observer.fragment.mViewModel.getHomePageDatas()
    }

}
