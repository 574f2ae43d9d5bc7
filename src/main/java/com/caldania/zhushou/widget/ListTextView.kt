/*
 * RecyclerView that shows a vertical list of plain text rows held in its own list field. init must
 * run first: it sets the layout manager and an adapter whose rows read from that list. setList and
 * addList then change the list and refresh the whole adapter, so each update rebinds every row.
 */
package com.caldania.zhushou.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker

class ListTextView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    val list = arrayListOf<String>()

    /**
     * Each call replaces the layout manager and the adapter. Padding, size and colour apply to
     * rows created after the call. The listener receives the clicked row's position and text.
     */
    fun init(
        textPadding: Int = 20, textSize: Float = 14f, textColor: Int = Color.WHITE,
        listener: ((position: Int, data: String) -> Unit)? = null
    ) {
        setPadding(5, 5, 5, 5)
        // Fills the parent. Params it already has keep their parent's type and only change size.
        layoutParams = layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return object :
                    RecyclerView.ViewHolder(TextView(context).apply {
                        setPadding(textPadding, textPadding, textPadding, textPadding)
                        setTextColor(textColor)
                        setTextSize(textSize)
                    }) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = list[position]
                // The listener is set again on every bind, so a click reports the position and
                // text from the latest bind.
                holder.itemView.setOnClickListener {
                    // Reports the click to the app log tracker before the caller's listener runs.
                    Tracker.onClick(it)
                    listener?.invoke(position, list[position])
                }
            }

            override fun getItemCount(): Int {
                return list.size
            }
        }
    }

    /**
     * Clears first and then appends through addList, so the rows end up matching the passed list
     * after a single refresh.
     */
    fun setList(list: ArrayList<String>) {
        this.list.clear()
        addList(list)
    }

    fun addList(list: List<String>) {
        this.list.addAll(list)
        // Before init runs, adapter is null and the refresh is skipped. The items still stay in
        // list and appear once init sets an adapter.
        adapter?.notifyDataSetChanged()
    }
}
