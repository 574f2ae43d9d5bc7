/*
 * Shows toasts centred on screen, either from the activity reported by ActivityUtil or from a
 * given Context.
 */
package com.telrolin.common.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast

var toast: Toast? = null

/**
 * 题型土司
 * @param msg
 * @param length default = Toast.LENGTH_SHORT
 */
fun showToast(msg: String?, length: Int = Toast.LENGTH_SHORT) {
    // Both functions declare a local toast, which shadows the top-level toast field, so that field
    // is not assigned here.
    val toast = Toast.makeText(ActivityUtil.getCurrentActivity(), msg, length)
    toast?.setText(msg)
    // Gravity.CENTER with offsets 0, 0 places the toast in the middle of the screen.
    toast?.setGravity(Gravity.CENTER, 0, 0)
    toast?.show()
}

/**
 * 题型土司
 * @param msg
 * @param length default = Toast.LENGTH_SHORT
 */
fun Context.showToast(msg: String?, length: Int = Toast.LENGTH_SHORT) {
    val toast = Toast.makeText(this, msg, length)
    toast?.setText(msg)
    toast?.setGravity(Gravity.CENTER, 0, 0)
    toast?.show()
}

/**
 * 题型土司，用传入的Context
 */
fun showToast(context: Context, msg: String?) = context.showToast(msg)
