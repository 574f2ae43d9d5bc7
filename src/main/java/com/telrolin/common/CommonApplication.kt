/*
 * Sets up process-wide application state and third-party SDKs when the application is created.
 * onCreate stores the instance in the companion first, then installs crash display, logging and
 * exception capture, and adjusts fastjson parsing. It then runs each SDK initializer in a fixed
 * order. Push, DataFinder, XNPlus, Umeng and crash reporting read the boolean stored under
 * SharedPreferencesUtils.SP_Key_AGREENGPOLICY; their full start is reached only when it is true,
 * and a missing value counts as false. Channel ids come from ChannelUtils and keys from
 * AppKeyConfig throughout.
 */
package com.telrolin.common

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.encryptor.EncryptorUtil
import com.bytedance.mpaas.IEncryptor
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.simple.spiderman.SpiderMan
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.umeng.umcrash.UMCrashCallback
import com.quatatec.getui.GTFactory
import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.quatatec.plus.statistic.plus.XNPlusUploadMode
import com.quatatec.unitionadbase.config.AdConfig
import com.quatatec.unitionadbase.config.WebViewConfig
import com.quatatec.unitionadproxy.MidasAdSdk
import com.telrolin.common.config.AppKeyConfig
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.ChannelUtils
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.ExceptionCapture
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.WechatUtil

import org.litepal.LitePal

open class CommonApplication : Application() {
    companion object {
        /**
         * Holds the running Application from onCreate on; reading it earlier throws
         * UninitializedPropertyAccessException, and BaseRepository reads it for its network check.
         */
        lateinit var commonAppContext: Application

        /**
         * The JvmName keeps this function's JVM signature apart from the getter generated for
         * commonAppContext, which would otherwise have the same name; it returns the same object
         * typed as Context.
         */
        @JvmName("commonAppContextOf") fun getCommonAppContext(): Context = commonAppContext
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any initializer runs, so code reached from them can already read
        // commonAppContext.
        commonAppContext = this
        // Crash display, logging and exception capture are installed before the SDK calls below,
        // so they are active while those run.
        initErrorShow()
        initLogger()
        startExceptionCapture()
        setFastJson()

        initLitePal()
        initARoute()
        initWechatSdk()
        initGTPush()
        initDataFinder()
        initXNPlus()
        initUM()
        initMidas()
    }

    fun initLitePal() {
        LitePal.initialize(this)
    }

    fun initAutoSize() {
    }

    fun setFastJson() {
        // Clears only the UseBigDecimal bit in fastjson's global parser flags and keeps the
        // others, so decimal numbers parse to Double rather than BigDecimal in every later parse.
        JSON.DEFAULT_PARSER_FEATURE =
            JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv()
    }

    fun initErrorShow() {
        SpiderMan.init(this)
    }

    private fun initLogger() {
        // Each log entry shows six stack frames of the caller and is tagged QuatatecLog.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .methodCount(6)
            .tag("QuatatecLog")
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    private fun startExceptionCapture() {
        ExceptionCapture.getInstance().init(this)
    }

    private fun initARoute() {
        if (AppUtil.IsDebug()) {

        }
        ARouter.init(this)
    }

    private fun initWechatSdk() {
        // The null check keeps a WeChat API object already stored in WechatUtil, so creation and
        // registerApp run at most once while that field stays set.
        if (WechatUtil.wxAPI == null) {
            WechatUtil.wxAPI = (
                WXAPIFactory.createWXAPI(
                    this,
                    AppKeyConfig.wechatKey, true
                )
            )
            WechatUtil.wxAPI!!.registerApp(AppKeyConfig.wechatKey)
        }
    }

    /**
     * 小牛推送
     */
    private fun initGTPush() {
        // Push starts only when the stored agreement flag is true; the debug flag is passed
        // through to GTFactory.
        if (SharedPreferencesUtils.getBoolean(
                this,
                SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
                false
            )
        ) {
            GTFactory.initJPush(this,AppUtil.IsDebug())
        }
    }

    /**
     * DataFinder
     */
    private fun initDataFinder() {
        if (SharedPreferencesUtils.getBoolean(
                this,
                SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
                false
            )
        ) {
            val config = InitConfig(AppKeyConfig.dataFinderAppId, ChannelUtils.getChannelId())
            // Event payloads are encrypted by handing the data and its length to
            // EncryptorUtil.encrypt.
            config.encryptor = IEncryptor { data, itemLength -> EncryptorUtil.encrypt(data,itemLength) }
            config.uriConfig=UriConfig.createByDomain(AppKeyConfig.dataFinderUrl, null)
            if (AppUtil.IsDebug()) {
                // Debug builds send the SDK's messages and throwables to Logcat as errors under
                // the tag datafinder.
                config.logger = ILogger { msg, throwable -> Log.e("datafinder", msg, throwable) }
            }
            config.isAutoStart = true
            AppLog.init(this, config)  //初始化
        }
    }

    /**
     * 小牛星球
     */
    private fun initXNPlus() {
        // preInit runs on every launch with the debug or release upload mode chosen from
        // AppUtil.IsDebug; the full init below follows it only when the agreement flag is true.
        XNPlusConfigApi.getInstance().setDebug(AppUtil.IsDebug())
        XNPlusConfigApi.getInstance()
            .setUploadUrlMode(if(AppUtil.IsDebug()) XNPlusUploadMode.MODE_DEBUG else XNPlusUploadMode.MODE_RELEASE)
            .setAppId(AppKeyConfig.xNPlusAppId)
            .setMarketName(ChannelUtils.getChannelId())
            .setProductName(AppKeyConfig.xNPlusProduct)
            .preInit(this)
        if (SharedPreferencesUtils.getBoolean(
                this,
                SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
                false
            )
        ) {
            XNPlusConfigApi.getInstance().init();
        }
        // The device identifier SDK starts whatever the flag; when the device reports support, the
        // callback reads idSupplier.oaid.
        MdidSdkHelper.InitSdk(this, true, IIdentifierListener { isSupport, idSupplier ->
            if (isSupport) {
                idSupplier.oaid
            }
        })
    }

    private fun initUM() {
        // preInit runs with no app key on every launch; the key is supplied only to
        // UMConfigure.init after the agreement flag is found true.
        UMConfigure.preInit(this, null, ChannelUtils.getChannelId())
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setLogEnabled(AppUtil.IsDebug())
        UMConfigure.setProcessEvent(true)//支持多进程打点
        if (SharedPreferencesUtils.getBoolean(
                this,
                SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
                false
            )
        ) {
            UMConfigure.init(
                this, AppKeyConfig.uMAppKey,
                ChannelUtils.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE, null
            )
            UMCrash.init(this, AppKeyConfig.uMAppKey, ChannelUtils.getChannelId());
            // Every crash report gets the callback's text, "UserID：" followed by
            // DBUtil.getUserNo().
            UMCrash.registerUMCrashCallback(object : UMCrashCallback {
                override fun onCallback(): String {
                    return "UserID："+DBUtil.getUserNo()
                }
            })
        }
    }

    private fun initMidas() {
        val config : WebViewConfig= WebViewConfig()
        config.statusBarColor = "#FFFFFF"
        config.titleBarColor = "#FFFFFF"
        config.isStatusBarDarkFont = false
        config.backImageViewRes = R.drawable.svg_topbar_left_arrow_back
        config.titleTextViewColor = "#A5A5A5"
        // Ad network app ids keyed by network name, handed to the builder through
        // setEntrustInitMap.
        val map : HashMap<String,String> = HashMap<String,String> ()
        map.put("chuanshanjia",AppKeyConfig.cSJAppId)
        map.put("youlianghui",AppKeyConfig.yHLAppId)
        map.put("kuaishou",AppKeyConfig.kSAppId)
        // setPrimaryColor gets "#" plus the theme colour's ARGB hex: an opaque 0xFFFF5722 gives
        // "#ffff5722". Formal mode is the inverse of the debug flag.
        val adConfig : AdConfig = AdConfig.Build()
            .setAppId(AppKeyConfig.midasAppKey) //Midas自己申请的appid
            .setProductId(AppKeyConfig.midasProduct) //产品的id，来自Midas后台
            .setChannel(ChannelUtils.getChannelId()) //具体某个apk打包的渠道
            .setPrimaryColor("#"+ Integer.toHexString(ContextCompat.getColor(this, R.color.themeColor)))
            .setServerUrl("")
            .setBusinessUrl("")
            .setIsFormal(!AppUtil.IsDebug()) //测试还是正式环境，true：正式，false：测试
            .setSplashBottomHeightDp(108)
            .setEntrustInitMap(map)
            .setCompliance(true) //是否合规 true已合规  false未合规
            .setNotificationBuilderHighPriority(true)
            .build()

        MidasAdSdk.init(this, adConfig)
    }
}
