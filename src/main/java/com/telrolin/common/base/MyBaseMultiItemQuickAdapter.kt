package com.telrolin.common.base

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Project base of the multi-layout adapters; each item type gets its layout through addItemType.
 */
abstract class MyBaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>) :
    BaseMultiItemQuickAdapter<T, K>(data)
