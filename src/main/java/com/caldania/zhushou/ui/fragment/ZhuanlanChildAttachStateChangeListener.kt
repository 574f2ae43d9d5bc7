/*
 * Replays the add-habit tip animation whenever a RecyclerView child that holds that Lottie view is
 * attached, for example when it scrolls back into view.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.caldania.zhushou.R

class ZhuanlanChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener {
    /**
     * The hint replays on every attach. Children without that view return null and are skipped.
     */
    override fun onChildViewAttachedToWindow(itemView: View) {
        val iv_tip_add_habit = itemView.findViewById<LottieAnimationView>(R.id.iv_tip_add_habit)
        iv_tip_add_habit?.playAnimation()
    }

    /**
     * Nothing is stopped on detach, and the animation is left as it is.
     */
    override fun onChildViewDetachedFromWindow(view: View) {

    }
}
