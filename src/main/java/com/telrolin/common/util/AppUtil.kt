/*
 * Stateless helpers grouped in one singleton. They cover the clipboard, hex text and bytes,
 * package-manager lookups (version, manifest metadata, install checks, launching another app),
 * regex checks on user input, and lenient string-to-number parsing. The parse functions all use
 * isNumeric to decide whether to convert. When conversion is skipped they return zero, and they
 * return null only when the JDK parser throws. Nothing is cached or shared between calls, so
 * methods can be called in any order.
 */
package com.telrolin.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object AppUtil{
    fun putStringToClipboard(
        context: Activity,
        content: String
    ) {
        // The Activity serves as the Context for the clipboard service, and setPrimaryClip
        // replaces the current clip; "text" is only the clip's label, not its content.
        val cmbBoard = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        val textCd = ClipData.newPlainText("text", content)
        cmbBoard.setPrimaryClip(textCd)
    }

    /**
     * Null gives null and empty gives "", otherwise every byte becomes two uppercase hex digits,
     * e.g. byte -1 gives "FF" and byte 10 gives "0A".
     */
    fun bytesToHexString(bArray: ByteArray?): String? {
        if (bArray == null) return null
        if (bArray.isEmpty()) return ""
        // The size is only an initial capacity; the buffer grows to two characters per byte.
        val sb = StringBuffer(bArray.size)
        var sTemp: String
        for (b in bArray) {
            // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            sTemp = Integer.toHexString(b.toInt() and 0xFF)
            // A single digit such as "a" gets a leading 0 before it is appended.
            if (sTemp.length < 2) sb.append(0)
            sTemp = sTemp.uppercase()
            sb.append(sTemp)
        }
        return sb.toString()
    }

    /**
     * Reverses bytesToHexString but accepts uppercase digits only; odd length or any character
     * outside 0-9 and A-F returns null instead of a partial array, e.g. "0A" gives 10 and "0a"
     * gives null.
     */
    fun hexStringToBytes(hexString: String): ByteArray? {
        if (hexString.length % 2 != 0) return null
        val bytes = ByteArray(hexString.length / 2)
        var i = 0
        while (i < hexString.length) {
            val highChar = hexString[i].code
            val highDit = when (highChar) {
                //ascii 48-57: 0-9
                in 48..57 -> highChar - 48
                //ascii 65-70: A-F
                in 65..70 -> highChar - 65 + 10
                else -> return null
            }
            val lowChar = hexString[i + 1].code
            val lowDit = when (lowChar) {
                in 48..57 -> lowChar - 48
                in 65..70 -> lowChar - 65 + 10
                else -> return null
            }
            // toByte keeps the low eight bits, so "FF" (15*16+15 = 255) is stored as -1.
            bytes[i / 2] = (highDit * 16 + lowDit).toByte()
            i += 2
        }
        return bytes
    }

    /**
     * 用程序包管理器得到版本号
     * @return
     */
    fun getVersionName(context: Context): String? {
        // Reads the running app's own package with no flags; versionName can be null when the
        // manifest sets none.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * 获取appMetaData
     * @param context
     * @param key
     * @return
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppMetaData(context: Context, key: String): String {
        // An empty key, a missing metadata bundle and an absent key all return "", so callers
        // cannot tell them from an empty value.
        var value = ""
        if (TextUtils.isEmpty(key)) {
            return value
        }
        val info: ApplicationInfo? =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        if (info != null && info.metaData != null) {
            val temp = info.metaData[key]
            if (temp != null) {
                // Any metadata type is returned as text, e.g. an integer value 5 comes back as
                // "5".
                value = temp.toString()
            }
        }
        return value
    }

    /**
     * 获取当前时间
     * @param formatStr 格式化样式
     * @return
     */
    fun getCurrentDateTime(formatStr: String): String {
        val curDate = System.currentTimeMillis()
        // Uses the default time zone; Locale.CHINA only affects locale-dependent text such as
        // month names, and an invalid pattern throws IllegalArgumentException.
        val format = SimpleDateFormat(formatStr, Locale.CHINA)
        return format.format(curDate).toString()
    }

    /**
     * 获取相应手机的信息
     * @return
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val tm: TelephonyManager
        val deviceID: String
        // The device identifier is read only when the manifest permission is granted to this
        // package; otherwise the same fixed constant as the fallback is returned.
        val permissionState =
            context.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.packageName)
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // No telephony gives null, and recent Android versions refuse device identifiers with
            // a SecurityException; both fall back to the same constant.
            deviceID = try { tm.deviceId } catch (e: SecurityException) { null } ?: "123456"
        } else {
            deviceID = "123456"
        }
        return deviceID
    }

    /**
     * 验证身份证号码
     * @param name
     * @return
     */
    fun checkIdCard(name: String): Boolean {
        // Only the shape is checked: exactly 18 characters, the first 17 digits, with no checksum;
        // a lowercase x at the end fails.
        val regExp = "^\\d{17}[\\d|X]$"
        val pattern: Pattern = Pattern.compile(regExp)
        val matcher: Matcher = pattern.matcher(name)
        return matcher.matches()
    }

    /**
     * 手机号验证
     * @param mobiles
     * @return
     */
    fun isMobileNO(mobiles: String): Boolean {
        // Eleven digits starting with 1; the lookahead rejects only "11111111111", so
        // "13800000000" matches and a ten-digit number fails.
        val reg = "^(?!1{11})1[0-9]{10}$"
        val pattern = Pattern.compile(reg)
        val matcher = pattern.matcher(mobiles)
        return matcher.matches()
    }

    /**
     * 验证邮件格式
     * @param emailAddress
     * @return
     */
    fun checkEmailAddress(emailAddress: String): Boolean {
        val regex = "^([a-zA-Z0-9_\\-]+)@((\\[[0-9]{1,3}" +
                "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))" +
                "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"
        val p = Pattern.compile(regex)
        val m = p.matcher(emailAddress)
        return m.matches()
    }

    /**
     * 字符串转Long
     * @param value
     * @return if value is null or value is '' ,return 0
     */
    fun parseLong(value: String?): Long? {
        return try {
            // Null, "" and non-numeric text give 0; text isNumeric accepts but Long cannot parse
            // throws and gives null, e.g. "42" gives 42, "abc" gives 0, "1.5" gives null.
            if (null == value || "" == value) 0 else if (isNumeric(value)) java.lang.Long.valueOf(
                value
            ) else 0
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * 字符串转float
     * @param value
     * @return
     */
    fun parseFloat(value: String?): Float? {
        try {
            // Null or empty gives 0f; text that Double.parseDouble accepts is converted by
            // Float.valueOf, e.g. "2.5" gives 2.5f and "x" gives 0f.
            return if (TextUtils.isEmpty(value)) {
                0f
            } else if (isNumeric(value!!)) {
                java.lang.Float.valueOf(value)
            } else if (IsFloat(value)) {
                java.lang.Float.valueOf(value)
            } else {
                0f
            }
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * 字符串转double
     * @param value
     * @return
     */
    fun parseDouble(value: String?): Double? {
        try {
            // Same flow as parseFloat with double precision, so "1e3" gives 1000.0.
            return if (TextUtils.isEmpty(value)) {
                0.0
            } else if (isNumeric(value!!)) {
                java.lang.Double.valueOf(value)
            } else if (IsDouble(value)) {
                java.lang.Double.valueOf(value)
            } else {
                0.0
            }
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     * 字符串转int
     * @param value
     * @return
     */
    fun parseInt(value: String?): Int? {
        try {
            return if (TextUtils.isEmpty(value)) {
                0
            } else if (isNumeric(value!!)) {
                // isNumeric accepts decimals and large values that Integer rejects, so "1.5" and
                // "99999999999" both throw here and return null.
                java.lang.Integer.valueOf(value)
            } else {
                0
            }
        } catch (e: NumberFormatException) {
            return null
        }
    }

    /**
     *  判断是否为数字
     * @param str
     * @return
     */
    fun isNumeric(str: String): Boolean {
        try {
            // Accepts whatever Double.parseDouble does, including "NaN", "1e3" and surrounding
            // whitespace.
            java.lang.Double.parseDouble(str)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * 判断是不是一个合法的浮点型数字，返回true(否则返回false)
     * @param str
     * @return
     */
    fun IsFloat(str: String): Boolean {
        // Needs at least one nonzero digit and no sign, so "0" and "0.0" fail while "0.5", ".5"
        // and "10" match.
        val pattern: Pattern = Pattern.compile("^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$")
        val match: Matcher = pattern.matcher(str)
        return match.matches()
    }

    /**
     * 判断是不是一个合法的双精度数,返回true，否则返回false
     * @param str
     * @return
     */
    fun IsDouble(str: String): Boolean {
        // Every part is optional, so "", "+" and "." match as well as "-1.5"; exponents do not.
        val pattern: Pattern = Pattern.compile("^[+-]?\\d*[.]?\\d*$")
        val match: Matcher = pattern.matcher(str)
        return match.matches()
    }

    /**
     * 根据PackageName 和className判断app是否安装
     * @param pkg
     * @param cls
     * @return
     */
    fun checkAppInstalled(context: Context, pkg: String, cls: String): Boolean {
        val pm = context.packageManager
        val intent = Intent()
        intent.component = ComponentName(pkg, cls)
        // True when at least one activity resolves for that exact package and class name.
        return pm.queryIntentActivities(intent, PackageManager.MATCH_ALL).size > 0
    }

    /**
     * 是否安装 packageName
     * @param context
     * @param packageName
     * @return
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        //获取所有已安装程序的包信息
        val pinfo: List<PackageInfo>? = packageManager.getInstalledPackages(0)
        val pName: MutableList<String> = ArrayList()
        //用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (i in pinfo.indices) {
                pName.add((pinfo[i]).packageName)
            }
        }
        return pName.contains(packageName) //判断pName中是否有指定目标应用软件的包名
    }

    /**
     * 根据packageName 打开app
     * @param context
     * @param packageName
     */
    fun openApp(context: Activity, packageName: String) {
        //如果应用已安装：
        if (isInstalled(context, packageName)) {
            //直接打开应用
            // The other app's own launcher activity.
            val intent =
                context.packageManager.getLaunchIntentForPackage(packageName)
            // A negative request code means no result is delivered, so this behaves like
            // startActivity; if the app has no launch intent, nothing happens.
            if (intent != null) context.startActivityForResult(intent, -1)
        } else {
            //如果应用没有安装，打开应用市场
            val uri =
                Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The market scheme is handled by an installed app store; if none handles it,
            // startActivity throws ActivityNotFoundException.
            context.startActivity(intent)
        }
    }

    /**
     * 判断是否是中文
     * @param str
     * @return
     */
    fun isChinese(str: String): Boolean {
        val pattern: Pattern = Pattern.compile("[\u4e00-\u9fa5]+");
        val strLength = str.length;
        var hasChinese = false;
        // Each character is tested on its own against U+4E00–U+9FA5, so "abc中" gives true and ""
        // gives false.
        for (i in 0 until strLength) {
            if (pattern.matcher(str[i] + "").matches()) {
                hasChinese = true;
            }
        }
        return hasChinese;
    }

    /**
     * 验证字符是否为英文
     * @param charaString
     * @return
     */
    fun isEnglish(charaString: String): Boolean {
        // The star allows zero letters, so "" gives true, while any digit or space gives false.
        return charaString.matches("^[a-zA-Z]*".toRegex());
    }

    /**
     * 是否调试
     * @return
     */
    fun IsDebug(): Boolean {
        // Returns false no matter how the app was built.
        return false
    }

    fun getAppShortName(): String {
       return "Health"
    }
}
