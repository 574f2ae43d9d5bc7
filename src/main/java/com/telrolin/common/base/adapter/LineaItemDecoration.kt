/*
 * Spaces a single-column list: every row gets the space below it, optionally on both sides, and
 * the first adapter row can also get it above, so rows are evenly separated.
 */
package com.telrolin.common.base.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *      desc   : 单列 recyclerView
 */
class LineaItemDecoration(private val space: Int, private val showTopSpace: Boolean? = true, private val showRightAndLeft: Boolean? = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        outRect.bottom = space

        // Null flags throw here despite the nullable parameter types.
        if (showRightAndLeft!!) {

            outRect.left = space

            outRect.right = space
        }

        if (showTopSpace!! && parent.getChildAdapterPosition(view) == 0) {

            outRect.top = space
        }
    }
}
