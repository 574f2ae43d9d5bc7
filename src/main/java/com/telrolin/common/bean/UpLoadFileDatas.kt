/*
 * A mutable holder for one upload result. url starts as null.
 */
package com.telrolin.common.bean

/**
 * An uploaded image or file: where the server now serves it.
 */
class UpLoadFileDatas {
    var url: String? = null
}
