/*
 * Multi-type counterpart of the DSL adapter: the layout for each item type is registered from a
 * map when it is built, and row binding is forwarded to a lambda stored by convert(back).
 */
package com.telrolin.common.base.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrolin.common.base.MyBaseMultiItemQuickAdapter

/**
 *      desc   : 多条目 MyBaseMultiItemQuickAdapter
 */
class MultiItemEntityRcvAdapterDSL<T : MultiItemEntity>(data: List<T>) :
    MyBaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    var mConvertCallback: ((helper: BaseViewHolder, item: T) -> Unit)? = null


    /**
     * Each key is an item type and its value the layout id registered for that type.
     */
    constructor(itemTypeMap: HashMap<Int, Int>, data: List<T>) : this(data) {

        itemTypeMap.keys.forEach {

            addItemType(it, itemTypeMap[it]!!)
        }

    }


    /**
     * Rows stay as inflated until convert sets a callback.
     */
    override fun convert(helper: BaseViewHolder, item: T) {

        this.mConvertCallback?.invoke(helper, item)
    }

    fun convert(back: (helper: BaseViewHolder, item: T) -> Unit) {
        this.mConvertCallback = back
    }


}
