/*
 * Base view model that turns network calls into LiveData updates. Each request method subscribes
 * to a call on the lazily built HealthRetrofitApis service and observes results on the main
 * thread. On success it posts the data to its LiveData; on failure it shows a toast. It also
 * registers the subscription in a CompositeDisposable, and onCleared disposes all of them. Each
 * method returns its LiveData right away, so callers observe it rather than wait for a value.
 */
package com.telrolin.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrolin.common.CommonApplication
import com.telrolin.common.bean.UpLoadFileDatas
import com.telrolin.common.config.HealthRetrofitApis
import com.telrolin.common.http.HttpRequestUtil
import com.telrolin.common.http.NetWorkConfig
import com.telrolin.common.http.ResponeThrowable
import com.telrolin.common.http.RetrofitException
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.DeviceUtil
import com.telrolin.library_model.db.UserInfoTab
import com.zalravia.library_model.bean.EmptyPageBean
import com.zalravia.library_model.bean.RefreshTokenDatas
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File

open class CommonViewModel : ViewModel() {
    /**
     * Created on the first add and disposed in onCleared; once it is disposed, RxJava disposes
     * anything added later at once.
     */
    private var disposables: CompositeDisposable? = null

    private var mHealthRetrofitApi: HealthRetrofitApis? = null


    /**
     * Shared by both showErrorPage overloads, which post to it and return it.
     */
    var handleErrorPage: MutableLiveData<EmptyPageBean> = MutableLiveData()

    var requestToken: MutableLiveData<RefreshTokenDatas> = MutableLiveData()//token

    var requestUserInfo: MutableLiveData<UserInfoTab> = MutableLiveData()//请求用户信息

    var requestUploadImage: MutableLiveData<UpLoadFileDatas> = MutableLiveData()//上传图片

    var requestUploadFile: MutableLiveData<UpLoadFileDatas> = MutableLiveData()//上传文件

    /**
     * JvmName keeps this getter from clashing on the JVM with getHealthRetrofitApi(), which would
     * otherwise have the same signature.
     */
    @get:JvmName("healthRetrofitApi") val healthRetrofitApi get() = getHealthRetrofitApi()

    /**
     * retrofit请求服务，首次使用时创建
     */
    fun getHealthRetrofitApi(): HealthRetrofitApis {

        // Built on the first call and reused after that, so every request shares one service
        // instance.
        if (mHealthRetrofitApi == null) {
            mHealthRetrofitApi = NetWorkConfig.createQuataTecService()
        }

        return (mHealthRetrofitApi as HealthRetrofitApis)

    }

    /**
     * Creates the composite from the first disposables passed in and adds to it on later calls.
     */
    protected fun addDisposable(vararg disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable(*disposable)
        } else {
            disposables!!.addAll(*disposable)
        }
    }

    /**
     * Same as the vararg form, but lets a subscription register itself from inside apply.
     */
    fun Disposable.addDisposable() {
        if (disposables == null) {
            disposables = CompositeDisposable(this)
        } else {
            disposables!!.addAll(this)
        }
    }


    override fun onCleared() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
        super.onCleared()
    }

    /**
     * 显示通用的菊花
     */
    fun showLoading() {
        // Does nothing unless the current activity is a CommonActivity; an exception from the
        // dialog is printed, not rethrown.
        if (ActivityUtil.getCurrentActivity() is CommonActivity<*>) {
            try {
                (ActivityUtil.getCurrentActivity() as CommonActivity<*>).showProgressDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 隐藏通用的菊花
     */
    fun hideLoading() {
        // Same guard as showLoading, but closes the dialog instead.
        if (ActivityUtil.getCurrentActivity() is CommonActivity<*>) {
            try {
                (ActivityUtil.getCurrentActivity() as CommonActivity<*>).hideProgressDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 显示通用的空态页
     */
    fun showErrorPage(emptyPageBean: EmptyPageBean? = null): MutableLiveData<EmptyPageBean> {
        // A null argument posts a default network-error page, and any other bean is posted as
        // given. postValue lets this run off the main thread, but when several values are posted
        // in quick succession, observers see only the last one.
        when (emptyPageBean) {
            null -> {
                handleErrorPage.postValue(EmptyPageBean("加载失败，请稍后再试", EmptyPageBean.EMPTY_TYPE_NET_ERROR))
            }
            else -> {
                handleErrorPage.postValue(emptyPageBean)
            }
        }
        return handleErrorPage
    }

    /**
     * 显示通用的空态页
     */
    fun showErrorPage(throwable: Throwable): MutableLiveData<EmptyPageBean> {

        // Converts the throwable so that its errorMsg can be shown; the page type is always the
        // network-error type.
        val error: ResponeThrowable = RetrofitException.retrofitException(throwable)

        handleErrorPage.postValue(EmptyPageBean(error.errorMsg, EmptyPageBean.EMPTY_TYPE_NET_ERROR))
        return handleErrorPage
    }


    /**
     *  Toast错误信息
     * @param throwable
     */
    fun showErrorToast(throwable: Throwable) {
        val error: ResponeThrowable = RetrofitException.retrofitException(throwable)
        showToast(error.errorMsg)
    }

    /**
     *  Toast信息
     * @param msg
     */
    fun showToast(msg: String) {
        com.telrolin.common.util.showToast(msg)
    }

    //********************************通用接口********************************
    /**
     * 登录
     */
    fun requestLogin(): MutableLiveData<UserInfoTab> {

        getHealthRetrofitApi().requestLogin(
            hashMapOf<String, String>().apply {
                // Identifies the device by its Android ID, with device type ANDROID.
                this["device"] = DeviceUtil.getAndroidID(CommonApplication.getCommonAppContext())
                this["deviceType"] = "ANDROID"
            }
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.isSuccess()) {
                    true -> {
                        //登陆成功就保存用户信息
                        val userInfo = response.data
                        // Only a non-null user is saved, but response.data is posted either way,
                        // so observers may receive null.
                        if (userInfo != null) {
                            DBUtil.savePresentCustomDB(userInfo)
                        }
                        requestUserInfo.postValue(response.data)
                    }
                    false -> {
                        // Falls back to a default message when the server sends none.
                        val msg = response.msg ?: "网络请求失败,请稍后重试~"
                        showToast(msg)
                    }
                }
            } //onNext
                , { error ->
                    showErrorToast(error)
                }).apply {
                // Inside apply the receiver is the subscription, so this adds it to the composite
                // for disposal in onCleared.
                addDisposable()
            }

        // Returned before the response arrives; repeated calls post to this same LiveData.
        return requestUserInfo

    }

    /**
     * 上传图片
     */
    fun requestUploadImage(byteFile: File): MutableLiveData<UpLoadFileDatas> {
        // Builds the request body map from the file, then handles success, failure and errors the
        // same way as requestLogin.
        val map = HttpRequestUtil.getRequestBodyForFile(byteFile)
        getHealthRetrofitApi().requestUploadImage(map).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.isSuccess()) {
                    true -> {
                        requestUploadImage.postValue(response.data)
                    }
                    false -> {
                        val msg = response.msg ?: "网络请求失败,请稍后重试~"
                        showToast(msg)
                    }
                }
            } //onNext
                , { error ->
                    showErrorToast(error)
                }).apply {
                addDisposable()
            }
        return requestUploadImage
    }

    /**
     * 上传文件
     */
    fun requestUploadFile(file: File): MutableLiveData<UpLoadFileDatas> {
        val map = HttpRequestUtil.getRequestBodyForFile(file)
        // Same flow as requestUploadImage, but on the file endpoint and posting to
        // requestUploadFile.
        getHealthRetrofitApi().requestUploadFile(map).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.isSuccess()) {
                    true -> {
                        requestUploadFile.postValue(response.data)
                    }
                    false -> {
                        val msg = response.msg ?: "网络请求失败,请稍后重试~"
                        showToast(msg)
                    }
                }
            } //onNext
                , { error ->
                    showErrorToast(error)
                }).apply {
                addDisposable()
            }
        return requestUploadFile
    }

}
