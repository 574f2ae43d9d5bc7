/*
 * Contract for a list-backed adapter that reads, replaces, removes, inserts and updates items by
 * position or by value. Bulk operations take either an Iterable or an array, with or without a
 * target position.
 */
package com.telrolin.common.base.adapter

/**
 * Data operations of RecyclerMultipleAdapter.
 */
interface IAdapter<T> {

    fun getDatas(): List<T>

    fun getItemPosition(data: T): Int

    fun setDatas(datas: Iterable<T>)

    fun setDatas(datas: Array<out T>)

    fun remove(position: Int)

    fun remove(data: T)

    fun insert(data: T)

    fun insert(data: T, position: Int)

    fun insertAll(datas: Iterable<T>)

    fun insertAll(datas: Iterable<T>, position: Int)

    fun insertAll(datas: Array<out T>)

    fun insertAll(datas: Array<out T>, position: Int)

    fun update(position: Int, data: T)

    fun clear()
}
