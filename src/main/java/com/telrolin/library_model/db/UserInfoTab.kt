/*
 * A LitePal row; AppStartTest saves one and reads it back after a second onCreate.
 */
package com.telrolin.library_model.db

import org.litepal.crud.LitePalSupport

/**
 * 当前登录用户，存在本地数据库，最多一条
 */
class UserInfoTab : LitePalSupport() {
    //本地数据库id
    var id: Long? = null

    var userId: String? = null

    var token: String? = null

    //是否已有经期记录，决定启动后进入引导还是首页
    var isPeriod: Boolean? = null
}
