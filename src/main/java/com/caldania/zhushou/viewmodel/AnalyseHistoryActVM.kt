/*
 * Loads one page of period records into getPeriodDatas and reports failures through the error page
 * rather than a toast, with no loading indicator.
 */
package com.caldania.zhushou.viewmodel

import androidx.lifecycle.MutableLiveData

import com.telrolin.common.base.CommonViewModel
import com.telrolin.library_model.bean.MainCalendarDatas

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap

class AnalyseHistoryActVM:CommonViewModel() {
    var getPeriodDatas=MutableLiveData<MainCalendarDatas>()
    /**
     * 获取健康档案数据
     */
    fun getPeriodDatas() {
        val map=HashMap<String,String>()
        // Paging is fixed, so only the first 100 records, from offset 0, are requested.
        map["limit"]="100"
        map["offset"]="0"
        var disposable=healthRetrofitApi.requestMainPeriodDatas(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getPeriodDatas.value=it.data
            },{
                showErrorPage(it)
            })

        addDisposable(disposable)
    }
}
