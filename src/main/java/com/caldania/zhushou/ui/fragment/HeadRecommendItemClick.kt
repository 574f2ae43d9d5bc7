/*
 * Singleton item-click listener for the HeadRecommend list: it reads the tapped Encyclopedia, logs
 * a home_wiki_click event with its name, then opens its url as a scheme route.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.library_model.bean.Encyclopedia

/**
 * HeadRecommend 列表中某一项的点击事件
 */
internal object HeadRecommendItemClick: BaseQuickAdapter.OnItemClickListener  {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The adapter must hold an Encyclopedia at every clicked position for this cast to
        // succeed.
        val data = adapter.getItem(position) as Encyclopedia
        DataFinderFactrory.onEvent("home_wiki_click") {
            put("wiki_name", data.name)
        }
        // A null url only skips navigation, because the event is already logged.
        data.url?.let { RouteFactory.goPageWithScheme(it) }
    }
}
