/*
 * Loads and saves daily health entries, and creates, edits or deletes period records over the
 * health Retrofit API, publishing each result through its LiveData fields. All three requests show
 * the loading indicator on subscribe, hide it when they end, deliver on the main thread and turn
 * failures into an error toast. refreshCycleDatas sorts the loaded periods into previous, current
 * and next cycles around a date. refreshPeriod uses those three fields to decide what toggling
 * that date means, then either calls requestAddPeriod or edits the local list and republishes it.
 */
package com.caldania.zhushou.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.caldania.zhushou.R
import com.caldania.zhushou.ui.activity.AddHealthActivity
import com.caldania.zhushou.util.guide.LocalDateUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.telrolin.common.base.CommonActivity
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.bean.HealthBean
import com.telrolin.library_model.bean.MainCalendarDatas
import com.telrolin.library_model.bean.PeriodBean
import com.telrolin.library_model.eventBus.EventAddedPeriod
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class AddHealthAcVM : MainHomeVM() {

    /**
     * Activity used to build dialogs and post their delayed dismissal; it is set on every
     * refreshPeriod call and released in onCleared.
     */
    var mContext: CommonActivity<*>? = null

    val requestHealthDetail = MutableLiveData<List<HealthBean>>()
    val requestAddHealth = MutableLiveData<Any>()
    /**
     * Set true after a period request succeeds and false after it fails, so observers can react to
     * either outcome.
     */
    val addPeriodSuccess = MutableLiveData<Boolean>()
    val requestAddPeriod = MutableLiveData<Any>()

    fun requestHealthDetail(date: String) {
        this.getHealthRetrofitApi().requestHealthDetail(
            hashMapOf(
                "date" to date
            )
        )
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Marks each item as checked when the server reports it as recorded; a null
                // isRecord counts as unchecked, so the UI starts from the saved state.
                it.data?.forEach {
                    it.list?.forEach {
                        it.isChecked = it.isRecord ?: false
                    }
                }
                requestHealthDetail.value = it.data
            }, {
                showErrorToast(it)
            })
    }

    fun requestAddHealth(jsonStr: String) {
        this.getHealthRetrofitApi().requestAddHealth(
            hashMapOf(
                "data" to jsonStr
            )
        )
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requestAddHealth.value = it.data
            }, {
                showErrorToast(it)
            })

    }

    /**
     * Filled only by refreshCycleDatas, which resets all three first; refreshPeriod reads them
     * right after calling it.
     */
    var upCycle: PeriodBean? = null //上一个经期
    var currentCycle: PeriodBean? = null //当前经期
    var nextCycle: PeriodBean? = null //下一个经期

    // Own JVM names so they do not clash with the getters of the three properties above
    @JvmName("loadUpCycle")
    fun getUpCycle(): PeriodBean? = upCycle

    @JvmName("loadCurrentCycle")
    fun getCurrentCycle(): PeriodBean? = currentCycle

    @JvmName("loadNextCycle")
    fun getNextCycle(): PeriodBean? = nextCycle

    fun requestAddPeriod(
        startDate: String,
        endDate: String,
        periodId: String,
        needLoadAllDatas: Boolean? = false
    ) {
        this.getHealthRetrofitApi().requestAddPeriod(
            hashMapOf<String, String>().apply {
                // periodId is left out when empty, which creates a new period; type is "0" when
                // both dates are given and "1" otherwise, as with the empty dates refreshPeriod
                // sends to delete a period.
                if (periodId.isNotEmpty()) put("periodId", periodId)
                put("startDate", startDate)
                put("endDate", endDate)
                put(
                    "type",
                    if (startDate.isNotEmpty() && endDate.isNotEmpty()) "0" else "1"
                )
            }
        )
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The event is posted before the LiveData updates; with needLoadAllDatas the full
                // period list is reloaded, as refreshPeriod requests after creating a period.
                EventBusFactoty.post(EventAddedPeriod())
                requestAddPeriod.value = it.data
                if (needLoadAllDatas == true) getAllPeriodDatas()

                addPeriodSuccess.value = true
            }, {
                showErrorToast(it)
                addPeriodSuccess.value = false
            })

    }

    /**
     * Neighbors are taken by list position, so the list is treated as being in date order.
     */
    fun refreshCycleDatas(datas: MainCalendarDatas, currentDate: LocalDate) {
        upCycle = null
        currentCycle = null
        nextCycle = null

        // First pass: a period whose day strings contain the date becomes current, with its list
        // neighbors as previous and next; a later match overwrites an earlier one.
        datas.list?.forEachIndexed { index, periodBean ->
            if (periodBean.periodDays.contains(LocalDateUtil.dateToStr(currentDate))) {
                currentCycle = periodBean
                if (index > 0) upCycle = datas.list?.get(index - 1)
                if (index < (datas.list?.lastIndex ?: 0)) nextCycle = datas.list?.get(index + 1)
            }
        }

        // Second pass, for a date in no period: each adjacent pair becomes previous and next when
        // the signs of LocalDateUtil.between place the date between the first's end and the
        // second's start.
        if (upCycle == null && currentCycle == null && nextCycle == null) {
            datas.list?.forEachIndexed { index, periodBean ->
                if (index + 1 <= (datas.list?.lastIndex ?: 0)) {
                    val followingCycle = datas.list!![index + 1]
                    if (LocalDateUtil.between(
                            currentDate,
                            LocalDateUtil.strToDate(periodBean.periodEnd ?: "")!!
                        ) >= 0
                        &&
                        LocalDateUtil.between(
                            currentDate,
                            LocalDateUtil.strToDate(followingCycle.periodStart ?: "")!!
                        ) <= 0
                    ) {
                        upCycle = periodBean
                        nextCycle = datas.list!![index + 1]
                    }
                }
            }
        }

        // Last pass, when no gap matched: the comparison with the first period's start can yield
        // only a next cycle, and the comparison with the last period's end only a previous cycle.
        if (upCycle == null && currentCycle == null && nextCycle == null && datas.list != null && (datas.list?.size
                ?: 0) > 0
        ) {
            if (LocalDateUtil.between(
                    currentDate,
                    LocalDateUtil.strToDate(datas.list?.firstOrNull()?.periodStart ?: "")!!
                ) < 0
            ) nextCycle = datas.list?.firstOrNull()
            if (LocalDateUtil.between(
                    currentDate,
                    LocalDateUtil.strToDate(datas.list?.lastOrNull()?.periodEnd!!)!!
                ) > 0
            ) upCycle = datas.list?.lastOrNull()
        }
    }

    /**
     * Returns the state the switch should show: isChecked when the change is accepted, and
     * !isChecked when it is refused or no period data is loaded.
     */
    fun refreshPeriod(
        context: CommonActivity<*>,
        selectedDate: LocalDate,
        isChecked: Boolean,
        syncRemote: Boolean
    ): Boolean {//切换所选日期的经期状态，syncRemote 为 false 时只修改本地数据
        mContext = context
        val currentDateStr = selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val datas = getAllPeriodDatas.value
        if (datas == null) return !isChecked
        val list = datas.list
        // Recomputes upCycle, currentCycle and nextCycle for the selected date; every branch below
        // depends on them.
        refreshCycleDatas(datas, selectedDate)
        // The returns inside run leave refreshPeriod itself, which skips the local republish at
        // the end.
        run {
            if (currentCycle != null) {
                if (currentCycle!!.periodDays.contains(currentDateStr)) {//主动点击一个在已记录的月经期的日期
                    if (currentCycle!!.periodDays.indexOf(currentDateStr) == 0) {//点击了一个月经期的起始日期
                        if (!isChecked && list != null && list.size == 1) {//仅剩一条经期记录时不允许移除
                            val tipDialog = QMUITipDialog.Builder(mContext as Context)
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                                .setTipWord("至少需要保留一条经期记录哦~")
                                .create()
                            tipDialog.show()
                            // The tip closes itself after 2000 ms through the activity's
                            // postDelayed.
                            mContext?.postDelayed({ tipDialog.dismiss() }, 2000)
                            return !isChecked
                        }
                        // Checking the start day again changes nothing; unchecking deletes the
                        // period by sending empty dates, or removes it from the local list.
                        if (!isChecked) {//移除开始日期，也即移除当前该经期
                            if (syncRemote) requestAddPeriod(
                                "",
                                "",
                                currentCycle?.periodId.toString()
                            ) else list?.remove(currentCycle!!)
                        }
                    } else {//点击了一个属于月经期的日期
                        if (isChecked) {//当前经期中添加一个日期，该日期就是该期的期末日期
                            if (syncRemote) requestAddPeriod(
                                currentCycle?.periodStart ?: "",
                                currentDateStr,
                                currentCycle?.periodId.toString()
                            ) else list?.get(list.indexOf(currentCycle!!))?.periodEnd = currentDateStr
                        } else {//结束日期设为所选日期的前一天，此期起始日期不变
                            // Unchecking the 3rd day of a period that runs from the 1st to the 5th
                            // leaves it ending on the 2nd.
                            if (syncRemote) requestAddPeriod(
                                currentCycle?.periodStart ?: "",
                                LocalDateUtil.dateToStr(
                                    LocalDateUtil.strToDate(
                                        currentDateStr
                                    )!!.minusDays(1L)
                                ).toString(),
                                currentCycle?.periodId.toString()
                            ) else list?.get(list.indexOf(currentCycle!!))?.periodEnd =
                                LocalDateUtil.dateToStr(
                                    LocalDateUtil.strToDate(
                                        currentDateStr
                                    )!!.minusDays(1L)
                                )
                        }
                    }
                }
            } else {
                // Missing neighbors default to far-off dates, so they never count as near. The
                // four branches split the gap to the previous end (under 5 days or not) and to the
                // next start (under 5 or 10 days or not), and together they cover every case. With
                // the previous end on the 5th and the next start on the 30th, choosing the 8th
                // extends the previous period, the 20th starts a new one, and the 25th offers to
                // move the next start.
                if (LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(upCycle?.periodEnd ?: "1971-01-01")!!
                    ) < 5 &&
                    LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(nextCycle?.periodStart ?: "2100-01-01")!!
                    ) >= 5
                ) {//靠近上一个经期，开启时把上一个经期的结束日期延至所选日期
                    // Unchecking a date outside every period changes nothing here.
                    if (isChecked && upCycle != null) {
                        if (syncRemote) requestAddPeriod(
                            upCycle?.periodStart ?: "",
                            currentDateStr,
                            upCycle?.periodId.toString()
                        ) else list?.get(list.indexOf(upCycle!!))?.periodEnd = currentDateStr
                    }
                } else if (LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(upCycle?.periodEnd ?: "1971-01-01")!!
                    ) < 5 &&
                    LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(nextCycle?.periodStart ?: "2100-01-01")!!
                    ) < 5
                ) {//与前后经期都相隔不足5天，开启时给出提示
                    if (isChecked) {
                        val tipDialog = QMUITipDialog.Builder(mContext as Context)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                            .setTipWord("您的姨妈来得这么频繁是不是记错了？\n如要记录当日月经，可修改临近经期哦~")
                            .create()
                        tipDialog.show()
                        mContext?.postDelayed({ tipDialog.dismiss() }, 2000)
                        return !isChecked
                    }
                } else if (LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(upCycle?.periodEnd ?: "1971-01-01")!!
                    ) >= 5 &&
                    LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(nextCycle?.periodStart ?: "2100-01-01")!!
                    ) >= 10
                ) {//新建经期
                    // The new period spans the selected day plus four more days. It is sent only
                    // in remote mode, and needLoadAllDatas reloads the whole list afterwards.
                    if (isChecked) {
                        val endDateStr = LocalDateUtil.dateToStr(
                            selectedDate.plusDays(4L)
                        )//开启新月经期，默认5日月经期
                        if (syncRemote) requestAddPeriod(currentDateStr, endDateStr.toString(), "", true)
                    }
                } else if (LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(upCycle?.periodEnd ?: "1971-01-01")!!
                    ) >= 5 &&
                    LocalDateUtil.betweenAbs(
                        selectedDate,
                        LocalDateUtil.strToDate(nextCycle?.periodStart ?: "2100-01-01")!!
                    ) < 10
                ) {//与下一个经期相隔10天内，修改下一个经期时间
                    // In remote mode a checked date asks for confirmation first: confirming moves
                    // the next period's start to this date and keeps its end, while cancelling
                    // turns the activity's switch back.
                    if (isChecked && syncRemote) {
                        ReusableDialog.Builder(mContext as Context)
                            .addView(R.layout.dialog_confirm)
                            .setText(
                                R.id.tv_content,
                                "你已于${nextCycle?.periodStart}标记了月经开始日，确定将月经开始日提前至${currentDateStr}吗？"
                            )
                            .setOnClickListener(R.id.rightButton, { dialog: ReusableDialog, view: View ->
                                dialog.dismiss()
                                requestAddPeriod(
                                    currentDateStr,
                                    nextCycle?.periodEnd ?: "",
                                    nextCycle?.periodId.toString()
                                )
                            })
                            .setOnClickListener(R.id.leftButton, { dialog: ReusableDialog, view: View ->
                                dialog.dismiss()
                                if (mContext is AddHealthActivity) (mContext as AddHealthActivity).switch_head?.setChecked(
                                    !isChecked
                                )
                            })
                            .create().show()
                    } else {
                        // Every other case, including an unchecked date, moves the next period's
                        // start in the local list and sets the switch to isChecked.
                        list?.get(list.indexOf(nextCycle))?.periodStart = currentDateStr
                        if (mContext is AddHealthActivity) (mContext as AddHealthActivity).switch_head?.setChecked(
                            isChecked
                        )
                    }
                }
            }
        }

        // Local edits changed the loaded object in place, so it is run through handlePeriodDatas
        // and republished; remote changes arrive through the request callbacks instead.
        if (!syncRemote) getAllPeriodDatas.value = handlePeriodDatas(datas)

        return isChecked
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the activity reference so the ViewModel does not keep it after being cleared.
        if (null != mContext) mContext = null
    }
}
