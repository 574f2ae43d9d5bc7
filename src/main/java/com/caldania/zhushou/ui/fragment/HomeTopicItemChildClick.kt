/*
 * Handles child clicks in the topic list: only a tap on iv_icon acts, opening the column's url
 * through RouteFactory and then logging home_topic_article_click.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldania.zhushou.R
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.library_model.bean.SpecialColumn

internal object HomeTopicItemChildClick : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast assumes every adapter item is a SpecialColumn.
        val item = adapter.getItem(position) as SpecialColumn
        when (view.id) {
            R.id.iv_icon -> {
                item.url?.let { url ->
                    RouteFactory.goPageWithScheme(url)
                }
                // Logged even when url is null and no page opens.
                DataFinderFactrory.onEvent("home_topic_article_click", HomeTopicClickEvent(bean = item))
            }
        }
    }
}
