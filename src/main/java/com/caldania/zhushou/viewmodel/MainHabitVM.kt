/*
 * A ViewModel that sends habit and mood-list requests through healthRetrofitApi and switches each
 * result to the main thread. It posts each response's data into the matching MutableLiveData field
 * and hands every subscription to the base class's addDisposable. Fetch and like failures call
 * showErrorPage, while delete, clock-in and add-reminder failures call showErrorToast. Delete and
 * clock-in also return their LiveData for the caller to observe.
 */
package com.caldania.zhushou.viewmodel

import androidx.lifecycle.MutableLiveData

import com.telrolin.common.CommonApplication
import com.telrolin.common.base.CommonViewModel
import com.telrolin.common.bean.CommonResponse
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.library_model.bean.DayMoodBean
import com.telrolin.library_model.bean.DayMoodDatas
import com.telrolin.library_model.bean.HabitBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * @Description: 习惯栏
 */
class MainHabitVM : CommonViewModel() {
    // 获取鸡汤列表
    var getChickenSoupList = MutableLiveData<List<DayMoodBean>>()

    // 鸡汤是否喜欢
    var requestLikeChickenSoup = MutableLiveData<Any>()

    // 获取我的习惯
    var getMineHabits = MutableLiveData<List<HabitBean>>()

    // 获取习惯列表
    var getHabitList = MutableLiveData<List<HabitBean>>()

    // 删除习惯
    var requestDelHabit = MutableLiveData<Any>()

    // 打卡
    var getClockHabit = MutableLiveData<String>()

    // 开启习惯提醒
    var requestAddHabit = MutableLiveData<Any>()

    /**
     * 获取鸡汤列表
     */
    fun getChickenSoupList() {
        // The safe call means a response with null data posts null, so observers must accept a
        // null list.
        healthRetrofitApi.chickenSoupList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<DayMoodDatas>> { response -> getChickenSoupList.setValue(response.data?.list) }, Consumer { throwable ->
                showErrorPage(throwable)
            }
            ).addDisposable()
    }

    /**
     * 鸡 汤 是 否 喜 欢
     */
    fun requestLikeChickenSoup(chickenSoupId: String) {
        // The request body is a single-entry map whose key is "chickenSoupId".
        val stringMap = HashMap<String, String>()
        stringMap["chickenSoupId"] = chickenSoupId
        healthRetrofitApi.requestLikeChickenSoup(stringMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<Any>> {
                    // The payload is untyped (Any) and is posted as received; no field of it is
                    // read here.
                    response -> requestLikeChickenSoup.setValue(response.data) }, Consumer { throwable ->
                showErrorPage(throwable)
            }
            ).addDisposable()
    }

    /**
     * 获取我的习惯
     */
    fun getMineHabits() {
        healthRetrofitApi.requestMineHabits()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<List<HabitBean>>> { response -> getMineHabits.setValue(response.data) }, Consumer { throwable ->
                showErrorPage(throwable)
            }
            ).addDisposable()
    }

    /**
     * 获取习惯列表
     */
    fun getHabitList() {
        // showLoading runs when the subscription starts, and doFinally hides it after success,
        // error or disposal, so the indicator cannot stay on after a failure.
        val disposable = healthRetrofitApi.requestHabitList()
            .doOnSubscribe(Consumer { disposable -> showLoading() })
            .doFinally(Action{hideLoading()})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response -> getHabitList.setValue(response.data) }, Consumer { throwable ->
                showErrorPage(throwable)
            }
            )
        // This is the same registration as the chained addDisposable() calls in the other methods,
        // written as a separate statement.
        addDisposable(disposable)
    }

    /**
     * 删除习惯
     */
    fun requestDelHabit(habitId: String): MutableLiveData<Any> {
        // A fresh LiveData per delete, so the caller's new observer never gets the previous delete's result.
        requestDelHabit = MutableLiveData()
        val stringMap = HashMap<String, String>()
        stringMap["habitId"] = habitId
        // The habit id is sent as the map key "habitId", as in clock-in and add-reminder.
        val disposable =healthRetrofitApi.requestDelHabit(stringMap)
            .doOnSubscribe(Consumer { disposable: Disposable -> showLoading() })
            .doFinally(Action {  hideLoading()})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<Any>> {
                  // This reads the field when the response arrives, so it writes to whichever
                  // instance the latest call created.
                  response -> requestDelHabit.setValue(response.data) }, Consumer { throwable ->
                showErrorToast(throwable)
            }
            )
        addDisposable(disposable)
        // Callers should observe this returned instance, because the next delete replaces the
        // field.
        return requestDelHabit
    }

    /**
     * 打卡
     */
    fun getClockHabit(habitId: String): MutableLiveData<String> {
        // Unlike delete, this reuses one LiveData across calls, so a newly attached observer first
        // receives the previous clock-in's result.
        val stringMap = HashMap<String, String>()
        stringMap["habitId"] = habitId
        val disposable = healthRetrofitApi.requestClockHabit(stringMap)
            .doOnSubscribe(Consumer{ disposable -> showLoading() })
            .doFinally(Action{ hideLoading() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<String>> { response ->
                    getClockHabit.setValue(response.data) }, Consumer { throwable ->
                showErrorToast(throwable)
            }
            )
        addDisposable(disposable)
        return getClockHabit
    }

    /**
     * 开启习惯提醒
     */
    fun requestAddHabit(count: String, cycle: String, habitId: String, pushTime: String) {
        // The four string arguments become the request body under keys of the same names.
        val stringMap = HashMap<String, String>()
        stringMap["count"] = count
        stringMap["cycle"] = cycle
        stringMap["habitId"] = habitId
        stringMap["pushTime"] = pushTime
        // There is no doOnSubscribe here, so this chain never shows loading, but doFinally still
        // calls hideLoading when it ends.
        healthRetrofitApi.requestAddHabit(stringMap)
            .doFinally(Action {
                hideLoading() })
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CommonResponse<Any>> {
                    // The SP_HOME_SHOW_ADDHEALTH_TIP flag is saved as true only on success, before
                    // the data is posted; an error skips both steps.
                    response ->
                SharedPreferencesUtils.saveBoolean(CommonApplication.commonAppContext, SharedPreferencesUtils.SP_HOME_SHOW_ADDHEALTH_TIP, true)
                requestAddHabit.setValue(response.data)
            },Consumer{ throwable -> showErrorToast(throwable) }).addDisposable()
    }
}
