/*
 * Reports and deletes this app's stored data: caches, databases, shared preferences, the files
 * directory and caller-given paths. The size methods walk each directory tree with getFolderSize
 * and turn the byte total into text with getFormatSize. Every delete method goes through the
 * recursive deleteDir, which removes the directory itself as well as its contents. The cache
 * directories are resolved through the Context or FileUtil on each call, so no state is kept
 * between calls.
 */
package com.telrolin.common.util

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.math.BigDecimal

/**
 *
 *
 * 1.本应用数据缓存:/data/data/com.example.clearesdmo/cache
 * //
 * 2.删除本应用数据库： /data/data/com.example.clearesdmo/databases
 * //
 * 3.   /data/data/com.example.clearesdmo/files  本应用file目录
 * //
 * 5.删除sharepreference： /data/data/com.example.clearesdmo/shared_prefs
 *
 *
 * 6.删除外部存储缓存目录（使用getExternalCacheDir()获取目录）
 */

object CleanCacheUtil {


    fun getExternalCacheSize(context: Context):String{
        // Returned as is when external storage is not mounted; note it has a space before B,
        // unlike getFormatSize's output.
        var dataSize = "0 B"
        // 外部存储已挂载时统计外部cache目录大小
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //获取当前APP外部存储路径
            val externalCacheDir = context.getExternalCacheDir()!!
            dataSize = getFormatSize(getFolderSize(externalCacheDir).toDouble())
        }
        return dataSize
    }

    fun getAppCacheFile(context: Context): File {
       return File(FileUtil.getAppCacheDir(context))
    }


    fun getExternalStorageFile(context: Context): File {
        return File(FileUtil.getExternalStorageDir())
    }

    /**
     * Adds three byte totals before formatting once, e.g. 300 + 800 + 0 bytes gives "1.07KB". The
     * external cache dir is counted only when storage is mounted.
     */
    fun getTotalCacheSize(context: Context): String {

        //本应用内缓存
        var dataSize = getFolderSize(getAppCacheFile(context))

        //外部储存缓存
        dataSize += getFolderSize(getExternalStorageFile(context))


        // 外部存储已挂载时加上外部cache目录大小
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //获取当前APP外部存储路径
            val externalCacheDir = context.getExternalCacheDir()!!
            dataSize += getFolderSize(externalCacheDir)
        }
        return getFormatSize(dataSize.toDouble())
    }
    /**
     * 清除本应用缓存、外部储存缓存及外部cache目录
     */
    fun clearTotalCache(context: Context) {
        //本应用内缓存
        deleteDir(getAppCacheFile(context))
        //外部储存缓存
        deleteDir(getExternalStorageFile(context))
        // Already checks the mount state itself, so it needs no check here.
        cleanExternalCache(context)
    }

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    fun cleanInternalCache(context: Context) {
        Log.e("DataCleanManager","cleanInternalCache")
        deleteDir(context.cacheDir)
    }

    /**
     * 清除本应用外部缓存(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    fun cleanExternalCache(context: Context) {
        Log.e("DataCleanManager","cleanExternalCache")
        if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * * 清除本应用数据库 /data/data/com.jj.android.provider/databases
     */
    fun cleanDatabases(context: Context) {
        Log.e("DataCleanManager","cleanDatabases")
        // Builds the databases path by hand from the package name rather than asking the Context
        // for it.
        deleteDir(File("/data/data/" + context.getPackageName() + "/databases"))
    }

    /**
     * * 清除本应用SharedPreference(/data/data/com.jj.android.provider/shared_prefs)
     */
    fun cleanSharedPreference(context: Context) {
        Log.e("DataCleanManager","cleanSharedPreference")
        deleteDir(File("/data/data/" + context.getPackageName() + "/shared_prefs"))
    }

    /**
     * * 按名字清除本应用数据库
     *
     */
    fun cleanDatabaseByName(context: Context, dbName: String?) {
        // Goes by database name through the Context, so only that database is removed and not the
        // whole directory.
        context.deleteDatabase(dbName)
    }

    /**
     * 清除/data/data/com.jj.android.provider/files 下的文件
     *
     * */
    fun cleanFiles(context: Context) {
        Log.e("DataCleanManager","cleanFiles")
        deleteDir(context.filesDir)
    }

    /**
     * 清除自定义文件路径下的数据
     *
     * @param filePath
     */
    fun cleanCustomCache(filePath: String?) {
        deleteDir(File(filePath))
    }

    /**
     * * 清除本应用所有的数据
     *
     * @param context
     *
     * * @param filepath
     */
    fun cleanApplicationData(context: Context, vararg filepath: String) {
        // Each step runs on its own; a failed deletion in one step does not stop the later steps
        // or the custom paths.
        cleanInternalCache(context)
        cleanExternalCache(context)
        cleanDatabases(context)
        cleanSharedPreference(context)
        cleanFiles(context)
        for (str in filepath) {
            cleanCustomCache(str)
        }
    }

    /**
     * Depth-first delete: children go first so that the directory is empty when its own delete()
     * runs. A plain file skips the loop and is deleted directly.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    // The first child that cannot be removed ends the walk with false, leaving its
                    // siblings and parents in place.
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        // A null dir counts as success; otherwise the result is whether this file or directory was
        // removed.
        return dir?.delete() ?: true
    }

    // 递归统计目录下所有文件的大小，出错时返回已统计的部分
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles() gives null for a plain file or an unreadable directory; reading its
            // indices then throws, the catch takes it, and the size counted so far is returned.
            val fileList = file.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }


    /**
     * Divides by 1024 until the value drops under the next unit, then rounds half up to two
     * decimals. For example, 1536.0 gives 1.5 KB, shown as "1.50KB", while 512.0 stays in bytes as
     * "512.0B".
     */
    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "B"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the double's text keeps the short decimal form before
            // rounding.
            val result = BigDecimal(kiloByte.toString())
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result = BigDecimal(megaByte.toString())
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result = BigDecimal(gigaByte.toString())
            return (result.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB")
        }
        // Here the double is passed directly rather than its text, so the exact binary value is
        // rounded.
        val result = BigDecimal(teraBytes)
        return (result.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB")
    }
}
