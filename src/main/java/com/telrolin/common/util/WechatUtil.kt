/*
 * Wraps the WeChat Open SDK for payment, login, sharing of web pages, images and mini-program
 * cards, and launching a mini program, plus helpers for request signing and bitmap compression.
 * Each sender first calls checkInstalled, then builds an SDK request and hands it to the single
 * IWXAPI that getWxApi creates on first use and caches in wxAPI. The web-share methods choose a
 * thumbnail in one of two ways: they use the app icon at once, or they load url_img on an IO
 * thread and send from the main thread once the bitmap arrives. createSign and bitmap2Bytes keep
 * no state and use no SDK object.
 */
package com.telrolin.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telrolin.common.CommonApplication
import com.telrolin.common.R
import com.telrolin.common.config.AppKeyConfig
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.util.wx.MD5
import com.zalravia.common.bean.MinProgranceBean
import com.zalravia.common.bean.ShareParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.SortedMap

object WechatUtil {
        /**
         * Null until the first getWxApi call; after that, every request reuses this instance. It
         * is public, so setting it to null makes the next getWxApi create and register a new one.
         */
        var wxAPI: IWXAPI? = null

        /**
         * Sends the given PayReq as it is, so the caller must fill every field and any signature
         * first, for example with createSign.
         */
        fun requestWechatPay(bean: PayReq) {
            checkInstalled()
            getWxApi().sendReq(bean)
        }

        /**
         * Creates the API with the application context and AppKeyConfig.wechatKey, registers that
         * same key, and caches the result, so registration happens once for each cached instance.
         */
        fun getWxApi(): IWXAPI {
            if (wxAPI == null) {
                wxAPI = WXAPIFactory.createWXAPI(CommonApplication.commonAppContext, AppKeyConfig.wechatKey, true)
                wxAPI?.registerApp(AppKeyConfig.wechatKey)
            }

            return wxAPI!!
        }

        /**
         * Asks the WeChat client for authorization with the snsapi_userinfo scope and a fixed
         * state string; the result comes back through the SDK's callback, not as a return value.
         */
        fun requestWechatLogin() {
            checkInstalled()
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "wechat_sdk_demo_test"
            }
            getWxApi().sendReq(req)
        }

    /*Web to session 网页尝试分享到微信会话*/
        fun WXShare_WebToSession(mShareParams: ShareParams) {
            checkInstalled()
            // Shares mShareParams.url into a chat as a link card with a title and content; url_img
            // only decides the thumbnail.
            val webpage = WXWebpageObject().apply {
                webpageUrl = mShareParams.url
            }
            val msg = WXMediaMessage(webpage).apply {
                title = mShareParams.title
                description = mShareParams.content
            }

            // 没有图片地址时使用应用图标作为缩略图
            if (mShareParams.url_img.isNullOrEmpty() && mShareParams.url_img?.startsWith("http") != true){
                // Reached only when url_img is null or empty, since in both cases the startsWith
                // test is also true; a non-empty address without http still goes to the loading
                // branch below.
                msg.setThumbImage(BitmapFactory.decodeResource(
                    CommonApplication.commonAppContext.resources,
                    R.mipmap.ic_launcher
                ))
                val req = SendMessageToWX.Req().apply {
                    // The current time in milliseconds serves as the transaction id that lets the
                    // client's response be matched to this request.
                    transaction = System.currentTimeMillis().toString()
                    message = msg
                    scene = SendMessageToWX.Req.WXSceneSession
                }
                getWxApi().sendReq(req)
            }else{
                // The request is sent only after the bitmap arrives, so the method returns before
                // anything is sent; msg is captured here and finished in the main-thread callback.
                Observable.create { emit: ObservableEmitter<Bitmap> ->
                    val wechatBitmap =
                        ImageLoadFactory.getWechatBitmap(CommonApplication.commonAppContext, mShareParams.url_img)
                    emit.onNext(wechatBitmap)
                    emit.onComplete()
                }
                    .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    // An image that fails to load, or loads as nothing, gives way to the app icon.
                    .onErrorReturn { BitmapFactory.decodeResource(CommonApplication.commonAppContext.resources, R.mipmap.ic_launcher) }
                    .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                    .subscribe { value: Bitmap? ->
                        msg.setThumbImage(
                            value
                        )
                        // Built inside the callback, so the transaction time is taken when the
                        // thumbnail is ready, not when sharing began.
                        val req = SendMessageToWX.Req().apply {
                            transaction = System.currentTimeMillis().toString()
                            message = msg
                            scene = SendMessageToWX.Req.WXSceneSession
                        }
                        getWxApi().sendReq(req)
                    }
            }



        }

    /*Web to Timeline 网页尝试分享到朋友圈*/
        fun WXShare_WebToTimeline(mShareParams: ShareParams) {
            // Follows the same flow as WXShare_WebToSession, but both branches use
            // WXSceneTimeline, so a change to one method usually needs the same change here.
            checkInstalled()
            val webpage = WXWebpageObject().apply {
                webpageUrl = mShareParams.url
            }
            val msg = WXMediaMessage(webpage).apply {
                title = mShareParams.title
                description = mShareParams.content
            }
            // 没有图片地址时使用应用图标作为缩略图
           if (mShareParams.url_img.isNullOrEmpty() && mShareParams.url_img?.startsWith("http") != true){
               msg.setThumbImage(BitmapFactory.decodeResource(
                   CommonApplication.commonAppContext.resources,
                   R.mipmap.ic_launcher
               ))
               val req = SendMessageToWX.Req().apply {
                   transaction = System.currentTimeMillis().toString()
                   message = msg
                   scene = SendMessageToWX.Req.WXSceneTimeline
               }
               getWxApi().sendReq(req)
           }else{
               Observable.create { emit: ObservableEmitter<Bitmap> ->
                   val wechatBitmap =
                       ImageLoadFactory.getWechatBitmap(CommonApplication.commonAppContext, mShareParams.url_img)
                   emit.onNext(wechatBitmap)
                   emit.onComplete()
               }
                   .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                   // An image that fails to load, or loads as nothing, gives way to the app icon.
                   .onErrorReturn { BitmapFactory.decodeResource(CommonApplication.commonAppContext.resources, R.mipmap.ic_launcher) }
                   .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                   .subscribe { value: Bitmap? ->
                       msg.setThumbImage(
                           value
                       )
                       val req = SendMessageToWX.Req().apply {
                           transaction = System.currentTimeMillis().toString()
                           message = msg
                           scene = SendMessageToWX.Req.WXSceneTimeline
                       }
                       getWxApi().sendReq(req)
                   }
           }

        }

        /*Web to Timeline 网页分享图片到朋友圈*/
        fun WXShare_ImageToTimeline(imageData: Bitmap) {
            // Sends the bitmap itself as the message, with an empty title and description; the
            // transaction gets the "img" prefix through buildTransaction.
            checkInstalled()
            val imageObj = WXImageObject(imageData)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObj
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            msg.description = ""
            msg.title = ""
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            getWxApi().sendReq(req)
        }

        /**
         * Same as WXShare_ImageToTimeline, except that the scene is a chat session.
         */
        fun WXShare_ImageToSession(imageData: Bitmap) {
            checkInstalled()
            val imageObj = WXImageObject(imageData)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObj
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            msg.description = ""
            msg.title = ""
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            getWxApi().sendReq(req)
        }

        /**
         * A null type gives only the milliseconds; otherwise the type comes first, so "img" at
         * 1234 ms gives "img1234".
         */
        private fun buildTransaction(type: String?): String {
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }
        /**
         * Shares a mini-program card into a chat and always uses the app icon as its thumbnail;
         * webpageUrl is a fixed fallback link.
         */
        fun WXShare_ToMiniProgram(title:String,content:String,userName:String,path:String,miniProgramType:String) {
            checkInstalled()
            val miniProgram = WXMiniProgramObject().apply {
                webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
                // For example, "1" gives 1, while "" or a string that AppUtil.isNumeric rejects
                // gives 0.
                miniprogramType = if (miniProgramType.isNotEmpty() && AppUtil.isNumeric(miniProgramType)){
                    miniProgramType.toInt()
                }else 0 // 正式版:0，测试版:1，体验版:2
                this.userName = userName     // 小程序原始id
                this.path = path            // 小程序页面路径
            }
            val msg = WXMediaMessage(miniProgram).apply {
                this.title = title        // 小程序消息title
                this.description = content          // 小程序消息desc
            }
            msg.setThumbImage(
                BitmapFactory.decodeResource(
                    CommonApplication.commonAppContext.resources,
                    R.mipmap.ic_launcher
                )
            )
            val req = SendMessageToWX.Req().apply {
                transaction = System.currentTimeMillis().toString()
                message = msg
                scene = SendMessageToWX.Req.WXSceneSession

            }
            getWxApi().sendReq(req)
        }

        /**
         * Opens the mini program named by datas.userName at datas.path instead of sharing a card;
         * the type is set to 0 here.
         */
        fun WX_ToMiniProgram(datas : MinProgranceBean){
            checkInstalled()

                val req = WXLaunchMiniProgram.Req()
                req.userName = datas.userName  // 填小程序原始id
                req.path = datas.path                        //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0 // 正式版
                getWxApi().sendReq(req)

        }

    /**
     * When the client is missing, this only shows a toast on the current activity, if there is
     * one. It neither throws nor returns a result, so each caller still goes on to send its
     * request.
     */
    fun checkInstalled() {
        if (!getWxApi().isWXAppInstalled) {
            ActivityUtil.currentActivity?.showToast("您还未安装微信客户端")
        }
    }

    /**
     * 生成签名
     */
    fun createSign(parameters: SortedMap<Any, Any>): String {
        // Builds "k=v&" for each entry in the map's sorted key order, skipping null or empty
        // values and the keys "sign" and "key", and keeps the trailing "&". For example, {appid=a,
        // body=, nonce=n} yields "appid=a&nonce=n&", and the MD5 result of that is uppercased.
        // Keys must be Strings, because the cast throws otherwise.
        val sb = StringBuffer()

        for (mutableEntry in parameters) {
            val k = mutableEntry.key as String
            val v = mutableEntry.value
            if (v != null && v != "" && k != "sign" && k != "key") {
                sb.append("$k=$v&")
            }
        }

        var tempSign: String = sb.toString()
        tempSign = MD5.getMessageDigest(tempSign.toByteArray()).uppercase()
        // Prints the signature to standard output on every call.
        println("签名：$tempSign")
        return tempSign
    }

    /*
     * 把bitmap转byte[]
     */
    fun bitmap2Bytes(bitmap: Bitmap, maxkb: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        // The first pass is PNG, which ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Too large: compressed again as JPEG at falling quality until it fits (or quality 10).
        var quality = 100
        // The qualities tried run 90, 80 and so on down to 10, so there are at most nine JPEG
        // passes. maxkb is compared with the raw byte length, and the quality-10 output is
        // returned even if it is still larger.
        while (baos.toByteArray().size > maxkb && quality > 10) {
            baos.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }
        return baos.toByteArray()
    }
    }
