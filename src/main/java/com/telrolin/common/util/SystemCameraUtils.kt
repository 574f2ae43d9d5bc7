/*
 * Starts the system camera, the document picker and a crop screen with startActivityForResult,
 * using the request codes OPEN_CAMERA_REQUEST, OPEN_ALBUM_REQUEST and FINISH_REQUEST, so the
 * calling Activity handles the results in onActivityResult. The top-level mutable mTakePhotoPicUri
 * and mCutUri record where the camera and crop screens write, so that handler can read them. Each
 * new launch overwrites them. Files are shared through FileProvider with the authority returned by
 * AUTHARITYNAME, and the directory helpers create their folders when missing.
 */
package com.telrolin.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

//代表相机返回码
const val OPEN_CAMERA_REQUEST = 6000
//相册
const val OPEN_ALBUM_REQUEST = 6001
//裁剪返回码
const val FINISH_REQUEST = 6002
//拍照时使用的uri地址
var mTakePhotoPicUri: Uri? = null
//裁剪完成后的Uri地址
var mCutUri: Uri? = null


/**
 * 打开系统相机拍照 需要在 onActivityResult 接收数据
 */
fun openSystemCamera(mContext: Activity){
    //动态拼接图片uri并设置到intent中 (the photo goes into the app's cache folder)
    val file = File(
        getAppCacheDir(mContext),
        "ic_haed.jpg"
    )
    if (!file.parentFile.exists()) {
        file.parentFile.mkdirs()
    }
    // The file name is fixed, so each capture replaces the previous photo at the same uri.
    mTakePhotoPicUri = FileProvider.getUriForFile(
        mContext,
        AUTHARITYNAME(mContext), file
    )
    //打开系统相机
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //授予临时访问权限
    // With EXTRA_OUTPUT set, the camera writes the full image to this uri and the caller reads it
    // from there.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoPicUri)

    mContext.startActivityForResult(intent, OPEN_CAMERA_REQUEST)
}

/**
 *  打开系统相册 需要在 onActivityResult 接收数据
 */
fun openSystemAlbum(mContext: Activity) {
    val albumIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    albumIntent.type = "image/*"
    mContext.startActivityForResult(albumIntent, OPEN_ALBUM_REQUEST)
}
/**
 * 裁剪图片方法实现
 */
fun startPhotoZoom(uri: Uri?, fromCapture: Boolean, mContext: Activity) {
    LogUtil.d("startPhotoZoom","---->startPhotoZoom<----")
    val intent = Intent("com.android.camera.action.CROP")
    intent.setDataAndType(uri, "image/*")
    intent.putExtra("crop", "true")
    //华为机型单独设置裁剪比例
    if (Build.MANUFACTURER == "HUAWEI") {
        intent.putExtra("aspectX", 9998)
        intent.putExtra("aspectY", 9999)
    } else {
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
    }
    // Requests a 200 x 200 PNG crop, with return-data set as well as an output uri.
    intent.putExtra("outputX", 200)
    intent.putExtra("outputY", 200)
    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
    intent.putExtra("return-data", true)
    // For a captured photo the crop target is the source uri itself. Otherwise it is
    // ic_headorbg.png in the app's folder under external storage. The crop screen writes there.
    mCutUri =
        if (fromCapture) uri else FileProvider.getUriForFile(
            mContext,
            AUTHARITYNAME(mContext), File(getExternalStorageDir(""), "ic_headorbg.png")
        )
    // mCutUri is set before launching so the FINISH_REQUEST handler knows where the cropped image
    // was written.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // 授予申请读写权限
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Broadcasts a media scan for the source uri before the crop screen starts.
    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    scanIntent.data = uri
    mContext.sendBroadcast(scanIntent)
    mContext.startActivityForResult(intent, FINISH_REQUEST)
}




/**
 * 获取app缓存目录
 */
fun getAppCacheDir(context: Context): String {
    // Returns the absolute path of com_fanzhuan_data under the app's cache directory and creates
    // it first if needed.
    val cacheDir = context.cacheDir
    val file =
        File(cacheDir.path + "/com_fanzhuan_data")
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}

/**
 * 获取文件根目录 / 获取App名称目录下内容（不含请添加字符串 "/" 头）
 * @param childPath "images/"
 */
fun getExternalStorageDir(childPath: String): String {
    // Same folder name, but under the external storage root plus childPath. An empty childPath
    // gives the folder itself, and "images/" gives its images subfolder.
    val cacheDir = Environment.getExternalStorageDirectory()
    val file = File(cacheDir.path + "/com_fanzhuan_data/" + childPath)
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}
