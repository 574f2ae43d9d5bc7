package com.quatatec.getui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

object GTUtil {

    private val TAG = GTUtil::class.java.name

    /**
     * for guest
     */
    private const val MOBILE_NUMBER_CHARS = "^[+0-9][-0-9]+$"

    const val NOTIFICATION = "notification"
    const val EXTRAS = "extras"
    const val TASKID = "taskid"
    const val MESSAGEID = "messageid"
    const val ACTIONID = "actionid"

    fun isEmpty(value: String?): Boolean {
        if (value == null) return true
        // 去除字符串中的空格,回车,换行符,制表符等
        var trimmingStart = true
        var startPos = 0
        var endPos = value.length - 1
        // This trims chars <= ' ' from both ends. For " a ", startPos=1 and endPos=1, giving "a",
        // which is not empty. For " \t", startPos reaches 2 past endPos=1, giving "", which
        // returns true.
        while (startPos <= endPos) {
            val ch = value[if (trimmingStart) startPos else endPos]
            if (trimmingStart) {
                if (ch > ' ') trimmingStart = false else startPos++
            } else {
                if (ch > ' ') break else endPos--
            }
        }
        return value.subSequence(startPos, endPos + 1).toString().isEmpty()
    }

    /**
     * is valid mobile number.
     *
     * @param value value.
     * @return true for no requirement
     */
    fun isValidMobileNumber(value: String?): Boolean {
        // Null or empty returns true. Otherwise the whole string must match. "+86-123" and "12"
        // pass, but "1" fails because at least two chars are required.
        if (TextUtils.isEmpty(value)) return true
        val pattern = Pattern.compile(MOBILE_NUMBER_CHARS)
        val matcher = pattern.matcher(value)
        return matcher.matches()
    }

    /**
     * is valid tags and alias.
     *
     * @param value value.
     * @return true for valid
     */
    fun isValidTagAndAlias(value: String?): Boolean {
        // This accepts CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters and _!@#$&*+=.|
        // only. An empty string fails because of the trailing +.
        val str = "^[\u4e00-\u9fa50-9a-zA-Z_!@#$&*+=.|]+$"
        val pattern = Pattern.compile(str)
        val matcher = pattern.matcher(value)
        return matcher.matches()
    }

    fun getVersion(context: Context): String {
        try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            return info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // "Unknown" is returned only when looking up this app's own package fails.
            return "Unknown"
        }

    }

    /**
     * display toast on the main looper, from any thread.
     *
     * @param toast
     * @param context
     */
    @JvmStatic
    fun showToast(toast: String?, context: Context?) {
        // A Toast needs a Looper on its thread; the main one is always there, so no thread is
        // started for it.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * is readable ascii.
     *
     * @param value value.
     * @return true for readable.
     */
    private fun isReadableASCII(value: CharSequence?): Boolean {
        var isReadable: Boolean
        if (TextUtils.isEmpty(value)) {
            isReadable = false
        } else {
            isReadable = true
            try {
                // This matches only printable ASCII from 0x20 to 0x7E. Null or empty input has
                // already returned false.
                val pattern = Pattern.compile("[\\x20-\\x7E]+")
                val matcher = pattern.matcher(value)
                isReadable = matcher.matches()
            } catch (e: Throwable) { }

        }
        return isReadable
    }

    /**
     * format data.
     *
     * @param context
     * @param intent
     */
    fun formatData(context: Context, intent: Intent) {
        //group pushManagerMessage data
        if (intent.extras != null) {
            for (key in intent.extras!!.keySet()) {
                // Each extra is stored as its toString(), so a null extra is stored as "null".
                GTData.instance.put(key, intent.extras!![key].toString())
            }
        }

        var gtMessageId: String?
        var gtTaskId: String?
        //集成后decode的id, 结果集
        gtTaskId = intent.getStringExtra("gttask")
        // This runs after the extras copy, so gttask replaces any taskid copied from the extras.
        if (gtTaskId != null) {
            GTData.instance.put(TASKID, gtTaskId)
            val clientId = GTFactory.getClientId(context)
            gtMessageId = GTData.instance.get(MESSAGEID)
            // messageid is derived only when none is stored yet. It is the task id followed by the
            // client id, so "t1" and "c9" give "t1c9".
            if (gtMessageId == null || gtMessageId.isEmpty())
                GTData.instance.put(MESSAGEID, gtTaskId + clientId)
        }

        //网络控制台通知栏透传的actionid, 结果集
        val actionid = intent.getStringExtra("gtaction")
        // gtaction replaces any actionid copied from the extras or stored by a notification click.
        if (actionid != null) GTData.instance.put(ACTIONID, actionid)
    }

}
