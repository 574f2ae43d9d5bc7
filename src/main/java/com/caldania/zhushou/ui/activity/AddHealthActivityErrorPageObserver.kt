/*
 * Observer that shows each error-page event on AddHealthActivity's empty view, reading the
 * activity's fields at each change rather than holding a view itself.
 */
package com.caldania.zhushou.ui.activity

import androidx.lifecycle.Observer
import com.zalravia.library_model.bean.EmptyPageBean

class AddHealthActivityErrorPageObserver(private val activity: AddHealthActivity) : Observer<EmptyPageBean> {
    override fun onChanged(it: EmptyPageBean) {
        // Does nothing while mEmptyView is null; retry reloads the period data that failed.
        activity.mEmptyView?.show(it.pageType, it.errorStr) { activity.mViewModel.getAllPeriodDatas() }
    }
}
