// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the draggable /
// swipeable adapter; the app uses neither drag nor swipe, so it is a plain BaseQuickAdapter here.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
