/*
 * Turns route strings into ARouter navigations. The go overloads hand a path, with an optional
 * bundle and callback, straight to ARouter. goPageWithScheme parses a full URI and chooses between
 * the web route, an outside viewer and an ARouter route. The go overloads and goPageWithScheme
 * pass the path through redirectUrl, which only warns on an empty string, and goWeb and
 * goWechatLogin aim at fixed routes. Each ARouter navigation sits in a try block that prints or
 * toasts a failure instead of throwing it.
 */
package com.telrolin.common.factory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.telrolin.common.CommonApplication
import com.telrolin.common.config.INTENTKEY_TITLE
import com.telrolin.common.config.INTENTKEY_URL
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.LogUtil

object RouteFactory {
    /**
     * Log prefix for the scheme and path trace in goPageWithScheme.
     */
    private const val TAG = "RouteFactory:"

    /**
     * Any exception from building or navigating is printed and dropped, so the caller gets no sign
     * that navigation failed.
     */
    @JvmStatic
    fun go(path: String) {
        val routePath = redirectUrl(path)
        try {
            ARouter.getInstance().build(routePath).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Navigates from the application context and reports the outcome through navCallback when it
     * is not null.
     */
    @JvmStatic
    fun go(path: String, navCallback: NavCallback?) {
        val routePath = redirectUrl(path)
        try {
            ARouter.getInstance().build(routePath).navigation(CommonApplication.commonAppContext, navCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun go(path: String, bundle: Bundle?) {
        val routePath = redirectUrl(path)
        try {
            ARouter.getInstance().build(routePath).with(bundle).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun go(path: String, bundle: Bundle?, navCallback: NavCallback?) {
        val routePath = redirectUrl(path)
        try {
            ARouter.getInstance().build(routePath).with(bundle).navigation(CommonApplication.commonAppContext, navCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An empty path shows a long toast and comes back as the empty string, and any other path is
     * returned unchanged, so the result always equals the input.
     */
    fun redirectUrl(path: String): String {
        var path = path
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(CommonApplication.commonAppContext, "路由地址为空~", Toast.LENGTH_LONG).show()
            path = ""
        }
        return path
    }

    fun goWechatLogin() {
        try {
            // CLEAR_TOP with SINGLE_TOP brings an existing login activity in the task forward and
            // finishes the activities above it, instead of stacking a second copy.
            ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(ActivityUtil.currentActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun goWeb(bundle: Bundle?) {
        try {
            ARouter.getInstance().build("/app/web")
                    .with(bundle).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun goWeb(url: String? = "",title: String? = "") {
        try {
            ARouter.getInstance().build("/app/web")
                    .withString(INTENTKEY_URL, url).withString(INTENTKEY_TITLE,title).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun goWeb(url: String?) {
        try {
            ARouter.getInstance().build("/app/web")
                    .withString(INTENTKEY_URL, url).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun goPageWithScheme(routepath: String,callBack: NavCallback? =null) {
        // An empty route returns here, so the redirectUrl call below never sees an empty string.
        if (TextUtils.isEmpty(routepath)) {
            Toast.makeText(CommonApplication.commonAppContext, "路由地址为空~", Toast.LENGTH_LONG).show()
            return
        }
        val routePath = redirectUrl(routepath)
        LogUtil.d("route:$routePath")
        // Any string starting with "http" matches, which includes every "https" address; such
        // routes open in the web route with an empty title.
        if (routePath.startsWith("http") || routePath.startsWith("https")) {   //H5页面
            goWeb(routePath,"")
            return
        }
        val uri = Uri.parse(routePath)
        if (uri == null) {
            Toast.makeText(CommonApplication.commonAppContext, "uri地址为空~", Toast.LENGTH_LONG).show()
            return
        }
        val scheme = uri.scheme
        val path = uri.path
        // An opaque address (such as "mailto:...") has no query to read.
        val paramKeys = if (uri.isHierarchical) uri.queryParameterNames else emptySet()
        Log.i(TAG, "scheme : $scheme, path : $path")

        //组装参数集合
        val options = Bundle()
        if (!paramKeys.isEmpty()) {
            for (param in paramKeys) {
                options.putString(param, uri.getQueryParameter(param))
            }

        }

        // A URI with no path is no route this app knows.
        if (path == null){
            Toast.makeText(CommonApplication.commonAppContext, "暂不支持该路由", Toast.LENGTH_LONG).show()
            return
        }else  if (path.contains("/app/browser")) {
            // Opens the "url" query value in an outside viewer. A missing url becomes an empty
            // Uri. With no current activity, nothing starts; with no app to open it, the
            // "unsupported route" toast shows.
            val url = uri.getQueryParameter("url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: ""))
            try {
                ActivityUtil.currentActivity?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(CommonApplication.commonAppContext, "暂不支持该路由", Toast.LENGTH_LONG).show()
            }
            return
        } else {
            var realUri = uri

            if (uri.getQueryParameter("routeFlag") != null && "newTermInfo" == uri.getQueryParameter(
                    "routeFlag"
                )
            ) {
                realUri = Uri.parse(routePath)
            }
            try {
                //最终调用
                val postcard = ARouter.getInstance().build(realUri)
                    .withBundle(SCHEME_OPTIONS, options)

                // A callback from the caller replaces this default entirely, and then it alone
                // must tell the user when no route matches.
                var callback = callBack?: object :NavCallback(){
                    override fun onLost(postcard: Postcard?) {
                        Toast.makeText(CommonApplication.commonAppContext, "暂不支持该路由", Toast.LENGTH_LONG).show()
                    }

                    override fun onArrival(postcard: Postcard?) {

                    }
                }
                // Navigates from the application context, not from the current activity.
                postcard.navigation(CommonApplication.commonAppContext, callback)

            } catch (e: Exception) {
                // An error while building or navigating shows the same unsupported-route toast as
                // an unmatched route.
                Toast.makeText(CommonApplication.commonAppContext, "暂不支持该路由", Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }

        }

    }

    /**
     * The key the scheme bundle is stored under in goPageWithScheme.
     */
    const val SCHEME_OPTIONS = "options"

}
