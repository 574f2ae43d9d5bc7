/*
 * Runs four network requests, each feeding its own LiveData, on top of the add-period call
 * inherited from AddReriodActVM. The two load calls publish the response data and report errors on
 * the error page without a loading indicator. The two save calls show loading, publish the whole
 * CommonResponse and report errors as toasts. Each subscription is registered with addDisposable.
 */
package com.caldania.zhushou.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.telrolin.common.bean.CommonResponse
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.TargetBean

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap

class GuideHomeActVM: AddReriodActVM() {

    var getTargetDatas=MutableLiveData<List<TargetBean>>()
    var requestSaveSetting=MutableLiveData<CommonResponse<Any>>()
    var requestUserSetting=MutableLiveData<CommonResponse<Any>>()
    var getHomePageDatas=MutableLiveData<HomePageDatas>()
    /**
     * 获取引导设置数据
     */
    fun getTargetDatas() {
        // Results are observed on the main thread, so the LiveData value can be set directly.
        var disposable=healthRetrofitApi.requestTarget()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getTargetDatas.value=it.data
            },{
                showErrorPage(it)
            })
        addDisposable(disposable)
    }

    /**
     * 保存引导设置数据
     */
    fun requestSaveSetting(expect:String?="",pushSwitch:String?="") {
        val map=HashMap<String,String>()
        // TextUtils.isEmpty is true for both null and "", so the !! is reached only for real text;
        // requestSaveSetting(pushSwitch = "1") sends just pushSwitch.
        if(!TextUtils.isEmpty(expect))map["expect"]=expect!!
        if(!TextUtils.isEmpty(pushSwitch))map["pushSwitch"]=pushSwitch!!
        var disposable=healthRetrofitApi.requestSetting(map)
            .doOnSubscribe { showLoading() }.doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requestSaveSetting.value=it
            },{
                showErrorToast(it)
            })
        addDisposable(disposable)
    }

    /**
     * 保存用户信息
     */
    fun requestUserSetting(birthday:String) {
        val map=HashMap<String,String>()
        // An empty birthday still sends the request, with an empty map.
        if(birthday.length > 0) map["birthday"] = birthday
        var disposable=healthRetrofitApi.requestUserSetting(map)
            .doOnSubscribe { showLoading() }.doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requestUserSetting.value=it
            },{
                showErrorToast(it)
            })
        addDisposable(disposable)
    }

    /**
     * 获取首页数据
     */
    fun getHomePageDatas() {
        var disposable=healthRetrofitApi.requestHomePageDatas()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getHomePageDatas.value=it.data
            },{
                showErrorPage(it)
            })
        addDisposable(disposable)
    }
}
