/*
 * Renders each emitted empty-page state in the fragment's empty view, with retry reloading habits;
 * skipped while mEmptyView is null.
 */
package com.caldania.zhushou.ui.fragment

import androidx.lifecycle.Observer
import com.zalravia.library_model.bean.EmptyPageBean

class EmptyPageObserver(private val fragment: MainHabitFragment) : Observer<EmptyPageBean> {
  override fun onChanged(page: EmptyPageBean) {
    fragment.mEmptyView?.show(page.pageType, page.errorStr, HabitEmptyRetryClickListener(fragment))
  }
}
