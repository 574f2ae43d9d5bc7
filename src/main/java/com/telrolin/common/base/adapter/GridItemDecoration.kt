/*
 * Adds equal spacing around grid cells by splitting each gap between the two neighbouring columns.
 * With edges included, the outer borders and the first row's top get the full space too; without,
 * only inner gaps are spaced.
 */
package com.telrolin.common.base.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *      desc   : recyclerView 分割线 9宫格
 */
class GridItemDecoration : RecyclerView.ItemDecoration {

    protected var mSpace = 10
    private var mIncludeEdge = true

    constructor(space: Int) {
        mSpace = space
    }

    constructor(space: Int, includeEdge: Boolean) : this(space) {
        mIncludeEdge = includeEdge
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager?
        val spanCount = layoutManager!!.spanCount
        val pos = parent.getChildLayoutPosition(view)
        val column = pos % spanCount
        if (mIncludeEdge) {
            // Space 10 and span 3 give columns left/right offsets of 10/3, 7/6 and 4/10, so each
            // inner gap sums to 10.
            outRect.left = mSpace - column * mSpace / spanCount
            outRect.right = (column + 1) * mSpace / spanCount
            if (pos < spanCount) outRect.top = mSpace
            outRect.bottom = mSpace
        } else {
            outRect.left = column * mSpace / spanCount
            outRect.right = mSpace - (column + 1) * mSpace / spanCount
            if (pos >= spanCount) outRect.top = mSpace
        }
    }
}
