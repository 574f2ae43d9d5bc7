/*
 * Keeps one shared string map, reached through the companion instance, where push callbacks store
 * message fields; put overwrites a key and get returns null when absent.
 */
package com.quatatec.getui

class GTData {
    /**
     * 缓存数据
     */
    val data = HashMap<String, String>()

    fun put(key: String, value: String) {
        data.put(key, value)
    }

    operator fun get(key: String): String? {
        return data[key]
    }

    fun remove(key: String): String? {
        return data.remove(key)
    }

    fun clear() {
        data.clear()
    }

    companion object {

        val instance = GTData()

        @JvmName("instanceOf") fun getInstance() = instance
    }

}
