/*
 * Extension functions that build the DSL adapters, let a caller's block configure them and attach
 * them to a RecyclerView or ViewPager2, plus typed lookups of an already attached adapter and a
 * builder for page-change callbacks.
 */
@file:JvmName("MultiItemEntityRcvAdapterDSLKt")

package com.telrolin.common.base.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrolin.library_model.bean.HabitBean

/**
 *      desc   :  dsl recyclerView Adapter
 */



fun <T> RecyclerView.setQuickAdapterDSL(@LayoutRes layoutResId: Int,
                                        data: List<T>,
                                        init: DefultRcvAdapterDSL<T>.() -> Unit): BaseQuickAdapter<T, BaseViewHolder> {
    val adapter = DefultRcvAdapterDSL<T>(layoutResId, data)
    // The block runs before binding, so its convert callback is in place when the first rows bind.
    adapter.init()
    adapter.bindToRecyclerView(this)
    // Comes after binding, as this adapter call works on the bound RecyclerView.
    adapter.disableLoadMoreIfNotFullPage()
    return adapter

}


fun <T : MultiItemEntity> RecyclerView.setMultiItemQuickAdapter( data: List<T>,
                                                                itemTypeMap: HashMap<Int, Int>.() -> Unit,
                                                                init: MultiItemEntityRcvAdapterDSL<T>.() -> Unit): BaseQuickAdapter<T, BaseViewHolder> {

    val map = hashMapOf<Int, Int>()

    // The map is filled before the adapter is built because its constructor registers the item
    // types.
    itemTypeMap(map)

    val adapter = MultiItemEntityRcvAdapterDSL<T>(map, data)
    adapter.init()
    adapter.bindToRecyclerView(this)
    adapter.disableLoadMoreIfNotFullPage()
    return adapter

}


fun <T> RecyclerView.getBaseQuickAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {

    // Returns null if no BaseQuickAdapter is set; T is not checked at run time, so a wrong T fails
    // only when an item is read.
    return  (this.adapter) as? BaseQuickAdapter<T, BaseViewHolder>

}

/**
 * The form called without a type argument: items come back as Any?.
 */
@JvmName("getAnyQuickAdapter")
fun RecyclerView.getBaseQuickAdapter(): BaseQuickAdapter<Any?, BaseViewHolder>? = getBaseQuickAdapter<Any?>()

/**
 * The habit grid's adapter, its items read as HabitBean.
 */
val RecyclerView.baseQuickAdapter: BaseQuickAdapter<HabitBean, BaseViewHolder>?
    @JvmName("getHabitQuickAdapter") get() = getBaseQuickAdapter<HabitBean>()


fun <T> ViewPager2.getBaseQuickAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {

    return  (this.adapter) as? BaseQuickAdapter<T, BaseViewHolder>

}


fun <T> ViewPager2.setQuickAdapterDSL(@LayoutRes layoutResId: Int,
                                      data: List<T>,
                                      init: DefultRcvAdapterDSL<T>.() -> Unit): BaseQuickAdapter<T, BaseViewHolder> {

    // Unlike the RecyclerView form, the adapter is only set, not bound, and load-more is left
    // alone.
    val adapter = DefultRcvAdapterDSL<T>(layoutResId, data)

    adapter.init()

    this.adapter = adapter

    return adapter

}




fun ViewPager2.registerOnPageChangeCallbackDSL(init: ViewPageChangeCallbackDSL.() -> Unit){

    val changeCallbackDSL = ViewPageChangeCallbackDSL()

    // The block fills in the callbacks before the object is registered with the pager.
    changeCallbackDSL.init()

    registerOnPageChangeCallback(changeCallbackDSL)

}
