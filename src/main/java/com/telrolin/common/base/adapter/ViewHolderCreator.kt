/*
 * Defines how one row type is chosen, inflated and bound; the adapter sets itemView to the current
 * row before each bind so findViewById reads that row.
 */
package com.telrolin.common.base.adapter

import android.view.View
import androidx.annotation.IdRes

abstract class ViewHolderCreator<T> {

    var itemView:View? = null

    abstract val resourceId: Int

    abstract fun isForViewType(data: T?, position: Int): Boolean

    abstract fun bindViewHolder(data: T, items: List<T>, position: Int, creator: ViewHolderCreator<T>)


    fun registerItemView(itemView: View?) {
        this.itemView = itemView
    }

    fun <V : View> findViewById(@IdRes id: Int): V {
        // Throws if called before any row is registered.
        checkItemView()
        return  this.itemView!!.findViewById<V>(id)
    }

    private fun checkItemView() {
        if (itemView == null) {
            throw NullPointerException("ViewHolderCreator itemView is Null by Call....")
        }
    }
}
