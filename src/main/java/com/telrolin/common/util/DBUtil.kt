/*
 * Wraps LitePal access to the stored user table and gives generic query and delete helpers. The
 * current user is the first UserInfoTab row. savePresentCustomDB clears the table before saving,
 * and updatePresentCustomDB writes into the row that is already there.
 */
package com.telrolin.common.util

import com.alibaba.fastjson.JSON
import com.telrolin.library_model.db.UserInfoTab
import org.litepal.LitePal

object DBUtil {

    /**
     * Any query error, no row, or a null userId all give an empty string, which isLogin reads as
     * logged out.
     */
    fun getUserNo(): String {
        try {
            LitePal.findAll<UserInfoTab>(UserInfoTab::class.java).let {
                return if (it.size > 0) {
                    val user: UserInfoTab = it.first()
                    if (user.userId != null) user.userId!! else ""
                } else ""
            }
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * 当前是否已登录
     */
    val isLogin: Boolean get() {
        try {
            return getUserNo().isNotEmpty()
        }catch (e:Exception){
            return false
        }
    }


    /**
     * The first condition is the where clause and the rest fill its ? placeholders, in LitePal's
     * order.
     */
    fun <T> searchWithSQL(cls:Class<T>,vararg conditions:String):List<T>{
        return LitePal.where(*conditions).find(cls)
    }

    fun <T> searchWithSQL(cls:Class<T>,order:String,vararg conditions:String):List<T>{
        return LitePal.where(*conditions).order(order).find(cls)
    }

    fun <T> findAll(cls:Class<T>):List<T>{
        return LitePal.findAll(cls)
    }

    /**
     * A fixed JVM getter name, so Java callers see presentCustomDB.
     */
    @get:JvmName("presentCustomDB") val presentCustomDB get() = getPresentCustomDB()

    /**
     * 获取当前用户信息
     * @return
     */
    fun getPresentCustomDB(): UserInfoTab? {
        try {
            LitePal.findAll<UserInfoTab>(UserInfoTab::class.java).let {
                return if(it.size>0) it.first() else null
            }
        }catch (e:Exception){
            LogUtil.d( "${e.message}")
            return null
        }
    }

    fun deleteAllUserTab(){
        LogUtil.e("deleteAllUserTab")
        try {
            LitePal.deleteAll(UserInfoTab::class.java)
        }catch (e:Exception){
        }
    }

    /**
     * 如果数据库中没有用户信息 则此方法无用 = 只更新
     *
     */
    fun updatePresentCustomDB(obj: UserInfoTab){
        // Does nothing when no row exists or its id is null; otherwise obj's fields overwrite the
        // stored row with that id.
        getPresentCustomDB()?.apply {
            this.id?.let { obj.update(it) }
        }
    }

    /**
     * 保存当前用户信息到本地数据库
     * @param loginDatas
     */
    fun savePresentCustomDB(loginDatas: UserInfoTab){
        // Rejects a missing or empty userId before anything is deleted, so the stored user stays
        // in place.
        if (loginDatas.userId == null || loginDatas.userId!!.isEmpty()) {
            LogUtil.e("updatePresentCustomInfo：该用户数据有误")
            return
        }
        // Old rows are deleted first, so the new record becomes the first row that getUserNo
        // reads.
        deleteAllUserTab()
        val result = loginDatas.save()
        LogUtil.d( "保存用户信息：$result ==${JSON.toJSONString(loginDatas)}" )
    }

    fun deleteAll(modelClass: Class<*>,vararg conditions: String):Int{
        LogUtil.e("deleteAll")
        return LitePal.deleteAll(modelClass,*conditions)
    }

    fun delete(modelClass: Class<*>,id:Long):Int{
        return LitePal.delete(modelClass,id)
    }

}
