/*
 * Configures the habit adapter DSL for a MainHabitFragment. Each invoke observes the fragment's
 * check-in result and installs the binder and the click listeners, handing each this object so it
 * can reach the fragment. A long press on a child stores the position, asks the ViewModel to check
 * in that habit by id, and returns true so the press is consumed.
 */
package com.caldania.zhushou.ui.fragment

import com.telrolin.common.base.adapter.MultiItemEntityRcvAdapterDSL
import com.telrolin.library_model.bean.HabitBean

/**
 * Sets up the habit grid. Rows are bound by HabitItemConvert and taps go to HabitItemClickListener.
 * Child taps go to HabitItemChildClickListener, and a long press on a card's lottie (the only
 * long-press child) checks that habit in.
 */
class RecycleViewInitListener(val fragment: MainHabitFragment) :
    (MultiItemEntityRcvAdapterDSL<HabitBean>) -> Unit {

    override fun invoke(adapterDsl: MultiItemEntityRcvAdapterDSL<HabitBean>) {
        // Registered once with the adapter, so each check-in result is reported and reloaded once.
        fragment.mViewModel.getClockHabit.observe(fragment, HabitCheckInObserver(fragment))
        adapterDsl.apply {
            convert(HabitItemConvert(this@RecycleViewInitListener))
            setOnItemClickListener(HabitItemClickListener(this@RecycleViewInitListener))
            setOnItemChildClickListener(HabitItemChildClickListener(this@RecycleViewInitListener))
            setOnItemChildLongClickListener { adapter, _, position ->
                // The success dialog names the habit at mCurrentPos, so it is set before the
                // request.
                fragment.mCurrentPos = position
                // The adapter item is cast to HabitBean, and its habitId is sent in string form.
                val item = adapter.getItem(position) as HabitBean
                fragment.mViewModel.getClockHabit(item.habitId.toString())
                true
            }
        }
    }
}
