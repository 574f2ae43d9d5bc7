package com.caldania.zhushou.ui.fragment

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R

/**
 * 添加习惯提示动画
 */
internal class ZhuanlanTipHiddenAction(private val helperParent: BaseViewHolder, private val aminTipView: LottieAnimationView?):
    () -> Unit {

    /**
     * Same steps as ZhuanlanTipVisibleAction.
     */
    override fun invoke() {
        helperParent.setGone(R.id.iv_tip_add_habit, true)
        aminTipView?.playAnimation()
    }
}
