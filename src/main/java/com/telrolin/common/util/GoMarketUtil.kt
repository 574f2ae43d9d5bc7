package com.telrolin.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

object GoMarketUtil {

    /**
     * These brand strings are matched by goMarketUpdate, which uppercases both sides, so the
     * casing used here does not matter.
     */
    const val PHONE_HUAWEI1 = "Huawei" //华为手机
    const val PHONE_HUAWEI2 = "HONOR" //华为手机
    const val PHONE_MEIZU = "Meizu" //魅族手机
    const val PHONE_XIAOMI = "xiaomi" //小米手机
    const val PHONE_XIAOMI2 = "Redmi" //小米2手机
    const val PHONE_SONY = "sony" //索尼手机
    const val PHONE_OPPO = "OPPO" //OPPO手机
    const val PHONE_LG = "lg" //LG手机
    const val PHONE_VIVO = "Vivo" //VIVO手机
    const val PHONE_SAMSUNG = "samsung" //三星手机
    const val PHONE_LeMobile = "LeMobile" //乐视手机
    const val PHONE_HTC = "htc" //HTC手机
    const val PHONE_NOVA = "nova" //华为NOVA
    const val PHONE_LENOVO = "lenovo" //联想手机

    /**
     * An unmatched brand calls launchSysMarket at once and leaves packageName empty, so the block
     * below is skipped and only one launch happens. Any exception, including a failure to start a
     * pinned store, also ends in launchSysMarket.
     */
    fun goMarketUpdate(ctx: Context) {
        try {
            val phoneBrand = DeviceUtil.getPhoneBrand()
            var packageName = ""
            // 获取使用哪个品牌的手机
            when (phoneBrand.uppercase()) {
                PHONE_XIAOMI.uppercase() -> {
                    packageName = "com.xiaomi.market"
                }
                PHONE_XIAOMI2.uppercase() -> {
                    packageName = "com.xiaomi.market"
                }

                PHONE_HUAWEI1.uppercase() -> {
                    packageName = "com.huawei.appmarket"
                }
                PHONE_HUAWEI2.uppercase() -> {
                    packageName = "com.huawei.appmarket"
                }

                PHONE_MEIZU.uppercase() -> {
                    packageName = "com.meizu.mstore"
                }
                PHONE_OPPO.uppercase() -> {
                    packageName = "com.oppo.market"
                }
                PHONE_VIVO.uppercase() -> {
                    packageName = "com.bbk.appstore"
                }
                else -> {
                    launchSysMarket(ctx)
                }
            }
            if (!TextUtils.isEmpty(packageName)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName))
                // 指定对应品牌的应用市场打开
                if (!TextUtils.isEmpty(packageName)) {
                    // setPackage limits the link to that one store; if it is not installed,
                    // startActivity throws and the catch falls back to launchSysMarket.
                    intent.setPackage(packageName)
                }
                // NEW_TASK lets ctx be an Application or another non-activity context; without it,
                // such a context cannot start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            launchSysMarket(ctx)
        }

    }

    /**
     * The intent has no package pin, so the system picks any installed market handler. If none
     * resolves, startActivity throws and the web download page is opened instead.
     */
    fun launchSysMarket(ctx: Context) {
        // 进入应用市场中本应用介绍界面 也可以使用系统市场
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            //有些手机上没有应用市场或者找不到market页面则启动浏览器访问
            goYingyongbaoDownload(ctx)
        }

    }


    /**
     * getChannelName runs again for each comparison, and each call queries the PackageManager.
     * Matching is exact and lowercase, so a channel such as "Huawei" selects nothing.
     */
    fun launchAppDetail(ctx: Context) {
        try {
            val packageName = ctx.packageName
            var marketPkg = ""
            if ("huawei" == getChannelName(ctx)) {
                marketPkg = "com.huawei.appmarket"
            } else if ("xiaomi" == getChannelName(ctx)) {
                marketPkg = "com.xiaomi.market"
            } else if ("meizu" == getChannelName(ctx)) {
                marketPkg = "com.meizu.mstore"
            } else if ("oppo" == getChannelName(ctx)) {
                marketPkg = "com.oppo.market"
            } else if ("vivo" == getChannelName(ctx)) {
                marketPkg = "com.bbk.appstore"
            }

            if (TextUtils.isEmpty(packageName))
                return

            // With no recognised channel there is no store to pin, so the method returns without
            // launching anything, the web fallback included.
            if (TextUtils.isEmpty(marketPkg))
                return
            val uri = Uri.parse("market://details?id=" + packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            goYingyongbaoDownload(ctx)
            e.printStackTrace()
        }

    }

    /**
     * 前往应用市场评论
     */
    fun goMarket(context: Context) {
        // The channels listed here are exactly those launchAppDetail can pin. Any other value,
        // including null or "" from getChannelName, takes the unpinned branch.
        if ("huawei" == getChannelName(context)
            || "xiaomi" == getChannelName(context)
            || "meizu" == getChannelName(context)
            || "oppo" == getChannelName(context)
            || "vivo" == getChannelName(context)
        ) {
            launchAppDetail(context)
        } else {
            // This branch has no try block, so an exception from startActivity reaches the caller.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * This is the last step of the fallback chain. The package name is appended unencoded as the
     * pkgname query value.
     */
    fun goYingyongbaoDownload(context: Context) {
        val url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.packageName

        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK, as for the market intents, so a non-activity context can start it too; a
            // failure to start is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns null when context is null, key is empty, there is no meta-data bundle, the key is
     * absent or the package lookup fails. getString also returns null for a value stored as
     * another type, such as an integer.
     */
    fun getAppMetaData(context: Context?, key: String): String? {
        if (context == null || TextUtils.isEmpty(key)) {
            return null
        }

        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        return applicationInfo.metaData.getString(key)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    //获得渠道标识
    fun getChannelName(ctx: Context?): String? {
        // The lookup is the same as getAppMetaData with a fixed key, but the results differ: null
        // for a null ctx or a missing key, and "" when the bundle is absent or the lookup fails.
        if (ctx == null) {
            return null
        }
        try {
            val packageManager = ctx.packageManager
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,因为meta-data是在application标签中，而不是某activity标签中，所以用ApplicationInfo
                val applicationInfo = packageManager.getApplicationInfo(
                    ctx.packageName, PackageManager.GET_META_DATA
                )
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        return applicationInfo.metaData.getString("TD_CHANNEL_ID")
                    }
                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     * 跳转应用市场下载本应用
     */
    fun go2DownloadBinfen(context: Context) {
        // 优先使用系统自带商店，失败则跳转应用宝
        try {
            // The order matches launchSysMarket, market first and then the web page, but the
            // exception is printed before the fallback runs.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            goYingyongbaoDownloadBinfen(context)
        }

    }

    fun goYingyongbaoDownloadBinfen(context: Context) {
        val url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.packageName
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 复制QQ号到剪贴板并跳转QQ加群
     */
    fun joinQQGroup(qq: String, key: String, ctx: Context): Boolean {
        // The clipboard is set before the launch is tried, so the text stays copied even when this
        // returns false. The intent carries data but no NEW_TASK flag, so from a non-activity
        // context startActivity can throw; that case, like a missing handler, yields false.
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key)
        val manager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = ClipData.newPlainText("text", qq)
        manager.setPrimaryClip(data)
        return try {
            ctx.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

}
