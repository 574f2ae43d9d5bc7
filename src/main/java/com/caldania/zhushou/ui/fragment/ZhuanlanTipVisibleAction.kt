/*
 * A deferred step for a column card's add-habit tip. It keeps the card's view holder and tip
 * animation view and uses both when invoked.
 */
package com.caldania.zhushou.ui.fragment

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R

/**
 * 添加习惯提示动画
 */
internal class ZhuanlanTipVisibleAction(private val helperParent: BaseViewHolder, private val animTipView: LottieAnimationView?):
    () -> Unit {

    /**
     * Sets the visibility of iv_tip_add_habit, then plays the tip animation; a null animation view
     * only skips playback. Both the visible card's and the off-screen card's delay end here.
     */
    override fun invoke() {
        helperParent.setGone(R.id.iv_tip_add_habit, true)
        animTipView?.playAnimation()
    }
}
