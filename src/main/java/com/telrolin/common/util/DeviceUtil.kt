/*
 * Device and app identity values for reporting, taken from system settings, the package manager or
 * the manifest. Missing values mostly become empty strings.
 */
package com.telrolin.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceUtil {

    /**
     * Settings.Secure.ANDROID_ID, or "" when the device has none.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * 版本号
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): String {
        // The app always asks about its own package, so the lookup finds it.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    }

    /**
     * 版本名称，没有时为""
     */
    fun getVersionName(context: Context): String {
        return AppUtil.getVersionName(context) ?: ""
    }

    /**
     * String meta-data of the application, null when absent.
     */
    fun getAppMetaData(context: Context, key: String): String? {
        return GoMarketUtil.getAppMetaData(context, key)
    }

    /**
     * 手机品牌
     */
    fun getPhoneBrand(): String {
        return Build.BRAND
    }
}
