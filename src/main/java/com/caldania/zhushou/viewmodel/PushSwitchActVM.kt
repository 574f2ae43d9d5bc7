/*
 * Loads the list of push switches into pushs and sends single switch changes back to the server.
 * Both calls observe on the main thread, show an error page on failure and pass their subscription
 * to addDisposable.
 */
package com.caldania.zhushou.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.telrolin.common.base.CommonViewModel
import com.telrolin.library_model.bean.PushSwitchBean
import io.reactivex.android.schedulers.AndroidSchedulers

class PushSwitchActVM : CommonViewModel() {

    var pushs = MutableLiveData<List<PushSwitchBean>>()

    // Own JVM name so it does not clash with the getter of `pushs`
    @JvmName("loadPushs")
    @SuppressLint("CheckResult")
    fun getPushs() {
        getHealthRetrofitApi().requestPushs().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Setting value is only valid on the main thread, which the observeOn before
                // subscribe provides.
                pushs.value = it.data
            }, {
                showErrorPage(it)
            }).let {
                addDisposable(it)
            }
    }

    @SuppressLint("CheckResult")
    fun setPush(pushSwitchBean: PushSwitchBean) {
        // The body carries the bean's flag as pushFlag and its pushState. A successful result is
        // ignored, so pushs is not reloaded after a change.
        getHealthRetrofitApi().requestPushSetting(HashMap<String, Any>().apply {
            put("pushFlag", pushSwitchBean.flag)
            put("pushState", pushSwitchBean.pushState)
        }).observeOn(AndroidSchedulers.mainThread()).subscribe({}, { showErrorPage(it) }).let {
            addDisposable(it)
        }
    }


}
