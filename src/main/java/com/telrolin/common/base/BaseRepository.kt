/*
 * Turns an RxJava Observable request into a MutableLiveData that receives Resource values: loading
 * when subscribed if a dialog is wanted, then success with the emitted item, or an error. Both
 * observe paths check connectivity, may cancel this repository's previous request, subscribe on
 * the io scheduler and deliver on the main thread; observeWithRetry adds timed resubscription.
 * Subscriptions flagged isCancelNet also go into a CompositeDisposable that the owning view model
 * supplies through setCompositeDisposable. That call must come before observeGo for them to be
 * tracked.
 */
package com.telrolin.common.base

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData

import com.telrolin.common.CommonApplication
import com.telrolin.common.bean.Resource
import com.telrolin.common.http.NetWorkConfig
import com.telrolin.common.http.RetrofitException
import com.telrolin.common.util.NetworkUtil

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

abstract class BaseRepository<Z> {

    /**
     * The service is built on first read from NetWorkConfig.createService with the class from
     * createApiClass, then cached; the setter is private, so only this getter fills it.
     */
    var api: Z? = null
        get() {
            if (field == null) {
                field = NetWorkConfig.createService(createApiClass())
            }
            return field ?: throw NullPointerException()
        }
        private set

    abstract fun createApiClass(): Class<Z>

    private var disposables: CompositeDisposable? = null


    /**
     * Only the most recent subscription is kept here, so isDispose cancels that one request and no
     * older ones.
     */
    private var disposable: Disposable? = null

    open fun setCompositeDisposable(compositeDisposable: CompositeDisposable) {
        disposables = compositeDisposable
    }

    /**
     * @param observable 数据源
     * @param liveData observable的关联对象
     */
    open fun <T> observeGo(observable: Observable<*>?, liveData: MutableLiveData<T>?): MutableLiveData<T> {
        // Both arguments must be non-null, as !! throws NullPointerException; null params mean
        // BaseParamsBuilder.build() defaults.
        return this@BaseRepository.observe(observable!!, liveData!!, null)
    }

    /**
     * @param observable 数据源
     * @param liveData observable的关联对象
     * @param params 请求网络的配置
     */
    open fun <T> observeGo(
        observable: Observable<*>?,
        liveData: MutableLiveData<T>?,
        params: BaseParamsBuilder
    ): MutableLiveData<T> {
        // A positive retryCount picks the retrying path, and zero or less gives a single attempt;
        // with retryCount 2 a request can run three times in all.
        return if (params.retryCount > 0) observeWithRetry(observable!!, liveData!!, params) else this.observe(
            observable!!,
            liveData!!,
            params
        )
    }

    private fun isNetDisconnected(): Boolean {
        return !NetworkUtil.isNetworkConnected(CommonApplication.commonAppContext)
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    private fun <T> observe( observable: Observable<*>,  liveData: MutableLiveData<T>, param: BaseParamsBuilder?): MutableLiveData<T> {
        var param = param
        if (param == null) {
            param = BaseParamsBuilder.build()
        }
        val loadingMessage = param.loadingMessage
        val cancelNet = param.isCancelNet
        val showDialog = param.isShowDialog
        // With no connection an error is posted and nothing is subscribed, so the earlier
        // disposable stays untouched.
        if (this.isNetDisconnected()) {
            liveData.postValue(
                Resource.error(Throwable("当前无网络状态")) as T
            )
            return liveData
        }
        // The previous request is taken out of the shared container and disposed before the new
        // one replaces it in the disposable field.
        if (param.isDispose) {
            if (disposable != null && !disposable!!.isDisposed) {
                if (disposables != null) {
                    disposables!!.remove(disposable ?: throw NullPointerException())
                }
                if (disposable != null) {
                    disposable!!.dispose()
                }
                disposable = null
            }
        }
        // doOnSubscribe sits below subscribeOn, so loading is posted from the calling thread;
        // postValue hands values to the main thread and merges those posted before it runs, so a
        // fast response can replace loading before observers see it.
        disposable = observable.subscribeOn(Schedulers.io())
            .doOnSubscribe {
                if (showDialog) {
                    liveData.postValue(Resource.loading(loadingMessage) as T)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ o ->
                liveData.postValue(
                    Resource.success(o) as T
                )
            }) {
                // Failures are mapped by RetrofitException.retrofitException and its errorMsg
                // becomes the message; a null errorMsg falls back to a fixed text.
                throwable-> liveData.postValue(
                Resource.error(Throwable( RetrofitException.retrofitException(throwable).errorMsg ?: "网络加载失败,请稍后重试~")) as T
            )

            }
        // Added only when a container was set; the view model disposes that container in
        // onCleared, which cancels the request.
        if (cancelNet) {
            disposables?.add(disposable ?: throw NullPointerException())
        }



        return liveData
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    private fun <T> observeWithRetry(
        observable: Observable<*>,
        liveData: MutableLiveData<T>,
        param: BaseParamsBuilder?
    ): MutableLiveData<T> {
        var param = param
        if (param == null) {
            param = BaseParamsBuilder.build()
        }
        val loadingMessage = param.loadingMessage
        val cancelNet = param.isCancelNet
        val showDialog = param.isShowDialog
        val retryCount: Int = param.retryCount
        // A one-element array gives the retry lambda a mutable counter that lasts across every
        // resubscription of this call and starts at zero for each new call.
        val currentCount = intArrayOf(0)
        if (this.isNetDisconnected()) {
            liveData.postValue(
                Resource.error(Throwable("当前无网络状态")) as T
            )
            return liveData
        }
        if (param.isDispose) {
            if (disposable != null && !disposable!!.isDisposed) {
                if (disposables != null) {
                    disposables!!.remove(disposable ?: throw NullPointerException())
                }
                if (disposable != null) {
                    disposable!!.dispose()
                }
                disposable = null
            }
        }
        // retryWhen sits above doOnSubscribe, so loading is posted once per call, not per retry.
        // With retryCount 2, the first and second failures each wait 3 s and resubscribe; the
        // third ends the request with the limit error, which then goes through the same error
        // mapping.
        disposable = observable.subscribeOn(Schedulers.io())
            .retryWhen(Function<Observable<Throwable>, ObservableSource<*>> { errors ->
                // Each error of the source is answered: a retry 3000 ms later while fewer than
                // retryCount have been made, then the error that ends the request.
                errors.flatMap {
                    if (currentCount[0] < retryCount) {
                        currentCount[0]++
                        //3000毫秒后重试，超过次数则抛出错误
                        return@flatMap Observable.just(1).delay(3000, TimeUnit.MILLISECONDS)
                    }
                    return@flatMap Observable.error<Int>(Throwable("重连次数已达最高,请求超时"))
                }
            })
            .doOnSubscribe {
                if (showDialog) {
                    liveData.postValue(Resource.loading(loadingMessage) as T)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ o ->
                liveData.postValue(
                    Resource.success(o) as T
                )
            }) {
                throwable-> liveData.postValue(
                Resource.error(Throwable( RetrofitException.retrofitException(throwable).errorMsg ?: "网络加载失败,请稍后重试~")) as T
            )
            }
        if (cancelNet) {
            disposables?.add(disposable ?: throw NullPointerException())
        }

        return liveData
    }

}
