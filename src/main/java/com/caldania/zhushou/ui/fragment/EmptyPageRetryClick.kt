/*
 * Retry click listener that reports the tap to Tracker, then reloads home page data through the
 * observer's fragment view model.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.bytedance.applog.tracker.Tracker

/**
 * 错误相关的重试
 */
internal class EmptyPageRetryClick(val observer: ErrorPageObserver): View.OnClickListener {

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // 点击重试,重新加载首页数据
        observer.fragment.mViewModel.getHomePageDatas()
    }
}
