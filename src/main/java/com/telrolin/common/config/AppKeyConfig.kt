/*
 * Compile-time constant keys and ids for the third-party SDKs, grouped by service. Being const
 * val, they are inlined wherever they are read.
 */
package com.telrolin.common.config

/**
 * Keys of the third-party SDKs. These are placeholders: the SDKs here are stand-ins that need no
 * real key.
 */
object AppKeyConfig {

    //微信
    const val wechatKey = "wx0000000000000000"

    //DataFinder
    const val dataFinderAppId = "000000"
    const val dataFinderUrl = "https://datafinder.invalid"

    //小牛星球
    const val xNPlusAppId = "xnplus_app_id"
    const val xNPlusProduct = "xnplus_product"

    //友盟
    const val uMAppKey = "um_app_key"
    /**
     * Same value as uMAppKey under a second name, so code using either spelling reads one
     * constant.
     */
    const val UMAppKey = uMAppKey

    //广告
    const val cSJAppId = "csj_app_id"
    const val yHLAppId = "yhl_app_id"
    const val kSAppId = "ks_app_id"
    const val midasAppKey = "midas_app_key"
    const val midasProduct = "midas_product"
    const val debug_OpenADId = "debug_open_ad_id"
    const val release_OpenADId = "release_open_ad_id"
}
