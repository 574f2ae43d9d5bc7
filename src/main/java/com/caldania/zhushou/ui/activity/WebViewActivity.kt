/*
 * Hosts an in-app browser. It reads a title and a URL from the launching Intent, sets up a
 * BridgeWebView, loads the page and answers JavaScript bridge calls coming from that page.
 * initView sets mTitle first; initData then applies the settings, loads the URL, registers the
 * "func" handler and installs the Chrome and WebView clients. This order matters because the url
 * getter and refreshPageStatus both read mTitle to recognise the policy pages. Bridge requests are
 * JSON objects dispatched by their method name against the companion's constants, and the headers,
 * token and user are returned only while isOwnPage matches the H5 base origin. The class also
 * handles full-screen video, orientation flags, the no-network page and back navigation through
 * web history, and it destroys the WebView in onDestroy.
 */
package com.caldania.zhushou.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityWebViewBinding
import com.caldania.zhushou.viewmodel.WebViewActVM
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.config.INTENTKEY_TITLE
import com.telrolin.common.config.INTENTKEY_URL
import com.telrolin.common.config.getIntentStringValue
import com.telrolin.common.http.HttpRequestUtil
import com.telrolin.common.http.NetWorkConfig
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.NetworkUtil
import com.telrolin.common.util.OnClickUtils
import com.telrolin.common.util.WechatUtil
import com.telrolin.common.util.showToast
import com.telrolin.library_model.WebViewBean
import com.telrolin.library_model.WebViewResponse
import com.zalravia.library_model.bean.EmptyPageBean

import org.json.JSONException

class WebViewActivity :CommonVMActivity<ActivityWebViewBinding, WebViewActVM>()
{

    /**
     * Keeps the latest callback for each bridge method name, so a second call with the same method
     * replaces the earlier entry.
     */
    private var jsCallBackMap: HashMap<String, CallBackFunction> = HashMap()
    /**
     * Title shown in the top bar. The url getter and refreshPageStatus also check it for the two
     * policy pages, which stay usable offline.
     */
    private var mTitle: String = ""

    override fun initView(savedInstanceState: Bundle?)
    {
        // Pads binding.toolbar below the status bar and asks ImmersionBar for dark status-bar
        // icons, passing 0.2f as its status-bar alpha.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .titleBar(binding.toolbar)
            .init()




        // Falls back to the app name when the Intent has no title. TextUtils.isEmpty treats null
        // and "" alike, so either keeps the default.
        mTitle = getString(R.string.app_name)
        if (!TextUtils.isEmpty(getIntentStringValue(intent, INTENTKEY_TITLE)))
        {
            mTitle = getIntentStringValue(intent, INTENTKEY_TITLE)
        }
        binding.topbar.tvTopbarTitle.text = mTitle
        // The arrow takes the same path as the system back key, so it steps back through web
        // history before it closes the screen.
        binding.topbar.ivTopbarBack.setOnClickListener { onBackPressed() }
    }

    override fun getIntent(): Intent
    {
        return super.getIntent()
    }

    override fun initData()
    {
        // Settings are applied before loadUrl so the first page already loads with JavaScript and
        // DOM storage enabled.
        initWebSettings()
        // Reading url also runs refreshPageStatus, so the no-network page can appear before
        // anything has loaded.
        binding.webContent.loadUrl(url)
        registerJsBridge()
        initWebChromeClient()
    }

    /**
     * Serialises the map with Gson into a single JSON object string, e.g. a map holding msg=ok
     * becomes {"msg":"ok"}.
     */
    private fun getJsCallBackParams(map: HashMap<String, String>): String
    {
        return Gson().toJson(map).toString()
    }

    private fun registerJsBridge()
    {
        // DefaultHandler answers messages sent without a handler name; everything the pages send
        // as "func" lands in the handler below.
        binding.webContent.setDefaultHandler(DefaultHandler())
        // Gson maps each call's JSON to WebViewResponse. Its method picks the branch, and
        // function, when present, carries the answer back to the page's JavaScript callback.
        binding.webContent.registerHandler("func") { data, function ->


            LogUtil.e("JsBridge调用:$data")
            try
            {
                // Reply body for the logged-out token case and for unknown methods; it starts as
                // an empty JSON object.
                val params = JSONObject()
                val callParams = Gson().fromJson(
                    data,
                    WebViewResponse::class.java
                )



                if (function != null)
                {
                    jsCallBackMap[callParams.method.toString()] = function
                }

                val method = callParams.method
                when
                {
                    // Both close names finish the activity without replying to the page.
                    method == H5CallNativeMethod.NativeMethod_closePage || method == H5CallNativeMethod.NativeMethod_closeWebPage ->
                    {
                        finish()
                    }

                    method == H5CallNativeMethod.NativeMethod_getAppName  ->
                    {
                        // Answered for any page, whatever its origin.
                        function?.onCallBack(
                            getString(R.string.app_name)
                        )
                    }

                    // Each of the next three branches also requires isOwnPage. On a foreign page
                    // the condition fails and the call falls through to the else branch, so it
                    // receives the "fun is undefined" reply with code 1.
                    H5CallNativeMethod.NativeMethod_getPlatform == method && isOwnPage() ->
                    {
                        // Replies with the common HTTP headers serialised as JSON; postDelayed
                        // runs the callback 500 ms later.
                        val params = Gson().toJson(HttpRequestUtil.getHttpHeaders())
                        LogUtil.d(params)
                        postDelayed({
                            function?.onCallBack(
                                params
                            )
                        }, 500)
                    }

                    H5CallNativeMethod.NativeMethod_getAccessToken == method && isOwnPage() ->
                    {
                        // When logged in, the reply is {"token": ...}, using an empty string if
                        // presentCustomDB or its token is null; when logged out, it is the
                        // still-empty params, i.e. {}.
                        if (DBUtil.isLogin)
                        {
                            val token = JSONObject()
                            token["token"] = DBUtil.presentCustomDB?.token?:""


                            function?.onCallBack(
                                token.toJSONString()
                            )
                        }else
                        {
                            function?.onCallBack(
                                params.toJSONString()
                            )
                        }

                    }

                    H5CallNativeMethod.NativeMethod_getUser == method && isOwnPage() ->
                    {
                        // Round-trips presentCustomDB through fastjson, so the page receives the
                        // stored user fields as one JSON object string.
                        var userInfoTab = JSON.parseObject(JSON.toJSONString(DBUtil.presentCustomDB))
                        function?.onCallBack(
                            userInfoTab.toJSONString()
                        )

                    }
                    H5CallNativeMethod.NativeMethod_openBrowser == method ->
                    {
                        /**重复点击*/
                        if (OnClickUtils.isOnDoubleClick()) return@registerHandler
                        // Reached only when OnClickUtils does not flag a rapid repeat; on a repeat
                        // the whole handler returns without replying.
                        try
                        {
                            // callParams.data is serialised back to JSON with fastjson and read
                            // again by Gson as WebViewBean; only its url is used here.
                            val webViewBean = Gson().fromJson<WebViewBean>(
                                JSON.toJSONString(callParams.data),
                                WebViewBean::class.java
                            )
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(if (webViewBean.url != null) webViewBean.url else "")
                            // resolveActivity gives null when no app handles the URI, so a blank
                            // or unhandled URL is dropped instead of being started. Any other
                            // failure is only printed.
                            if (intent.resolveActivity(packageManager) != null)
                                startActivity(intent)
                        } catch (e: Exception)
                        {
                            e.printStackTrace()
                        }
                    }

                    H5CallNativeMethod.NativeMethod_openWechat == method ->
                    {
                        /**重复点击*/
                        if (OnClickUtils.isOnDoubleClick()) return@registerHandler
                        // Opens WeChat through the API object from WechatUtil. Nothing happens
                        // when getWxApi gives null, and the page gets no reply either way.
                        val api =  WechatUtil.getWxApi()
                        api?.openWXApp()
                    }

                    H5CallNativeMethod.NativeMethod_setNaviteSpot == method ->
                    {
                        val webViewBean = Gson().fromJson<WebViewBean>(
                            JSON.toJSONString(callParams.data),
                            WebViewBean::class.java
                        )
                    }

                    else ->
                    {
                        // Answer for unknown names and for own-page methods called from another
                        // origin: {"msg":"fun is undefined","code":1}.
                        params["msg"] = "fun is undefined"
                        params["code"] = 1
                        function?.onCallBack(
                            params.toJSONString()
                        )
                    }
                }
            } catch (e: JSONException)
            {
                LogUtil.e("JsBridge数据解析异常:" + e.message)
            }
        }
    }

    /**
     * Whether the page now shown is one of the app's own H5 pages (same scheme, host and port as
     * the H5 base); only those get the headers, the token and the user from the bridge.
     */
    private fun isOwnPage(): Boolean
    {
        // Compares origins by scheme, host and port. Uri.getPort gives -1 when the URL has no
        // port, so a page URL with :443 written out, checked against a base without a port,
        // compares 443 with -1 and counts as foreign. A null current URL parses as "", whose
        // scheme and host are null.
        val page = Uri.parse(binding.webContent.url ?: "")
        val own = Uri.parse(NetWorkConfig.getH5Url())
        return page.scheme == own.scheme && page.host == own.host && page.port == own.port
    }

    /**
     * Recomputed from the Intent on every read. When offline, a title naming the privacy or user
     * policy swaps in the bundled asset copy, and any other page keeps its remote URL.
     */
    private val url: String
        private get()
        {
            var mUrl = getIntentStringValue(intent,INTENTKEY_URL)
            LogUtil.d("mTitle:" + mTitle + "\nmUrl:" + mUrl)
            if (!NetworkUtil.isNetworkConnected())
            {
                // Privacy is checked first, so a title containing both policy names gets the
                // privacy asset.
                if (mTitle.contains(getString(R.string.policydialog_private)))
                {
                    mUrl = "file:///android_asset/web/html_xieyi_private.html"
                } else if (mTitle.contains(getString(R.string.policydialog_user)))
                {
                    mUrl = "file:///android_asset/web/html_xieyi_user.html"
                }
            }
            // Side effect of reading url: the no-network page may be shown or hidden here.
            refreshPageStatus()
            return mUrl.trim()
        }

    private fun initWebSettings()
    {
        // Applied once before the first load; the bridge depends on javaScriptEnabled being true.
        val webSettings = binding.webContent.settings
        binding.webContent.requestFocusFromTouch()
        webSettings.javaScriptEnabled = true
        //支持插件
        webSettings.pluginState = WebSettings.PluginState.ON
        //设置自适应屏幕，两者合用
        webSettings.useWideViewPort = true //将图片调整到适合WebView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        //缩放操作
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        binding.webContent.settings.supportMultipleWindows()
        binding.webContent.settings.setSupportMultipleWindows(false)
        // DOM storage and the database let pages keep local data across loads; LOAD_DEFAULT reads
        // the cache under normal HTTP caching rules.
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCacheEnabled(true)
        // Application-cache files are written under the app's cache directory.
        webSettings.setAppCachePath(binding.webContent.context.cacheDir.absolutePath)
        webSettings.allowFileAccess = true
        webSettings.setNeedInitialFocus(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //      设置WebView是否自动加载图片资源
            webSettings.loadsImagesAutomatically = true
        } else
        {
            webSettings.loadsImagesAutomatically = false
        }
        webSettings.setNeedInitialFocus(true)
        webSettings.defaultTextEncodingName = "UTF-8"
        //HTTPS页面不加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

    private fun initWebChromeClient()
    {
        class CustomWebChromeClient : WebChromeClient()
        {
            /**
             * The top bar is not updated here, so it keeps the title from the Intent rather than
             * the page's own title.
             */
            override fun onReceivedTitle(view: WebView?, title: String?)
            {
                super.onReceivedTitle(view, title)
            }

            /**
             * The bar appears on the first progress above 0 and is hidden at 100. INVISIBLE keeps
             * its layout space, so the page does not shift when it disappears.
             */
            override fun onProgressChanged(view: WebView?, newProgress: Int)
            {
                super.onProgressChanged(view, newProgress)
                //设置进度条变化
                if (newProgress > 0)
                {
                    if (binding.pbProgress.visibility != View.VISIBLE)
                    {
                        binding.pbProgress.visibility = View.VISIBLE
                    }
                    binding.pbProgress.setProgress(newProgress,true)
                }
                if (newProgress >= 100)
                {
                    if (binding.pbProgress.visibility == View.VISIBLE)
                    {
                        binding.pbProgress.visibility = View.INVISIBLE
                    }
                    // Every finished load re-checks the network, so a successful reload hides the
                    // error page and a dropped connection shows it.
                    refreshPageStatus()
                }
            }

            /**
             * Enters video full screen: fullScreen flips the orientation, the web content and
             * toolbar are hidden, and the player view goes into flVideoContainer. onHideCustomView
             * reverses these steps, so the two must stay paired.
             */
            override fun onShowCustomView(
                view: View?,
                callback: WebChromeClient.CustomViewCallback?
            )
            { //全屏播放按钮监控
                LogUtil.d("ToVmp", "onShowCustomView")
                fullScreen()
                binding.webContent.setVisibility(View.GONE)
                binding.toolbar.setVisibility(View.GONE)
                binding.flVideoContainer.setVisibility(View.VISIBLE)
                binding.flVideoContainer.addView(view)
                if (view != null)
                {
                    view.isFocusable = true
                }
                if (view != null)
                {
                    view.requestFocus()
                }
                if (view != null)
                {
                    view.isClickable = true
                }
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView()
            {
                LogUtil.d("ToVmp", "onHideCustomView")
                fullScreen()
                binding.webContent.setVisibility(View.VISIBLE)
                binding.toolbar.setVisibility(View.VISIBLE)
                binding.flVideoContainer.setVisibility(View.GONE)
                // Dropping the player view leaves the container empty for the next
                // onShowCustomView.
                binding.flVideoContainer.removeAllViews()
                super.onHideCustomView()
            }
        }

        // Extends BridgeWebViewClient so the bridge's own URL handling still runs through super.
        class CustomWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView)
        {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean
            {
                LogUtil.d("shouldOverrideUrlLoading:$url")
                val hitTestResult = view?.hitTestResult
                LogUtil.d("hitTestResult:$hitTestResult")
                //不是http的话，跳转外链
                if (!TextUtils.isEmpty(url))
                {
                    val uri = Uri.parse(url ?: "")
                    LogUtil.d("getScheme:" + uri.scheme + "==" + uri.path)
                    // Any scheme other than http or https, such as tel: or mailto:, is handed to
                    // the system as ACTION_VIEW. If no app takes it, the exception is printed and
                    // the URL falls through to super.
                    if (!uri.scheme.equals("http", false) && !uri.scheme.equals("https", false))
                    {
                        try
                        {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri
                                )
                            )
                            return true
                        } catch (e: ActivityNotFoundException)
                        {
                            e.printStackTrace()
                        }
                    } else
                    {
                        //处理网页
                        if (hitTestResult == null)
                        {
                            // For http(s) navigations with no hit-test result, the URL loads in
                            // this WebView and true stops the default handling. When a hit-test
                            // result exists, super decides.
                            view?.loadUrl(url ?: "")
                            return true
                        }
                    }
                }
                // Empty URLs and every case not handled above go to BridgeWebViewClient.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        binding.webContent.webViewClient = CustomWebViewClient(binding.webContent)
        binding.webContent.webChromeClient = CustomWebChromeClient()

        // Downloads are not saved in the app: the URL is handed to whatever app handles
        // ACTION_VIEW and dropped when none does.
        binding.webContent.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, contentLength ->

            try
            {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(downloadUrl)
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            } catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Landscape makes the window full screen and portrait restores it; other orientations leave
     * the flags unchanged. Each branch clears one flag before adding the other, so the two are
     * never set together.
     */
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)


        when (newConfig.orientation)
        {
            Configuration.ORIENTATION_LANDSCAPE ->
            { // 手机处于横屏事件的相关逻辑
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT ->
            { // 手机处于竖屏事件的相关逻辑
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            else -> {}
        }
    }

    /**
     * Toggles rather than sets: portrait requests landscape and anything else requests portrait.
     * Starting in portrait, showing a video goes to landscape and hiding it returns to portrait.
     */
    fun fullScreen()
    {
        //切换横屏和竖屏
        val configuration = resources.configuration
        val ori = configuration.orientation
        if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            //横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            LogUtil.d("ToVmp", "横屏")
        } else
        {
            //竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            LogUtil.d("ToVmp", "竖屏")
        }
    }

    /**
     * Offline on a page that is not a policy page, it shows the error page once and returns.
     * Online, or on a policy page served from its asset, it hides the error page if it is showing.
     */
    private fun refreshPageStatus()
    {
        //判断是否有网络，无网络情况显示无网页面
        if (!NetworkUtil.isNetworkConnected(this))
        {
            if (!mTitle.contains(getString(R.string.policydialog_private)) && !mTitle.contains(
                    getString(R.string.policydialog_user)
                )
            )
            {
                if (!binding.pageError.isShowing)
                {
                    showErrorPage(desc = "网络异常")
                }
                return
            }
        }
        if (binding.pageError.isShowing)
        {
            binding.pageError.visibility = View.INVISIBLE
        }
    }

    /**
     * Tapping the page reloads the WebView when online and shows a toast otherwise. The page stays
     * visible until refreshPageStatus hides it after a finished load.
     */
    private fun showErrorPage(
        errorType: Int? = EmptyPageBean.EMPTY_TYPE_NET_ERROR,
        desc: String = "加载异常"
    )
    {
        binding.pageError.setGravity(Gravity.CENTER)
        binding.pageError.visibility = View.VISIBLE
        binding.pageError.show(errorType!!, desc,
            View.OnClickListener {
                if (NetworkUtil.isNetworkConnected(this@WebViewActivity))
                {
                    //重新加载网页
                    binding.webContent .reload()
                } else
                {
                    showToast(this@WebViewActivity, getString(R.string.net_error))
                }
            })
    }

    /**
     * 网页回退，无法回退时关闭页面
     */
    private fun goBack()
    {
        if (binding.webContent.canGoBack())
        {
            LogUtil.d(binding.webContent.canGoBack().toString())
            binding.webContent.goBack()
        } else
        {
            finish()
        }
    }

    /**
     * Both the system back key and the top-bar arrow end here.
     */
    override fun onBackPressed()
    {
        goBack()
    }

    /**
     * 销毁webView
     */
    private fun destroyWebView()
    {
        // Only debug builds empty llContent and clear the history and cache; destroy runs in every
        // build.
        if (AppUtil.IsDebug())
        { //测试可以清理一下缓存看看效果
            binding.llContent.removeAllViews()
            if (binding.webContent != null)
            {
                //清除历史记录
                binding.webContent.clearHistory()
                binding.webContent.clearCache(true)
            }
        }
        //销毁Webview
        binding.webContent.destroy()
    }

    override fun onDestroy()
    {
        // The WebView is torn down before super.onDestroy runs.
        destroyWebView()
        super.onDestroy()
    }

/**
 * h5调用原生的方法名
 */
companion object H5CallNativeMethod
{
    // Method names the pages send in the bridge JSON. The private setters mean code outside this
    // class can read them but never change them.
    var NativeMethod_closePage = "closePage"
        private set
    var NativeMethod_closeWebPage = "closeWebPage"
        private set
    var NativeMethod_getAppName = "getAppName"
        private set
    var NativeMethod_getPlatform = "getPlatform"
        private set
    var NativeMethod_getAccessToken = "getAccessToken"
        private set
    var NativeMethod_getUser = "getUser"
        private set
    var NativeMethod_openWechat = "openWechat"
        private set
    var NativeMethod_setNaviteSpot = "setNaviteSpot"
        private set
    var NativeMethod_openBrowser = "openBrowser"
        private set
    var JSMethod_needIntercipt = "needIntercipt"
        private set
}

    /**
     * Name this screen reports to CommonVMActivity through setPageName.
     */
    override fun setPageName(): String
    {
        return "内部浏览器"
    }
}
