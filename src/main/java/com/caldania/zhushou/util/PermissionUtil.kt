/*
 * Checks and requests Android runtime permissions for an Activity. requestPermission asks the
 * system only when hasPermission finds a missing grant, using request code 1000.
 * onRequestPermissionsResult reacts only to that same code and logs whether the first permission
 * was granted, denied, or denied with no further prompts.
 */
package com.caldania.zhushou.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    const val TAG = "PermissionUtil"

    /**
     * 判断是否有权限
     */
    fun hasPermission(context: Context, permissions: Array<String>): Boolean {
        // Android6.0以下不需要动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions start at Android 6.0 (API 23); below that, permissions are
            // granted at install time, so every one counts as held.
            Log.e(TAG, "Android6.0以下不需要动态申请权限")
            return true
        }
        // All must be granted: the first missing one returns false, and an empty array returns
        // true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Activity请求权限
     * @param permissions 请求的权限，如Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param callback 权限请求结果回调（当前未使用）
     */
    fun requestPermission(
        context: Activity,
        permissions: Array<String>,
        callback: ((Int, HashMap<String, Int>) -> Unit)? = null
    ) {
        // 判断是否有权限
        if (hasPermission(context, permissions)) {
            Log.e(TAG, "同意======")
        } else {
            // Asks for every listed permission, even ones already granted; the answer arrives in
            // the Activity's permission callback with code 1000.
            ActivityCompat.requestPermissions(context, permissions, 1000)
        }
    }

    /**
     * Activity 获取权限回调
     * @param requestCode 请求码
     * @param permissions Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param grantResults PackageManager.PERMISSION_GRANTED
     * @param callback 权限请求结果回调（当前未使用）
     */
    fun onRequestPermissionsResult(
        context: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: Array<Int>,
        callback: ((Int, HashMap<String, Int>) -> Unit)? = null
    ) {
        // Results for any other request code are ignored.
        if (requestCode == 1000) {
            // An empty result means the request was interrupted, so only the completion log runs.
            if (grantResults.isNotEmpty()) {
                // Only the first permission's result is checked; later entries in a
                // multi-permission request are not looked at.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 判断是否勾选禁止后不再询问
                    val permissionFlag =
                        ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])
                    // After a denial, false here usually means the user chose not to be asked
                    // again, so the system dialog will no longer appear.
                    if (permissionFlag) {
                        Log.e(TAG, "拒绝=== ${permissions[0]} === ${grantResults[0]} ===")
                    } else {
                        Log.e(TAG, "禁止=== ${permissions[0]} === ${grantResults[0]} ===")
                    }
                } else {
                    Log.e(TAG, "同意=== ${permissions[0]} === ${grantResults[0]} ===")
                }
            }
            Log.e(TAG, "完成======")
        }
    }
}
