/*
 * Serializable holder pairing a nullable cycle number with a nullable title.
 */
package com.telrolin.library_model.bean

import java.io.Serializable

class CycleBean( var cycle:Int?, var title:String?) :Serializable {
}
