/*
 * Maps a page number and a total page count to a PagingType loading state for paged lists.
 */
package com.telrolin.common.util

object PagingUtil {
    enum class PagingType(var mType: Int) {
        LoadError(0), LoadFirst(1), Loading(2), LoadEnd(3);

        fun getmType(): Int {
            return this.mType
        }

        /**
         * Maps 1, 2 and 3 to their constants, and any other number, including 0, to LoadError. It
         * is an instance method, so it can be called on any constant.
         */
        fun TypeOf(type: Int): PagingType {
            return when (type) {
                1 -> LoadFirst
                2 -> Loading
                3 -> LoadEnd
                else -> LoadError
            }
        }
    }

    /**
     * 通过当前页码和总页数判断当前的分页状态
     * @param pageNum Int 当前页码
     * @param pages Int 总页数
     */
    fun getPagingType(pageNum: Int, pages: Int): PagingType {
        // Checks run in order. Page 1 with at least one page gives LoadFirst, so a one-page result
        // never reaches LoadEnd. Example: pageNum 3 with pages 3 gives LoadEnd, and pageNum 1 with
        // pages 0 also gives LoadEnd.
        return if (pageNum == 1 && pageNum <= pages) {
            //置位Page状态--第一页
            PagingType.LoadFirst
        } else if (pageNum < pages) {
            //置位Page状态--中间页
            PagingType.Loading
        } else if (pageNum >= pages) {
            //置位Page状态--最后页
            PagingType.LoadEnd
        } else {
            PagingType.LoadError
        }
    }
}
