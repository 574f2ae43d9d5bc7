/*
 * Request state with status codes 0, 1 and 2. The factories decide which fields each state fills.
 * For example, error copies t.message, which may be null.
 */
package com.telrolin.common.bean

/**
 * State of a request posted by BaseRepository: loading (with its message), success (with the
 * response) or error (with the throwable and its message).
 */
class Resource<T>(val status: Int, val data: T?, val message: String?, val throwable: Throwable?) {

    companion object {
        const val LOADING = 0
        const val SUCCESS = 1
        const val ERROR = 2

        /**
         * All factories return Resource<Any?>, so readers must cast data themselves.
         */
        fun success(data: Any?): Resource<Any?> {
            return Resource(SUCCESS, data, null, null)
        }

        fun error(t: Throwable): Resource<Any?> {
            return Resource(ERROR, null, t.message, t)
        }

        fun loading(msg: String?): Resource<Any?> {
            return Resource(LOADING, null, msg, null)
        }
    }
}
