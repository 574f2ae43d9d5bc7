/*
 * Submits a feedback message and a phone number to the server and posts the response data to
 * requestSetFeedback. That update happens only on success, and a failure shows an error page.
 */
package com.caldania.zhushou.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.telrolin.common.base.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class SuggestionFeedbackActVM : CommonViewModel() {

    var requestSetFeedback = MutableLiveData<Any>()

    @SuppressLint("CheckResult")
    fun requestSetFeedback(feedback: String, phoneNo: String) {
        // The body keys are msg and phone. Both values are passed exactly as given, empty strings
        // included.
        getHealthRetrofitApi().requestSetFeedback(HashMap<String, String>().apply {
            put("msg", feedback)
            put("phone", phoneNo)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requestSetFeedback.value = it.data
            }, {
                showErrorPage(it)
            }).addDisposable()
    }
}
