/*
 * Binds rows through a lambda instead of a subclass: convert(back) stores it in mConvertCallback,
 * and the adapter's own convert(helper, item) hands every row to it, so it must be set before rows
 * bind.
 */
package com.telrolin.common.base.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseViewHolder
import com.telrolin.common.base.MyBaseItemDraggableAdapter

/**
 *      desc   : dsl adapter  MyBaseItemDraggableAdapter
 */
class DefultRcvAdapterDSL<T>(@LayoutRes layoutResId: Int, data: List<T>) :
    MyBaseItemDraggableAdapter<T, BaseViewHolder>(layoutResId, data) {

    var mConvertCallback: ((helper: BaseViewHolder, item: T) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: T) {

        //传递参数
        this.mConvertCallback?.invoke(helper, item)

    }


    fun convert(back: (helper: BaseViewHolder, item: T) -> Unit) {
        this.mConvertCallback = back
    }
}
