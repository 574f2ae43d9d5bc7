/*
 * Offers collection helpers that take single-method interfaces instead of Kotlin lambdas. Each
 * operation has an Array overload and an Iterable overload with identical logic. Every helper
 * walks the input in iteration order, and find, all and contains stop at the first element that
 * decides the result.
 */
package com.telrolin.common.util

/**
 * kt 低阶函数
 */

class Utils {

    /**
     * Returning true means the element matches, for find, filter and contains. For all, every
     * element must return true.
     */
    interface Predicate<T> {
        fun test(element:T):Boolean
    }

    interface Transform<T, R> {
        fun transform(element:T):R
    }

    /**
     * Returns the integer sort key that sort orders by.
     */
    interface Arrange<T> {
        fun target(element: T):Int
    }

    companion object {

        /**
         * Returns the first matching element, or null for empty input or no match. A matching null
         * element looks the same as no match.
         */
        fun <T> find(array:Iterable<T>, predicate: Predicate<T>):T? {
            for (element in array) if (predicate.test(element)) return element

            return null
        }

        fun <T> find(array:Array<T>, predicate:Predicate<T>):T? {
            for (element in array) if (predicate.test(element)) return element

            return null
        }

        /**
         * Builds a new list in input order. For [1, 2, 3, 4] with an even-number test it returns
         * [2, 4].
         */
        fun <T> filter(array:Array<T>, predicate:Predicate<T>):List<T> {
            val list = mutableListOf<T>()

            for (element in array) if (predicate.test(element)) list.add(element)

            return list
        }

        fun <T> filter(array:Iterable<T>, predicate: Predicate<T>):List<T> {
            val list = mutableListOf<T>()

            for (element in array) if (predicate.test(element)) list.add(element)

            return list
        }

        fun <T,R> map(array: Array<T>, transform: Transform<T,R>):List<R> {
            val list = mutableListOf<R>()

            for (element in array) list.add(transform.transform(element))

            return list
        }

        fun <T,R> map(array: Iterable<T>, transform: Transform<T,R>):List<R> {
            val list = mutableListOf<R>()

            for (element in array) list.add(transform.transform(element))

            return list
        }

        /**
         * Returns true for empty input and false at the first element that fails.
         */
        fun <T> all(array:Array<T>, predicate:Predicate<T>):Boolean {
            for (element in array) if (!predicate.test(element)) return false

            return true
        }

        fun <T> all(array:Iterable<T>, predicate: Predicate<T>):Boolean {
            for (element in array) if (!predicate.test(element)) return false

            return true
        }

        /**
         * Returns true at the first match and false for empty input.
         */
        fun <T> contains(array: Array<T>, predicate: Predicate<T>):Boolean {
            for (element in array) if (predicate.test(element)) return true

            return false
        }

        fun <T> contains(array: Iterable<T>, predicate: Predicate<T>):Boolean {
            for (element in array) if (predicate.test(element)) return true

            return false
        }

        /**
         * When order is true it sorts ascending by target, otherwise descending: keys 3, 1, 2 give
         * 1, 2, 3 or 3, 2, 1. sortedBy is stable, so equal keys keep their input order. The input
         * is not modified.
         */
        fun <T> sort(array: Iterable<T>, arrange: Arrange<T>, order:Boolean = true):List<T> {
            if (order) return array.sortedBy {
                arrange.target(it)
            } else return array.sortedByDescending {
                arrange.target(it)
            }
        }
    }
}
