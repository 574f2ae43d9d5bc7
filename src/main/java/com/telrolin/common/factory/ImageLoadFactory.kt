/*
 * Loads images through Glide. display starts an asynchronous load bound to an ImageView, while
 * getWechatBitmap blocks until a small decoded Bitmap is ready.
 */
package com.telrolin.common.factory

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoadFactory {

    /**
     * Wechat thumbnails stay small: the image is decoded to fit this many pixels on each side.
     */
    private const val WECHAT_THUMB_SIZE = 150

    /**
     * 加载网络图片到ImageView
     */
    fun display(context: Context, url: String?, imageView: ImageView) {
        // When context is an Activity, Glide.with ties the request to that page's lifecycle, so
        // the load stops once the page is destroyed.
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Loads the image synchronously, so it must run off the main thread. Failures throw.
     */
    fun getWechatBitmap(context: Context, url: String?): Bitmap {
        return Glide.with(context).asBitmap().load(url)
            .submit(WECHAT_THUMB_SIZE, WECHAT_THUMB_SIZE).get()
    }
}
