/*
 * Shows the home fragment's empty view with the page type and message that the home view model
 * emits. The retry click is given this observer, through which it can reach the fragment.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.zalravia.library_model.bean.EmptyPageBean

/**
 * 空白页面Observer
 */
internal class ErrorPageObserver(val fragment: MainHomeFragment): Observer<EmptyPageBean> {

    override fun onChanged(t: EmptyPageBean?) {
        // Nothing is shown while mEmptyView is null; the retry button reloads the home page data.
        fragment.mEmptyView?.show(t!!.pageType, t.errorStr, EmptyPageRetryClick(this))
    }
}
