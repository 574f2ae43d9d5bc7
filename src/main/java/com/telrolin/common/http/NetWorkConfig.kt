/*
 * Builds the Retrofit services for the app's API, along with the base and H5 URLs they use. Each
 * call to createService or createQuataTecService assembles a new Retrofit instance. That instance
 * points at getHealthProjectUrl and uses a fresh client from getOkHttpClient. Every such client
 * runs the header, response and logging interceptors in that order and shares one per-host cookie
 * map held by this object. The URL getters take a system property when it is set and otherwise
 * pick by environmentType, which is read only when a service is built.
 */
package com.telrolin.common.http

import com.telrolin.common.config.HealthRetrofitApis
import com.telrolin.common.util.CustomGsonConverterFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object NetWorkConfig {

    val EnvironmentType_Local = 0//本地开发
    val EnvironmentType_Test = 1//测试
    val EnvironmentType_Uat = 2//uat
    val EnvironmentType_Pro = 3//生产
    /**
     * Changing this affects only services created afterwards, since each URL is read when a
     * Retrofit instance is built; a value outside 0..3 matches no branch in the getters and leaves
     * the cached URL as it was.
     */
    var environmentType = EnvironmentType_Pro

    private  var healthUrl = ""
    private  var h5Url = ""//h5页面
    private var md5Key = ""
    private var upLoadMd5Key = ""

    private var DEFAULT_TIMEOUT = 15

    /**
     * Keyed by host alone, so all paths and ports of a host share one cookie list; this plain
     * HashMap is shared by every client built here.
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    //创建服务
    fun <S> createService(serviceClass: Class<S>): S {
        // A new Retrofit and OkHttpClient are built on every call, so repeated calls do not reuse
        // a client, though cookies still carry over through cookieStore.
        val retrofit = Retrofit.Builder().baseUrl(getHealthProjectUrl())
            .client(getOkHttpClient())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()

        return retrofit.create(serviceClass)
    }

    /**
     * Same setup as createService, fixed to HealthRetrofitApis; ResponseInterceptor uses it for
     * its re-login call, which therefore runs through these same interceptors again.
     */
    fun createQuataTecService(): HealthRetrofitApis {
        val retrofit = Retrofit.Builder().baseUrl(getHealthProjectUrl())
            .client(getOkHttpClient())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()

        return retrofit.create(HealthRetrofitApis::class.java)
    }

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)//添加Http头
        // Application interceptors run in registration order on the way out and in reverse on the
        // way back, so LogIntercepter sees the response before ResponseInterceptor checks its
        // status.
        builder.addInterceptor(HeadsInterceptor())
        builder.addInterceptor(ResponseInterceptor())
        builder.addInterceptor(LogIntercepter())
        builder.cookieJar(object : CookieJar {
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                // A host with no saved cookies gets an empty list, so no Cookie header is sent.
                var cookies = cookieStore[url.host]
                return cookies ?: ArrayList()
            }

            override fun saveFromResponse(
                url: HttpUrl,
                cookies: List<Cookie>
            ) {
                // The host's whole list is replaced rather than merged, so cookies set by an
                // earlier response are dropped when a later one sets others.
                cookieStore[url.host] = cookies
            }
        })//这里可以添加各种过滤器

        //设置连接超时的时间
        builder.connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)//设置写操作超时时间
        // Connect, write and read each get the same 15-second limit; these are per-operation
        // limits, not a deadline for the whole call.
        builder.writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)//设置读操作超时时间
        builder.readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)

        return builder.build()
    }

    //设置请求地址
    fun getHealthProjectUrl(): String {
        // A set system property wins over environmentType and leaves healthUrl untouched;
        // otherwise, for example, environmentType = EnvironmentType_Uat (2) takes the third
        // branch.
        System.getProperty("zhushou.api.url")?.let { return it }
        if (environmentType == EnvironmentType_Local) {
            healthUrl = "http://dev-api.service.example/app/api/v1/"
        } else if (environmentType == EnvironmentType_Test) {
            healthUrl = "http://dev-api.service.example/app/api/v1/"
        } else if (environmentType == EnvironmentType_Uat) {
            healthUrl = "https://api.service.example/app/api/v1/"
        } else if (environmentType == EnvironmentType_Pro) {
            healthUrl = "https://api.service.example/app/api/v1/"
        }
        return healthUrl
    }

    fun getH5Url(): String {
        // Same lookup as getHealthProjectUrl, but with its own property name and its own cached
        // field.
        System.getProperty("zhushou.h5.url")?.let { return it }
        if (environmentType == EnvironmentType_Local) {
            h5Url = "http://privacy.service.example/"
        } else if (environmentType == EnvironmentType_Test) {
            h5Url = "http://privacy.service.example/"
        } else if (environmentType == EnvironmentType_Uat) {
            h5Url = "http://www.service.example/"
        } else if (environmentType == EnvironmentType_Pro) {
            h5Url = "http://www.service.example/"
        }
        return h5Url
    }

    //OSS上传md5Key
    fun getUploadMd5Key(): String {
        if (environmentType == EnvironmentType_Local || environmentType == EnvironmentType_Test) {
            upLoadMd5Key = ""
        } else if (environmentType == EnvironmentType_Uat || environmentType == EnvironmentType_Pro) {
            upLoadMd5Key = ""
        }
        return upLoadMd5Key
    }

    fun getJMKey(): String {
        if (environmentType == EnvironmentType_Local || environmentType == EnvironmentType_Test || environmentType == EnvironmentType_Uat || environmentType == EnvironmentType_Pro) {
            return ""
        }
        return ""
    }
}
