package com.telrolin.common.config

import com.telrolin.common.bean.CommonResponse
import com.telrolin.common.bean.UpLoadFileDatas
import com.telrolin.library_model.bean.AnalyseBean
import com.telrolin.library_model.bean.DayMoodDatas
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.bean.HealthRecordBean
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.HomePageListDatas
import com.telrolin.library_model.bean.MainCalendarDatas
import com.telrolin.library_model.bean.PushSwitchBean
import com.telrolin.library_model.bean.TargetBean
import com.telrolin.library_model.db.UserInfoTab
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 健康接口。Each path is the method name, relative to NetWorkConfig.getHealthProjectUrl(); map
 * parameters go as form fields.
 */
interface HealthRetrofitApis {

    //登录：设备账号
    @FormUrlEncoded
    @POST("login")
    fun requestLogin(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<UserInfoTab>>

    /**
     * A synchronous post to a full url; ResponseInterceptor logs in again through it.
     */
    @FormUrlEncoded
    @POST
    fun sendPostRequestsWithUrl(@Url url: String, @FieldMap params: HashMap<String, String>): Call<ResponseBody>

    //上传图片
    @POST("requestUploadImage")
    fun requestUploadImage(@Body body: RequestBody): Observable<CommonResponse<UpLoadFileDatas>>

    //上传文件
    @POST("requestUploadFile")
    fun requestUploadFile(@Body body: RequestBody): Observable<CommonResponse<UpLoadFileDatas>>

    //引导：目标列表
    @GET("requestTarget")
    fun requestTarget(): Observable<CommonResponse<List<TargetBean>>>

    //保存设置
    @FormUrlEncoded
    @POST("requestSetting")
    fun requestSetting(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //保存用户信息
    @FormUrlEncoded
    @POST("requestUserSetting")
    fun requestUserSetting(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //首页：当前周期
    @GET("requestHomePageDatas")
    fun requestHomePageDatas(): Observable<CommonResponse<HomePageDatas>>

    //首页：阶段内容
    @FormUrlEncoded
    @POST("requestHomePageListDatas")
    fun requestHomePageListDatas(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<HomePageListDatas>>

    //经期记录与预测
    @FormUrlEncoded
    @POST("requestMainPeriodDatas")
    fun requestMainPeriodDatas(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<MainCalendarDatas>>

    //某月的健康记录
    @FormUrlEncoded
    @POST("requestHealthDatas")
    fun requestHealthDatas(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<HashMap<String, HealthRecordBean>>>

    //经期分析
    @GET("requesAnalyseDatas")
    fun requesAnalyseDatas(): Observable<CommonResponse<AnalyseBean>>

    //某天的健康记录
    @FormUrlEncoded
    @POST("requestHealthDetail")
    fun requestHealthDetail(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<List<HealthBean>>>

    //保存某天的健康记录
    @FormUrlEncoded
    @POST("requestAddHealth")
    fun requestAddHealth(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //添加、修改、删除经期
    @FormUrlEncoded
    @POST("requestAddPeriod")
    fun requestAddPeriod(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //清空经期
    @POST("requestResetPeriod")
    fun requestResetPeriod(): Observable<CommonResponse<Any>>

    //提醒开关
    @GET("requestPushs")
    fun requestPushs(): Observable<CommonResponse<List<PushSwitchBean>>>

    //修改提醒开关
    @FormUrlEncoded
    @POST("requestPushSetting")
    fun requestPushSetting(@FieldMap params: HashMap<String, Any>): Observable<CommonResponse<Any>>

    //意见反馈
    @FormUrlEncoded
    @POST("requestSetFeedback")
    fun requestSetFeedback(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //心情语录
    @get:GET("getChickenSoupList")
    val chickenSoupList: Observable<CommonResponse<DayMoodDatas>>

    //喜欢心情语录
    @FormUrlEncoded
    @POST("requestLikeChickenSoup")
    fun requestLikeChickenSoup(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //我的习惯
    @GET("requestMineHabits")
    fun requestMineHabits(): Observable<CommonResponse<List<HabitBean>>>

    //习惯列表
    @GET("requestHabitList")
    fun requestHabitList(): Observable<CommonResponse<List<HabitBean>>>

    //删除习惯
    @FormUrlEncoded
    @POST("requestDelHabit")
    fun requestDelHabit(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>

    //打卡，返回连续打卡天数
    @FormUrlEncoded
    @POST("requestClockHabit")
    fun requestClockHabit(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<String>>

    //添加习惯或修改提醒计划
    @FormUrlEncoded
    @POST("requestAddHabit")
    fun requestAddHabit(@FieldMap params: HashMap<String, String>): Observable<CommonResponse<Any>>
}
