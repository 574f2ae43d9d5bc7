package com.telrolin.common.base

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Project base of the single-layout adapters; subclasses bind each row in convert.
 */
abstract class MyBaseItemDraggableAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int, data: List<T>) :
    BaseItemDraggableAdapter<T, K>(layoutResId, data)
