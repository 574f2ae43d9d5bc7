/*
 * Keys for Intent extras passed between pages, with readers that turn a missing extra into a
 * default so callers need no null checks: strings become empty and booleans false, and only the
 * Serializable reader can return null.
 */
package com.telrolin.common.config

import android.content.Intent
import java.io.Serializable

//页面标题
const val INTENTKEY_TITLE = "intentkey_title"

//页面地址
const val INTENTKEY_URL = "intentkey_url"

//HashMap参数
const val INTENTKEY_MAPPARAM = "intentkey_mapparam"

/**
 * The String extra under key, or "" when it is absent.
 */
fun getIntentStringValue(intent: Intent, key: String): String {
    // A present extra that holds a non-String value also reads as null here, so it too becomes the
    // empty string.
    return intent.getStringExtra(key) ?: ""
}

/**
 * Same as getIntentStringValue(intent, key), called on the intent.
 */
@JvmName("getIntentStringValueOf")
fun Intent.getIntentStringValue(key: String): String = getIntentStringValue(this, key)

/**
 * The Boolean extra under key, or false when it is absent.
 */
fun getIntentBooleanValue(intent: Intent, key: String): Boolean {
    return intent.getBooleanExtra(key, false)
}

/**
 * The Serializable extra under key, or null when it is absent.
 */
fun getIntentSerializableValue(intent: Intent, key: String): Serializable? {
    return intent.getSerializableExtra(key)
}
