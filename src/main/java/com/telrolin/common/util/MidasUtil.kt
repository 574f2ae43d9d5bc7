/*
 * Starts ad loads through MidasAdSdk and reports each stage to TidalHealthXNPlusAPI. loadAD hands
 * the same params map to the callback, which later writes request_result into it and sends it with
 * the load-result, show and click reports. On load, a splash ad's view replaces the children of
 * the callback's viewGroup; other ad types attach themselves through addInContainer.
 */
package com.telrolin.common.util

import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback
import com.quatatec.unitionadbase.model.AdInfoModel
import com.quatatec.unitionadbase.model.AdType
import com.quatatec.unitionadproxy.MidasAdSdk

object MidasUtil {
    /**
     * 加载广告
     */
    fun loadAD(params: HashMap<String, Any>, callback: MidasCallback?) {
        TidalHealthXNPlusAPI.getInstance().onAdRequest(params)// 添加广告请求埋点

        // A missing ad_id key gives the string "null", since toString on a null value yields that
        // text.
        val midasAdId = params["ad_id"].toString()  // 广告 ID
        // This is set before loadAd so the map is present when any callback fires. With a null
        // callback, no result is reported.
        callback?.params = params
        //根据id来请求加载广告
        MidasAdSdk.loadAd(midasAdId, callback)
    }

    open class MidasCallback(var viewGroup: ViewGroup) : AbsAdBusinessCallback() {
        var params: HashMap<String, Any>? = null
        /**
         * isReward is only ever set to true and never cleared, so a callback instance keeps
         * reporting a finished reward video for its whole life.
         */
        var isReward = false
        override fun onAdLoaded(adInfoModel: AdInfoModel) {
            super.onAdLoaded(adInfoModel)

            //广告加载成功事件
            Log.e("CustomToastFactory:","广告加载成功事件")
            params?.put("request_result","success")
            TidalHealthXNPlusAPI.getInstance().onAdRequestResult(this.params)
            adInfoModel.isBxmSquare = true
            val isSplash = TextUtils.equals(AdType.SPLASH.adType, adInfoModel.adType)
            Log.e("CustomToastFactory:","开屏类型： "+isSplash)
            if (isSplash) {
                val view = adInfoModel.view
                // A view can have only one parent, so it is detached from any previous container
                // first; otherwise addView would throw.
                if (view?.parent != null) {
                    val parent = view.parent as ViewGroup
                    parent.removeView(view)
                }
                viewGroup.removeAllViews()
                viewGroup.addView(view)
            } else {
                adInfoModel.addInContainer(viewGroup)
            }


        }

        override fun onAdClose(adInfoModel: AdInfoModel) {
            super.onAdClose(adInfoModel)
            // 广告关闭事件
            Log.e("CustomToastFactory:","广告关闭事件")
        }

        override fun onAdLoadError(errorCode: String, errorMsg: String) {
            super.onAdLoadError(errorCode, errorMsg)
            //广告加载错误回调
            //errorMsg中包含错误具体原因
            Log.e("CustomToastFactory:","加载失败错误码 ： $errorCode"+"错误信息 : $errorMsg")
            params?.put("request_result","error:$errorCode, message:$errorMsg")
            TidalHealthXNPlusAPI.getInstance().onAdRequestResult(params)
        }

        override fun onAdExposure(adInfoModel: AdInfoModel) {
            super.onAdExposure(adInfoModel)
            TidalHealthXNPlusAPI.getInstance().onAdShow(params)// 添加广告展示埋点
            Log.e("CustomToastFactory:","广告曝光事件")
        }

        override fun onAdClick(adInfoModel: AdInfoModel) {
            super.onAdClick(adInfoModel)
            TidalHealthXNPlusAPI.getInstance().onAdClick(params)// 添加广告点击埋点
            Log.e("CustomToastFactory:","广告点击事件")
        }

        override fun onAdVideoComplete(adInfoModel: AdInfoModel) {
            super.onAdVideoComplete(adInfoModel)
            //激励视频广告播放完成事件，标记已获得奖励
            Log.e("CustomToastFactory:","广告激励完成事件")
            isReward = true
        }
    }
}
