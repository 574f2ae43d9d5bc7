/*
 * Hashes a string with MD5 and returns lowercase hex, encoding the input with the platform default
 * charset. By default it returns the middle 16 hex characters, at indices 8 to 23 of the
 * 32-character digest; passing false returns all 32.
 */
package com.telrolin.common.util

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {

    fun MD5(str: String,needSubString:Boolean? = true):String {
        return encryptToMD5(str,needSubString);
    }

    fun encryptToMD5(info: String,needSubString:Boolean? = true): String {
        var digest: ByteArray? = null
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            digest = messageDigest.digest(info.toByteArray(Charset.defaultCharset()))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return byte2hex(digest!!, needSubString)
    }

    private fun byte2hex(b: ByteArray, needSubString:Boolean? = true): String {
        // 一个byte为8位，可用两个十六进制位标识
        var tmp: String? = null
        var hs = ""
        for (i in b.indices) {
            // Masking with 0xFF turns negative bytes positive, so -1 gives "ff". A value below 16,
            // such as 0x0A, gives "a" and is padded to "0a", so each byte adds exactly two
            // characters.
            tmp = Integer.toHexString(b[i].toInt() and 0XFF)
            if (tmp.length == 1) {
                hs = "$hs" + "0" + tmp
            } else {
                hs += tmp
            }
        }
        try {
            // A null needSubString throws on !!, and the catch then returns the full 32
            // characters.
            return if (needSubString!!) {
                hs.substring(8, 24)
            } else {
                hs
            }
        }catch ( e:Exception){

        }
        return hs
    }
}
