/*
 * Data holder pairing an image resource value with its title text.
 */
package com.caldania.zhushou.bean

class MineFgtItemBean(
    var imageRes: Int? = 0,
    var titleDesc: String? = ""
)
