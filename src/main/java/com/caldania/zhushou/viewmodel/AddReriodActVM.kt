/*
 * Sends an add-period request and, on success, broadcasts EventAddedPeriod and then publishes the
 * response data; the class is open, and GuideHomeActVM extends it to inherit the call.
 */
package com.caldania.zhushou.viewmodel

import androidx.lifecycle.MutableLiveData

import com.telrolin.common.base.CommonViewModel
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.library_model.eventBus.EventAddedPeriod

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap

open class AddReriodActVM :CommonViewModel() {
    val requestAddPeriod=MutableLiveData<Any?>()
    /**
     * 获取添加 例假
     */
    fun requestAddPeriod(startDate:String,endDate:String,periodId:String) {
        val map=HashMap<String,String>()
        // An empty periodId leaves the key out entirely.
        if(periodId.isNotEmpty())map["periodId"]=periodId
        map["startDate"]=startDate
        map["endDate"]=endDate
        // For example, an empty endDate gives type "1", while two set dates give "0".
        map["type"]=if(startDate.isEmpty()||endDate.isEmpty())"1" else "0"
        healthRetrofitApi.requestAddPeriod(map)
            .doOnSubscribe { showLoading() }.doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       EventBusFactoty.post(EventAddedPeriod())
                requestAddPeriod.value=it.data
            },{
               showErrorToast(it)
            }).addDisposable()
    }

}
