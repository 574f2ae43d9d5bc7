/*
 * A RecyclerView adapter over one list whose rows come from ViewHolderCreator objects keyed by
 * view type. Each position's type is the first creator, by ascending key, that accepts the item;
 * that creator's layout is inflated for new holders and, at bind time, the creator is pointed at
 * the row's view and asked to fill it. The list changes through IAdapter methods, each followed by
 * the matching notify call.
 */
package com.telrolin.common.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

 class RecyclerMultipleAdapter<T> : RecyclerView.Adapter<RecyclerViewHolder>(), IAdapter<T> {

    /**
     * Reserved view type: explicit registration refuses it and automatic numbering stops before
     * reaching it.
     */
    private val viewTypeMaxCount: Int = Int.MAX_VALUE - 1

    private val dataList: ArrayList<T> = ArrayList()
    /**
     * Keys are view types; the array keeps them sorted, which sets the order creators are tried
     * in.
     */
    private val holderCreators = SparseArrayCompat<ViewHolderCreator<T>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {

        val creator = getHolderByViewType(viewType)
                ?: throw NullPointerException("No Holder added for ViewType ${viewType}")

        // Inflated against the parent, so the row keeps its root's layout params.
        val view = LayoutInflater.from(parent.context).inflate(creator.resourceId, parent, false)

        return RecyclerViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        // Plain binds reuse the payload path with an empty list; payloads are not read.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>) {

        val creator = getHolderByViewType(holder.itemViewType)
                ?: throw NullPointerException("No Holder added for ViewType ${holder.itemViewType}")

        // One creator serves every row of its type, so it must be pointed at this row before
        // binding, or its findViewById would read another row.
        creator.registerItemView(holder.itemView)

        creator.bindViewHolder(dataList[position], dataList, position, creator)
    }

    override fun getDatas(): List<T> {
        return this.dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemPosition(data: T): Int {
        return dataList.indexOf(data)
    }

    override fun getItemViewType(position: Int): Int {
        var viewType: Int
        for (i in 0 until holderCreators.size()) {
            viewType = holderCreators.keyAt(i)
            // Out-of-range positions hand null to the creator instead of throwing.
            if (holderCreators.valueAt(i).isForViewType(dataList.getOrNull(position), position)) {
                return viewType
            }
        }
        // An item that no creator accepts throws.
        throw NullPointerException("No holder added that matches at position = $position in data source")
    }


    override fun setDatas(datas: Iterable<T>) {

        // Appends to the current list rather than replacing it; clear first to replace.
        dataList.addAll(datas)

        notifyDataSetChanged()
    }

    override fun setDatas(datas: Array<out T>) {

        dataList.addAll(datas)

        notifyDataSetChanged()
    }

    override fun remove(position: Int) {

        dataList.removeAt(position)

        notifyItemRemoved(position)
    }

    override fun remove(data: T) {
        val index = dataList.indexOf(data)

        // Only the first equal item is removed; an absent item changes nothing.
        if (-1 == index) return

        dataList.removeAt(index)

        notifyItemRemoved(index)
    }


    override fun insert(data: T) {

        // the new item is appended, so it lands at the current size
        val position = dataList.size

        dataList.add(data)

        notifyItemInserted(position)
    }

    override fun insert(data: T, position: Int) {

        // Clamps into 0..size-1, so a position past the end lands before the last item: size 3 and
        // position 5 give index 2. On an empty list the bound is -1, then raised to 0.
        var newPosition = if (position > dataList.size - 1) dataList.size - 1 else position

        newPosition = if (newPosition < 0) 0 else newPosition

        dataList.add(newPosition, data)

        notifyItemInserted(newPosition)
    }

    override fun insertAll(datas: Iterable<T>) {

        val position = dataList.size

        // Copied once so the count passed to notify is exactly what was added.
        val newDatas = datas.toMutableList()

        dataList.addAll(newDatas)

        notifyItemRangeInserted(position, newDatas.size)
    }

    override fun insertAll(datas: Iterable<T>, position: Int) {


        var newPosition = if (position > dataList.size - 1) dataList.size - 1 else position

        newPosition = if (newPosition < 0) 0 else newPosition

        val newDatas = datas.toMutableList()

        dataList.addAll(newPosition, newDatas)

        notifyItemRangeInserted(newPosition, newDatas.size)

    }

    override fun insertAll(datas: Array<out T>) {

        val position = dataList.size

        dataList.addAll(datas)

        notifyItemRangeInserted(position, datas.size)
    }

    override fun insertAll(datas: Array<out T>, position: Int) {

        var newPosition = if (position > dataList.size - 1) dataList.size - 1 else position

        newPosition = if (newPosition < 0) 0 else newPosition

        dataList.addAll(newPosition, datas.toMutableList())

        notifyItemRangeInserted(newPosition, datas.size)

    }

    override fun update(position: Int, data: T) {

        // A position of -1 or past the end is ignored.
        if (-1 == position || position >= dataList.size) return

        dataList[position] = data

        notifyItemChanged(position)
    }

    override fun clear() {

        // An empty list triggers no refresh.
        if (!dataList.isEmpty()) {

            dataList.clear()

            notifyDataSetChanged()
        }

    }


    private fun getHolderByViewType(viewType: Int): ViewHolderCreator<T>? {
        return holderCreators[viewType]
    }


    fun addTypeHolder(holder: ViewHolderCreator<T>?): RecyclerMultipleAdapter<T> {
        // Searches upward from the current count for a free key: with keys 0 and 5 registered it
        // tries 2, which is free.
        var viewTypeInt = holderCreators.size()
        while (holderCreators[viewTypeInt] != null) {
            viewTypeInt++
            if (viewTypeInt == viewTypeMaxCount) {
                throw IllegalArgumentException("Oops, we are very close to Integer.MAX_VALUE. It seems that there are no more free and unused view type integers left to add another holder.")
            }
        }
        addTypeHolder(viewTypeInt, holder)
        return this
    }

    fun addTypeHolder(viewType: Int, holder: ViewHolderCreator<T>?): RecyclerMultipleAdapter<T> {
        if (holder == null) {
            throw NullPointerException("holder is Null...")
        }
        if (viewType == viewTypeMaxCount) {
            throw IllegalArgumentException("The view type = $viewTypeMaxCount is reserved for fallback adapter holder Please use another view type.")
        }

        // Each view type may have only one creator.
        if (holderCreators[viewType] != null) {
            throw IllegalArgumentException("An holder is already registered for the viewType = $viewType. Already registered holder is ${holderCreators[viewType]}")
        }

        holderCreators.put(viewType, holder)
        return this
    }

    fun attach(recyclerView: RecyclerView): RecyclerMultipleAdapter<T> {
        // Returns this so registration and attaching can chain.
        recyclerView.adapter = this
        return this
    }

}
