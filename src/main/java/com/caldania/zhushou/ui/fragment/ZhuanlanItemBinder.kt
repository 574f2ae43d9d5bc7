/*
 * Binds one column card of the home head list: the card gets radius 8 with a shadow, its icon is
 * loaded, and its habits fill a nested horizontal list. Only the card at layout position 0
 * schedules a delayed ZhuanlanTipVisibleAction on the Lottie tip view. It does so only while the
 * SP_HOME_SHOW_ADDHEALTH_TIP preference is false and the first habit has the ADD item type. The
 * nested list is torn down and rebuilt on each bind.
 */
package com.caldania.zhushou.ui.fragment

import android.view.Gravity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.caldania.zhushou.R
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.factory.QMUIFactory
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.ViewUtils
import com.telrolin.library_model.bean.SpecialColumn
import com.telrolin.library_model.enum_.HomeHabitStatusType

internal class ZhuanlanItemBinder(val configurer: HeadZhuanlanItemFunction)
    : Function2<BaseViewHolder, SpecialColumn, Unit>{

    override fun invoke(helperParent: BaseViewHolder, itemParent: SpecialColumn) {
        val ll_item_content = helperParent.getView<QMUILinearLayout>(R.id.qll_item_content)
        QMUIFactory.setRadiusAndShadow(configurer.fragment.mActivity, ll_item_content, 8)
        // 设置专栏图标
        ImageLoadFactory.display(configurer.fragment.mActivity, itemParent.img, helperParent.getView<ImageView>(R.id.iv_icon))
        // The tip starts hidden on every bind, so a recycled holder does not keep it from an
        // earlier card.
        helperParent.setGone(R.id.iv_tip_add_habit,false)
        if (!SharedPreferencesUtils.getBoolean(configurer.fragment.mActivity, SharedPreferencesUtils.SP_HOME_SHOW_ADDHEALTH_TIP, false) && helperParent.layoutPosition == 0) {
            // 此处进行添加drop养成小手指动画
            val habitList = itemParent.habitList
            // Elvis binds tighter than >, so this reads (size ?: 0) > 0 and a null list counts as
            // empty.
            if (habitList?.size ?: 0 > 0) {
                val habitBean = itemParent.habitList?.get(0)
                if (habitBean != null) {
                    if (habitBean.itemType == HomeHabitStatusType.ADD.type) {
                        val iv_tip_add_habit = helperParent.getView<LottieAnimationView>(R.id.iv_tip_add_habit)
                        // 检测该child是否可见：可见则1500ms后处理提示动画，不可见则200ms后处理
                        if (ViewUtils.getLocalVisibleRect(configurer.fragment.mActivity, helperParent.itemView, configurer.fragment.rcv_head_zhuanlan!!.scrollY)) {
                            configurer.fragment.mActivity.postDelayed(ZhuanlanTipVisibleAction(helperParent, iv_tip_add_habit), 1500)
                        } else {
                            configurer.fragment.mActivity.postDelayed(ZhuanlanTipVisibleAction(helperParent, iv_tip_add_habit), 200)
                        }
                    }
                }
            }
        }
        // 专栏点击事件监听
        helperParent.addOnClickListener(R.id.iv_icon)
        if (itemParent.habitList?.size ?: 0 > 0) {
            helperParent.setGone(R.id.rcv_parent, true)
            val rcv_parent = helperParent.getView<RecyclerView>(R.id.rcv_parent)
            rcv_parent.apply {
                // Clearing the adapter and child views before setting a new LinearLayoutManager
                // lets a recycled holder rebuild the nested list from scratch for this column.
                adapter = null
                removeAllViews()
                layoutManager = LinearLayoutManager(configurer.fragment.mActivity, RecyclerView.HORIZONTAL, false)
                // 处理走马灯效果
                val gravitySnapHelper = GravitySnapHelper(Gravity.START, false)
                // Items snap to the start edge; false turns off snapping of the last item.
                gravitySnapHelper.attachToRecyclerView(this)
            }

            // Each child row is bound through ZhuanlanChildConfigurer, which receives this binder
            // and the parent column.
            rcv_parent.setQuickAdapterDSL(
                R.layout.rcv_item_home_zhuanlan_child,
                itemParent.mHabitList!!, ZhuanlanChildConfigurer(this@ZhuanlanItemBinder, itemParent)
            )

            return
        }
        // With no habits, the nested list is hidden.
        helperParent.setGone(R.id.rcv_parent, false)
        return
    }
}
