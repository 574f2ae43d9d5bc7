/*
 * Stacks a JS-bridge web view, a full-size status view and a 3dp progress bar in one frame, and
 * ties them together. Construction builds the three children and configures the web view.
 * Page-progress callbacks animate the bar, then hide it at 100 and re-check the network. Both that
 * point and startLoad decide whether the status view covers the page, based only on connectivity.
 * The host must forward pause, resume and destroy, and must register bridge handlers on this view.
 */
package com.telrolin.common.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.telrolin.common.R
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.NetworkUtil

class CustomeJsBridgeWebView : FrameLayout {
    /**
     * web视图
     */
    private var mWebView: LollipopFixedJSWebView? = null

    /**
     * 加载指示器
     */
    private var mProgressBar: QMUIProgressBar? = null

    /**
     * 状态界面（错误及权限）
     */
    private var mEmptyView: QMUIEmptyViewCustom? = null

    /**
     * 上下文
     */
    private var mContext: Context? = null


    constructor(context: Context) : super(context) {
        initPage(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPage(context)
    }

    /**
     * The web view is created in every constructor, so this returns null only if it is called
     * during initialization.
     */
    fun getWebView(): LollipopFixedJSWebView? {
        return mWebView
    }


    /**
     * 开始加载
     */
    fun startLoad(url: String) {
        LogUtil.d("CustomeWebView-Url：" + url)
        mWebView?.loadUrl(url)
        // loadUrl returns before the page loads, so this check reflects connectivity at request
        // time; it runs again once progress reaches 100.
        refreshPageStatus()
    }

    /**
     * Does not check connectivity itself; the status view is updated only when the reloaded page
     * reports progress 100.
     */
    fun reload() {
        mWebView?.reload()
    }

    fun onPause() {
        mWebView?.onPause()
    }

    fun onResume() {
        mWebView?.onResume()
    }

    /**
     * 初始化WebPage
     */
    private fun initPage(context: Context) {
        //初始化
        mContext = context
        mWebView = LollipopFixedJSWebView(context)
        mWebView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The addView order sets the drawing order: the web view is at the bottom, the status view
        // covers it, and the progress bar is drawn on top of both.
        addView(mWebView)
        //错误及加载试图
        mEmptyView = QMUIEmptyViewCustom(context)
        mEmptyView?.show()
        mEmptyView?.visibility = View.INVISIBLE
        mEmptyView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(mEmptyView)
        //指示器样式
        mProgressBar = QMUIProgressBar(context)
        mProgressBar?.setType(0)
        mProgressBar?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.base_transparent))
        mProgressBar?.setProgressColor(ContextCompat.getColor(mContext!!, R.color.themeColor))
        mProgressBar?.setStrokeRoundCap(false)
        // Matches the 0 to 100 range that onProgressChanged reports, so newProgress can be passed
        // through unscaled.
        mProgressBar?.setMaxValue(100)
        var layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        QMUIDisplayHelper.dpToPx(3))
        layoutParams.gravity = Gravity.TOP
        mProgressBar?.layoutParams = layoutParams
        addView(mProgressBar)

        // Both setup steps dereference mWebView with !!, so they must run after the web view above
        // is created.
        initWebSettings()
        initWebChromeClient()
    }


    /**
     * 设置WebData
     */
    private fun initWebSettings() {
        val webSettings = mWebView!!.getSettings()
        //让WebView能够响应点击
        mWebView!!.requestFocusFromTouch()
        //支持JavaScript
        webSettings.javaScriptEnabled = true
        //设置启动插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON)
        //设置可以自适应屏幕，放大缩小
        webSettings.setUseWideViewPort(true)
        //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true)
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //不允许网页自行调整缩放比例
        webSettings.setSupportZoom(false)
        webSettings.setDisplayZoomControls(false)
        //设置布局方式
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // 不支持多窗口：没有 onCreateWindow，新窗口的链接在本页打开
        webSettings.supportMultipleWindows()
        webSettings.setSupportMultipleWindows(false)
        // 这两个属性应该被启用用来让浏览器执行一些适应现代化的Web高级特性，例如实现了HTML5特性的视频。
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        //设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCacheEnabled(true)
        // Points the page cache at the app's own cache directory.
        webSettings.setAppCachePath(mWebView!!.getContext().getCacheDir().getAbsolutePath())
        webSettings.setAllowFileAccess(true)
        webSettings.setNeedInitialFocus(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.loadsImagesAutomatically = true
        } else {
            webSettings.loadsImagesAutomatically = false
        }
        webSettings.setNeedInitialFocus(true)
        // 设置WebView的默认文本编码
        webSettings.defaultTextEncodingName = "UTF-8"

        // Downloads are not handled in-app; the URL goes to any activity that handles ACTION_VIEW.
        // If none resolves, nothing happens. Exceptions are printed and swallowed, and the other
        // callback arguments are ignored.
        mWebView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                if (intent.resolveActivity(mContext!!.packageManager) != null) {
                    mContext!!.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许https页面中加载http图片、媒体等资源
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * 设置进度监听
     */
    private fun initWebChromeClient() {
        mWebView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }

            /**
             * 监听页面加载进度
             */
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // A report of 0 leaves the bar untouched. Any positive value shows it and animates
                // it to that value, for example 40 moves it to 40 of 100.
                if (newProgress > 0) {
                    if (mProgressBar!!.visibility != View.VISIBLE) {
                        mProgressBar?.visibility = View.VISIBLE
                    }
                    mProgressBar?.setProgress(newProgress, true)
                }
                // If the first report is already 100, the bar is shown, set and hidden again
                // within this single call.
                if (newProgress >= 100) {
                    if (mProgressBar!!.visibility == View.VISIBLE)
                        mProgressBar?.visibility = View.INVISIBLE
                    //验证当前页面加载状态
                    refreshPageStatus()
                }
            }
        })
    }

    /**
     * 更新当前页面状态
     */
    private fun refreshPageStatus() {
        // Only device connectivity is checked, so a page that fails for another reason while
        // online leaves the status view hidden.
        var isConnected = NetworkUtil.isNetworkConnected(mContext!!)
        if (!isConnected) {
            // Offline: the status view is shown over the page, unless it already reports itself as
            // showing.
            if (!mEmptyView!!.isShowing)
                mEmptyView?.show()
        } else {
            // Online: the status view is hidden but stays in the layout, so a later offline check
            // can show it again.
            if (mEmptyView!!.isShowing)
                mEmptyView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * 注册JSBridge
     */
    fun registerJsBridge(handlerName: String, handler: BridgeHandler) {
        // JavaScript calls made under handlerName are routed to this handler by the inner bridge
        // web view.
        mWebView?.registerHandler(handlerName, handler)
    }


    /**
     * History and cache are cleared before destroy(), because the web view must not be used after
     * it is destroyed; removeAllViews() detaches all three children first, since a web view is
     * destroyed once out of the view hierarchy.
     */
    fun onDestroy() {
        mWebView?.clearHistory()
        mWebView?.clearCache(true)
        removeAllViews()
        mWebView?.destroy()
    }
}
