/*
 * Binds each cell of a column's horizontal habit list, where one item is a list of habits. For
 * each cell it sets the root to the last-cell or normal width and hides both head slots. It then
 * shows and fills one slot for each of the first two habits, passing each to the fragment's
 * setRcvHabitItem with the column name, and switches between the added badge and the add button by
 * item type. All sizes go through AutoSizeUtils.dp2px with the fragment's activity.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.caldania.zhushou.R
import com.kizitonwose.calendarviewsample.makeGone
import com.kizitonwose.calendarviewsample.makeVisible
import com.telrolin.common.base.adapter.DefultRcvAdapterDSL
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.bean.SpecialColumn
import com.telrolin.library_model.enum_.HomeHabitStatusType
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 专栏每个单元的配置
 */
internal class ZhuanlanChildConfigurer(private val columnBinder: ZhuanlanItemBinder,
                                   val column: SpecialColumn
): (DefultRcvAdapterDSL<List<HabitBean>>) -> Unit {

    override fun invoke(dsl: DefultRcvAdapterDSL<List<HabitBean>>) {

        dsl.apply {

            convert { helperChild, item ->
                with(helperChild.getView<LinearLayout>(R.id.ll_root)) {

                    // The last cell is 335dp wide with 35dp right padding, leaving 300dp for
                    // content. Other cells are 292dp with no padding.
                    if (helperChild.layoutPosition >= dsl.data.lastIndex) {
                        // Example with three cells: lastIndex is 2, so only the cell at position 2
                        // gets the 335dp width.
                        layoutParams = LinearLayout.LayoutParams(AutoSizeUtils.dp2px(columnBinder.configurer.fragment.mActivity, 335f), WRAP_CONTENT)
                        setPadding(0, 0, AutoSizeUtils.dp2px(columnBinder.configurer.fragment.mActivity, 35f), 0)
                    } else {
                        layoutParams = LinearLayout.LayoutParams(AutoSizeUtils.dp2px(columnBinder.configurer.fragment.mActivity, 292f), WRAP_CONTENT)
                        // Both branches set width and padding because a recycled view may come
                        // from the other kind of cell and still carry its 35dp padding.
                        setPadding(0, 0, 0, 0)
                    }

                     // Both head slots are hidden first because recycled views may still show an
                     // earlier item; only slots that have a habit are shown again.
                     getChildAt(0).makeGone()

                     getChildAt(1).makeGone()

                    // At most two habits are shown. Indexes 0 and 1 map to child views 0 and 1,
                    // and any further habits are ignored.
                    item.forEachIndexed { index, habitBean ->

                        if (index <= 1) {

                            // Child index equals habit index, so ll_root must hold the two head
                            // slots as its first two children.
                            val headChild = getChildAt(index)
                            headChild.makeVisible()

                            // item[index] is the same bean as habitBean.
                            columnBinder.configurer.fragment.setRcvHabitItem(headChild, item[index], "首页专栏", column.name.toString())
                                // An ADDED item shows the added badge; any other type shows the
                                // add button.
                                if (habitBean.getItemType() == HomeHabitStatusType.ADDED.type) {    // 显示已添加
                                    headChild.findViewById<View>(R.id.ll_status_added).makeVisible()
                                    headChild.findViewById<View>(R.id.ll_status_add).makeGone()
                                } else {            // 显示 添加
                                    headChild.findViewById<View>(R.id.ll_status_added).makeGone()
                                    headChild.findViewById<View>(R.id.ll_status_add).makeVisible()
                                }
                        }
                    }
                }

            }
        }
    }
}
