/*
 * Hashes an in-memory byte array with MD5 and writes each byte as two lowercase hex digits, the
 * same output format FileUtil uses for files.
 */
package com.telrolin.common.util.wx

import java.security.MessageDigest

object MD5 {

    /**
     * MD5 of the bytes as 32 lowercase hex digits.
     */
    fun getMessageDigest(buffer: ByteArray): String {
        return MessageDigest.getInstance("MD5").digest(buffer).joinToString("") { String.format("%02x", it) }
    }
}
