/*
 * Fetches the home page, the period calendar, health records and analysis data through
 * getHealthRetrofitApi, and publishes each result to its own MutableLiveData for the UI to
 * observe. Every request moves its callbacks onto the Android main thread before they run, so
 * LiveData values can be set directly there, and every subscription is passed to addDisposable.
 * The home-list and period responses are reshaped before they are published: habits are flagged
 * and paired into rows, and period date ranges are expanded into per-day lists. Failures go to
 * showErrorPage, except the settings save, which shows a toast.
 */
package com.caldania.zhushou.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.telrolin.common.base.CommonViewModel
import com.telrolin.common.bean.CommonResponse
import com.telrolin.common.util.DateUtil
import com.telrolin.library_model.bean.AnalyseBean
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.bean.HealthRecordBean
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.HomePageListDatas
import com.telrolin.library_model.bean.MainCalendarDatas
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Extends CommonViewModel, whose getHealthRetrofitApi, addDisposable and loading and error display
 * calls are used below; the class is open so it can be subclassed.
 */
open class MainHomeVM : CommonViewModel() {

    /**
     * Each LiveData below receives the result of its matching request method, and null is posted
     * when the response is null.
     */
    var getHomePageDatas :MutableLiveData<HomePageDatas> = MutableLiveData()

    var getHomePageListDatas: MutableLiveData<HomePageListDatas> = MutableLiveData()

    var getAllPeriodDatas :MutableLiveData<MainCalendarDatas> = MutableLiveData()

    /**
     * Health records cached per month. The key is the year-month text of the requested date, and
     * the value is the map the server returned. A later request in the same month replaces the
     * earlier map.
     */
    var mAllHealthEvent = HashMap<String,HashMap<String,HealthRecordBean>>()

    var getHealthDatas :MutableLiveData<HashMap<String,HealthRecordBean>> = MutableLiveData()

    var analyseDatas :MutableLiveData<AnalyseBean> = MutableLiveData()

    var requestSaveSetting :MutableLiveData<CommonResponse<Any>> = MutableLiveData()

    /**
     * Receives only the data part of the add-habit response, typed as Any.
     */
    var requestAddHabit :MutableLiveData<Any>  = MutableLiveData()

    fun getHomePageDatas(){
        // observeOn moves only the callbacks onto the main thread, where LiveData.value may be
        // set.
        val disposable : Disposable =
            getHealthRetrofitApi().requestHomePageDatas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CommonResponse<HomePageDatas>>{
                    override fun accept(t: CommonResponse<HomePageDatas>?) {
                        getHomePageDatas.value = t?.getData()
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable) {
                        showErrorPage(t)
                    }
                })
        // Registered with addDisposable so the base class can dispose it along with the other
        // requests.
        addDisposable(disposable)
    }

    fun getHomePageListDatas(periodType:Int){
        val disposable: Disposable =
            getHealthRetrofitApi()
                .requestHomePageListDatas(HashMap<String, String>().apply {
                    // periodType is sent as its decimal string.
                    put("periodType",periodType.toString())
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CommonResponse<HomePageListDatas>> {
                    override fun accept(t: CommonResponse<HomePageListDatas>?) {
                        // Marks every returned top-level habit as shown on the home page.
                        t?.data?.habitList?.forEach {
                            it.isHomePage = true
                        }
                        // Keeps at most the first two encyclopedia entries. subList returns a view
                        // of the original list, not a copy.
                        var size:Int = t?.data?.encyclopediaList?.size ?: 0
                        if(size > 2){
                            t?.data?.encyclopediaList = t?.data?.encyclopediaList?.subList(0,2)
                        }
                        t?.data?.specialColumnList?.forEach {
                            if(it.habitList?.size?:0 > 0){
                                // Pairs each column's habits into rows of two in mHabitList.
                                // Example: 5 habits give lastIndex 4, halved to 2, so i runs from
                                // 0 to 3. i=0 takes 0 and 1, i=1 takes 2 and 3, i=2 takes only 4,
                                // and i=3 fails the guard because 6 > 4.
                                var lastIndex = (it.habitList?.lastIndex ?: 0) /2
                                 for(i : Int in 0 .. lastIndex + 1 ){
                                     // group the habits two per row
                                     if(i * 2 <= (it.habitList?.lastIndex?: 0)){
                                         var mTwoHabitList :ArrayList<HabitBean> = ArrayList()
                                         it.habitList?.get(i*2)?.apply {
                                             isHomePage = true
                                             mTwoHabitList.add(this)
                                         }
                                         // The second slot is filled only when that index exists,
                                         // so an odd count leaves a final row of one.
                                         if(i*2+1 <= (it.habitList?.lastIndex?: 0)){
                                             it.habitList?.get(i*2+1)?.apply {
                                                 isHomePage = true
                                                 mTwoHabitList.add(this)
                                             }
                                         }
                                         // mHabitList is appended to and never cleared here, and
                                         // nothing is added when it is null.
                                         it.mHabitList?.add(mTwoHabitList)
                                     }
                                 }
                            }
                        }
                        // Publishes the same response object after the in-place changes above.
                        getHomePageListDatas.value = t?.getData()
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable) {
                        showErrorPage(t)
                    }
                })
        addDisposable(disposable)
    }


    fun getAllPeriodDatas(){
        val disposable : Disposable =
            getHealthRetrofitApi()
                .requestMainPeriodDatas(HashMap<String,String>().apply {
                    // Sends limit 100 and offset 0 as request values; no further pages are
                    // requested.
                    put("limit","100")
                    put("offset","0")
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CommonResponse<MainCalendarDatas>> {
                    override fun accept(t: CommonResponse<MainCalendarDatas>?) {
                        // The per-day lists are built on the main thread before the result is
                        // published.
                        getAllPeriodDatas.value = handlePeriodDatas(t?.data)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        showErrorPage(t)
                    }
                })
        addDisposable(disposable)
    }

    //将所有返回的三种日期按照日期放到对应的集合之中
    fun handlePeriodDatas(datas: MainCalendarDatas?):MainCalendarDatas?{
        //先清空日期的集合
        datas?.allPeriodDays?.clear()
        // These clears, with the one above, empty all eight aggregate lists before refilling, so
        // passing the same object in again does not duplicate days. A null input skips everything
        // and returns null.
        datas?.allPrePeriodDays?.clear()
        datas?.allOvulationPeriodDays?.clear()
        datas?.allOvulationDays?.clear()
        datas?.allForecastPeriodDays?.clear()
        datas?.allForecastPrePeriodDays?.clear()
        datas?.allForecastOvulationPeriodDays?.clear()
        datas?.allForecastOvulationDays?.clear()
        //遍历重新添加month的数据，进行解析
        datas?.list?.forEach {
            //经期
            val periodStart = it.periodStart ?:""
            val periodEnd = it.periodEnd ?:""
            // A missing start or end is passed as an empty string, and the day list comes from
            // DateUtil.getDatesWithStart_End.
            it.periodDays = DateUtil.getDatesWithStart_End(periodStart, periodEnd)
            //排卵期
            val prePeriodStart = it.prePeriodStart ?: ""
            val prePeriodEnd = it.prePeriodEnd ?: ""
            it.prePeriodDays = DateUtil.getDatesWithStart_End(prePeriodStart, prePeriodEnd)
            //易孕期
            val ovulationPeriodStart = it.ovulationPeriodStart ?: ""
            val ovulationPeriodEnd = it.ovulationPeriodEnd ?: ""
            // Days from the ovulationPeriod range are stored in ovulationDays and then aggregated
            // into allOvulationPeriodDays, not allOvulationDays.
            it.ovulationDays = DateUtil.getDatesWithStart_End(ovulationPeriodStart, ovulationPeriodEnd)
            //排卵日
            //加入到集合当中
            datas.allPeriodDays?.addAll(it.periodDays)
            datas.allPrePeriodDays?.addAll(it.prePeriodDays)
            datas.allOvulationPeriodDays?.addAll(it.ovulationDays)
            // allOvulationDays gets exactly one entry per record: its ovulation date, or an empty
            // string when that is null.
            datas.allOvulationDays?.add(it.ovulation ?: "")
        }
        //遍历预测的数据表
        datas?.forecast?.forEach {
            //经期
            val periodStart = it.periodStart ?:""
            val periodEnd = it.periodEnd ?:""
            // Forecast records are expanded the same way but feed only the allForecast lists,
            // keeping actual and predicted days apart.
            it.periodDays = DateUtil.getDatesWithStart_End(periodStart, periodEnd)
            //排卵期
            val prePeriodStart = it.prePeriodStart ?: ""
            val prePeriodEnd = it.prePeriodEnd ?: ""
            it.prePeriodDays = DateUtil.getDatesWithStart_End(prePeriodStart, prePeriodEnd)
            //易孕期
            val ovulationPeriodStart = it.ovulationPeriodStart ?: ""
            val ovulationPeriodEnd = it.ovulationPeriodEnd ?: ""
            it.ovulationDays = DateUtil.getDatesWithStart_End(ovulationPeriodStart, ovulationPeriodEnd)
            //排卵日
            //加入到集合当中
            datas?.allForecastPeriodDays?.addAll(it.periodDays)
            datas?.allForecastPrePeriodDays?.addAll(it.prePeriodDays)
            datas?.allForecastOvulationPeriodDays?.addAll(it.ovulationDays)
            datas?.allForecastOvulationDays?.add(it.ovulation ?: "")
        }
        // Returns the same instance it received, mutated in place.
        return datas
    }

    fun getHealthDatas(dateStr:String){
        val disposable : Disposable =
            getHealthRetrofitApi()
                .requestHealthDatas(HashMap<String,String>().apply {
                    // dateStr is sent unchanged and is parsed again below for the cache key, so it
                    // must be in a form DateUtil.string2Date accepts.
                    put("date",dateStr)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<CommonResponse<HashMap<String,HealthRecordBean>>>{
                    override fun accept(t: CommonResponse<HashMap<String,HealthRecordBean>>?) {
                        // The request date is reformatted as yyyy-MM, so every day requested
                        // within one month shares a cache key.
                        var monthKey = DateUtil.format(DateUtil.string2Date(dateStr),"yyyy-MM")
                        t?.data?.let {
                            // The map is cached only when data is present, but the LiveData below
                            // is still set, to null, when it is absent.
                            mAllHealthEvent.put(monthKey.toString(),it)
                        }
                        getHealthDatas.value = t?.data
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable) {
                        showErrorPage(t)
                    }
                })
        addDisposable(disposable)
    }

    fun loadAnalyseDatas(){
        val disposable: Disposable =
            getHealthRetrofitApi().requesAnalyseDatas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CommonResponse<AnalyseBean>> {
                    override fun accept(t: CommonResponse<AnalyseBean>?) {
                        // Only the data part is published; failures show the error page instead.
                        analyseDatas.value = t?.data
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        showErrorPage(t)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Either argument left null or empty is left out of the request map, so with both empty an
     * empty map is sent.
     */
    fun requestSaveSetting(expect:String? = "",pushSwitch:String? = "")
    {
        val disposable: Disposable =
            getHealthRetrofitApi()
                .requestSetting(HashMap<String,String>().apply {
                    if(!TextUtils.isEmpty(expect)){
                        // TextUtils.isEmpty is also true for null, so the non-null assertion is
                        // reached only with a non-empty value.
                        put("expect",expect!!)
                    }
                    if(!TextUtils.isEmpty(pushSwitch)){
                        put("pushSwitch",pushSwitch!!)
                    }
                })
                .doOnSubscribe(object: Consumer<Disposable>{
                    override fun accept(t: Disposable?) {
                        // Loading is shown when the subscription starts and hidden in doFinally,
                        // which runs after success, error or disposal.
                        showLoading()
                    }
                })
                .doFinally(object :Action{
                    override fun run() {
                        hideLoading()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CommonResponse<Any>> {
                    override fun accept(t: CommonResponse<Any>?) {
                        // Publishes the whole CommonResponse rather than only its data.
                        requestSaveSetting.value = t
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Failures here show a toast instead of the error page.
                        showErrorToast(t)
                    }
                })
        addDisposable(disposable)
    }

    fun requestAddHabit(count:String,cycle:String,habitId:String,pushTime:String)
    {
        getHealthRetrofitApi()
            .requestAddHabit(HashMap<String,String>().apply {
                // All four values are sent exactly as given, with no checks for empty strings.
                put("count",count)
                put("cycle",cycle)
                put("habitId",habitId)
                put("pushTime",pushTime)
            })
            .doFinally(object :Action{
                override fun run() {
                    hideLoading()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonResponse<Any>> {
                override fun accept(t: CommonResponse<Any>?) {
                    // Only the response data is published; on failure the error page is shown
                    // instead.
                    requestAddHabit.value = t?.data
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    showErrorPage(t)
                }
            }).addDisposable()
    }

}
