/*
 * Sends a reset-period request through the shared health API and puts the response's data into
 * requestResetPeriod. Failures show a toast. The subscription goes to addDisposable, so the base
 * view model tracks it.
 */
package com.caldania.zhushou.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.telrolin.common.base.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class MainMineVM : CommonViewModel() {

    var requestResetPeriod = MutableLiveData<Any>()

    @SuppressLint("CheckResult")
    fun requestResetPeriod() {
        getHealthRetrofitApi().requestResetPeriod()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Setting value directly needs the main thread, and observeOn above provides it.
                // The LiveData shares its name with the method.
                requestResetPeriod.value = it.data
            }, {
                showErrorToast(it)
            }).let {
                addDisposable(it)
            }
    }
}
