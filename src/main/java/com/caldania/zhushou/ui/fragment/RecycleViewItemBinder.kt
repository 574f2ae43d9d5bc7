/*
 * Sets up the home habit list of a MainHomeFragment. Rows are bound by HomeRecycleHabitItemBinder,
 * which receives this object so it can reach the fragment.
 */
package com.caldania.zhushou.ui.fragment

import com.telrolin.common.base.adapter.MultiItemEntityRcvAdapterDSL
import com.telrolin.library_model.bean.HabitBean

internal class RecycleViewItemBinder(val fragment: MainHomeFragment) : Function1<MultiItemEntityRcvAdapterDSL<HabitBean>, Unit> {

    /**
     * Only the binder is set here. No child-click listener is registered.
     */
    override fun invoke(adapterDsl: MultiItemEntityRcvAdapterDSL<HabitBean>) {
        adapterDsl.apply {
            convert(HomeRecycleHabitItemBinder(this@RecycleViewItemBinder))
        }
    }
}
