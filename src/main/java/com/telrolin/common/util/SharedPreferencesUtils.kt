/*
 * Typed wrapper around one private preferences file. The key constants name the flags and values
 * that pages keep between launches, and every read supplies its own default.
 */
package com.telrolin.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地存储，所有值存在同一个文件里
 */
object SharedPreferencesUtils {

    /**
     * Renaming this would leave all stored values behind in the old file.
     */
    private const val FILE_NAME = "share_data"

    //已同意隐私政策
    const val SP_Key_AGREENGPOLICY = "sp_key_agreengpolicy"

    //服务器环境
    const val SP_Key_EnvironmentType = "sp_key_environmenttype"

    //已申请过权限
    const val SP_REQUEST_PERSSION = "sp_request_perssion"

    //引导步骤
    const val SP_Key_GUIDEINFO = "sp_key_guideinfo"

    //首页已显示添加健康提示
    const val SP_HOME_SHOW_ADDHEALTH_TIP = "sp_home_show_addhealth_tip"

    //已打卡过
    const val SP_HABIT_DAKAED = "sp_habit_dakaed"

    //已显示视频引导
    const val SP_GUIDE_ADD_VIDEO = "sp_guide_add_video"

    //已显示打卡引导
    const val SP_SHOW_GUIDE_DAKA = "sp_show_guide_daka"

    //已关闭首页推送权限提示
    const val SP_CLOSEED_HOME_PUSH_PERMISSION = "sp_closeed_home_push_permission"

    private fun getSp(context: Context): SharedPreferences {
        // Android caches the SharedPreferences per file name, so fetching it on every call does
        // not reread the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getSp(context).getBoolean(key, defValue)
    }

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        getSp(context).edit().putBoolean(key, value).apply()
    }

    fun getString(context: Context, key: String, defValue: String): String {
        // The elvis only narrows the platform type; with a non-null default this read does not
        // yield null.
        return getSp(context).getString(key, defValue) ?: defValue
    }

    fun saveString(context: Context, key: String, value: String) {
        getSp(context).edit().putString(key, value).apply()
    }

    fun getInt(context: Context, key: String, defValue: Int): Int {
        // Reading a key that was stored with another type throws ClassCastException.
        return getSp(context).getInt(key, defValue)
    }

    fun saveInt(context: Context, key: String, value: Int) {
        getSp(context).edit().putInt(key, value).apply()
    }
}
