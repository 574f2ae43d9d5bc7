/*
 * Serializable push payload carrying a single nullable url that defaults to empty.
 */
package com.telrolin.library_model.bean

import java.io.Serializable

class PushData(var url:String?="") :Serializable {
}
