/*
 * Bitmap helpers gathered in one singleton. They pick an accent colour with Palette, convert to
 * and from Base64 and byte arrays, write images to files and the media store, crop by fixed or
 * given ratios, and render a View. The only shared state is the folder name used by
 * saveBitmapToLocal. Each crop builds a new bitmap with Bitmap.createBitmap and leaves the source
 * unchanged; a null source gives null.
 */
package com.telrolin.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import androidx.palette.graphics.Palette
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {
    /**
     * Subfolder name under the app-specific external files directory.
     */
    private val appRoot = "quatatec"

    /**
     * 获取主题色
     * @param bitmap 图片
     * @return 主题色
     */
    fun getImageThemeColor(bitmap: Bitmap): Int {
        var color = Color.parseColor("#ffffff")
        // Generated here, not in the background, so the colour is known before it is returned. A
        // swatch the image lacks leaves white.
        val palette = Palette.from(bitmap).generate()
        // If a light muted swatch exists, the light vibrant colour is read, otherwise the dark
        // vibrant one.
        color = if (palette.lightMutedSwatch != null) {
            palette.lightVibrantSwatch?.rgb ?: color
        } else {
            palette.darkVibrantSwatch?.rgb ?: color
        }
        return color
    }

    /**将Bitmap转换成base64字符串
     */
    @Throws(IOException::class)
    fun bitmapToBase64(bitmap: Bitmap): String? {
        LogUtil.d("bitmapToBase64", "---->bitmapToBase64<----")
        var result: String? = null
        var baos: ByteArrayOutputStream? = null

        try {
            baos = ByteArrayOutputStream()
            // JPEG at quality 30 gives small, lossy output without alpha; Base64.DEFAULT adds line
            // breaks to the encoded text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos)
            baos.flush()
            baos.close()
            val bitmapBytes = baos.toByteArray()
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            baos?.close()
        }
        return result
    }

    /**将base64转换成bitmap图片
     */
    fun base64ToBitmap(base64: String): Bitmap? {
        // Invalid Base64 throws IllegalArgumentException, and bytes that are not an image make
        // decodeByteArray return null.
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun bitmap2Bytes(bm: Bitmap): ByteArray? {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    /**将Bitmap写入指定路径的文件中,并返回该文件 */
    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, mContext: Activity, filePath: String): File {
        LogUtil.d("bitmapToFile", "---->bitmapToFile<----")

        // Parent folders are not created; a missing folder makes FileOutputStream throw
        // FileNotFoundException, which is rethrown below.
        val file = File(filePath)//将要保存图片的路径
        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos!!.flush()
            bos!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // The file was not written, so the caller gets the error, not the file.
            throw e
        } finally {
            bos?.close()
        }
        return file
    }

    /**
     * 裁剪底部
     * @param bm
     * @return
     */
    fun cutBitmapBottom(bm: Bitmap?): Bitmap? {
        var bitmap: Bitmap? = null
        if (null != bm) {
            // Keeps rows from 20% of the height for 79% of it, e.g. height 1000 keeps rows
            // 200–989.
            bitmap = Bitmap.createBitmap(bm, 0, (bm.height * 0.2).toInt(), bm.width, (bm.height * 0.79).toInt())
        }
        return bitmap
    }


    /**
     * 裁剪居中
     * @param bm
     * @return
     */
    fun cutBitmapCenter(bm: Bitmap?): Bitmap? {
        var bitmap: Bitmap? = null
        if (null != bm) {
            // Same start as cutBitmapBottom with 80% of the height, so height 1000 keeps rows
            // 200–999, reaching the bottom edge.
            bitmap = Bitmap.createBitmap(bm, 0, (bm.height * 0.2).toInt(), bm.width, (bm.height * 0.8).toInt())
        }
        return bitmap
    }

    /**
     * 裁剪顶部
     * @param bm
     * @return
     */
    fun cutBitmapTop(bm: Bitmap?): Bitmap? {
        var bitmap: Bitmap? = null
        if (null != bm) {
            // Keeps the top 70%, e.g. rows 0–699 of 1000.
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, (bm.height * 0.7).toInt())
        }
        return bitmap
    }


    /**
     * 从指定坐标按照比例截图
     * @param bm 图片对象
     * @param cutLeft 左边开始位置比例
     * @param cutTop 上边开始位置比例
     * @return
     */
    fun cutBitmapFromOffset(bm: Bitmap?, cutLeft: Double, cutTop: Double): Bitmap? {
        var bitmap: Bitmap? = null
        if (null != bm) {
            // Width and height also lose a further 10%, e.g. width 1000 with cutLeft 0.2 gives x
            // 200 and width 700; a cutLeft or cutTop of 0.9 or more gives a non-positive size and
            // createBitmap throws.
            bitmap = Bitmap.createBitmap(bm, (bm.width * cutLeft).toInt(), (bm.height * cutTop).toInt(),
                    (bm.width * (1 - cutLeft - 0.1)).toInt(), (bm.height * (1 - cutTop - 0.1)).toInt())
        }
        return bitmap
    }

    /**
     * 按照比例裁剪顶部
     * @param bm
     * @param ratio 宽/高比例(除数)
     * @return
     */
    fun cutBitmapTop(bm: Bitmap?, ratio: Double): Bitmap? {
        var cutBitmap: Bitmap? = null
        if (null != bm) {
            var cutBitmapW = bm.width
            // Here ratio is height over width, e.g. 1000×800 with ratio 0.5 gives 1000×500 from
            // the top.
            var cutBitmapH = (bm.width * ratio).toInt()
            if (cutBitmapH > bm.height) {
                // If too tall, the crop uses the full height and a narrower width, e.g. ratio 1 on
                // 1000×800 gives 800×800 with x 100, centred horizontally.
                cutBitmapH = bm.height
                cutBitmapW = (cutBitmapH / ratio).toInt()
            }
            if (cutBitmapW > bm.width) {
                cutBitmapW = bm.width
            }
            var x = 0
            // y stays 0, so the crop is always anchored at the top edge.
            var y = 0
            if (cutBitmapW < bm.width) {
                x = (bm.width - cutBitmapW) / 2
            }

            cutBitmap = Bitmap.createBitmap(bm, x, y, cutBitmapW, cutBitmapH)
        }

        return cutBitmap
    }


    fun saveBitmapToLocal(context: Context, bitmap: Bitmap, fileName: String) {
        val targetDocument = context.getExternalFilesDir(appRoot)
        if (targetDocument != null && !targetDocument.exists()) {
            // mkdir creates only the last folder level.
            targetDocument.mkdir()
        }
        val file = File(targetDocument, fileName)
        if (file.exists()) {
            // An older file with the same name is replaced.
            file.delete()
        }

        try {
            val fos = FileOutputStream(file)
            //第一个参数为压缩的格式，第二个为压缩的质量0~100，第三个为输出流
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            // Nothing was written, so there is no image to register.
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        try {
            // Adds a separate entry for the image to the shared media store; the returned URI is
            // ignored.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.absolutePath, fileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // Asks the media scanner to index the private file as well.
        intent.setData(Uri.fromFile(file))
        context.sendBroadcast(intent)
    }

    /**
     * view转bitmap
     * @param v
     * @return
     */
    fun createBitmap(v: View): Bitmap {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        val w = v.getWidth()
        val h = v.getHeight()

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // The white fill makes transparent parts of the view come out white.
        c.drawColor(Color.WHITE/*这里是背景颜色*/)
        v.draw(c)

        return bmp
    }
}
