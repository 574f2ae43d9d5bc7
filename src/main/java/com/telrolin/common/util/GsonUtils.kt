/*
 * Holds one shared Gson for parsing, plus a check that a string is a JSON object or array.
 */
package com.telrolin.common.util

import com.google.gson.Gson
import com.google.gson.JsonParser

object GsonUtils {

    private val gson = Gson()

    fun <T> fromJson(json: String?, cls: Class<T>): T {
        // Gson returns null for a null or empty json and throws JsonSyntaxException when the text
        // does not fit cls.
        return gson.fromJson(json, cls)
    }

    /**
     * True for a JSON object or array; false for anything else, including "" and null.
     */
    fun isJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) {
            return false
        }
        return try {
            val element = JsonParser.parseString(json)
            // Bare values such as 1 or "a" parse, but they are rejected here.
            element.isJsonObject || element.isJsonArray
        } catch (e: Exception) {
            false
        }
    }
}
