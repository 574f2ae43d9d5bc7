/*
 * File helpers: a streamed MD5 of a file's contents, and two directory lookups that pass through
 * to the top-level functions in this package.
 */
package com.telrolin.common.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object FileUtil {

    /**
     * MD5 of the file's bytes as 32 hex digits, or null when the file cannot be read.
     */
    fun getFileMD5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Reads 8 KB at a time, so a large file never has to fit in memory.
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // %02x keeps leading zeros, so each byte gives exactly two lowercase digits; 0x0a
            // becomes 0a.
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * App缓存目录，同SystemCameraUtils的getAppCacheDir
     */
    fun getAppCacheDir(context: Context): String {
        // Fully qualified so the call reaches the package-level function and not this method of
        // the same name.
        return com.telrolin.common.util.getAppCacheDir(context)
    }

    /**
     * 外部存储下的App目录，同SystemCameraUtils的getExternalStorageDir
     */
    fun getExternalStorageDir(): String {
        return getExternalStorageDir("")
    }
}
