/*
 * A Retrofit converter factory that only supplies response converters. Request bodies get nothing
 * from it, so Retrofit looks for those in other factories. create builds it with a default Gson.
 */
package com.telrolin.common.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads each response body into the type the service method declares, with Gson.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is fetched once, when the converter is built, and reused for every body that
        // converter reads.
        val adapter = gson.getAdapter(TypeToken.get(type))
        // use closes the body even when reading throws. JSON that does not fit the type throws
        // from adapter.read.
        return Converter<ResponseBody, Any?> { body ->
            body.use { adapter.read(JsonReader(it.charStream())) }
        }
    }

    companion object {
        fun create(): CustomGsonConverterFactory {
            return CustomGsonConverterFactory(Gson())
        }
    }
}
