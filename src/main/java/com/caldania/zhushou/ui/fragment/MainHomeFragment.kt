/*
 * Drives the home screen, where a pie chart of the menstrual cycle parts sits in a list header;
 * picking a day on it recolors the header, updates its day counter and reloads the habit,
 * recommendation and column lists for that part. Data comes from MainHomeVM: getHomePageDatas
 * loads the page, getHomePageListDatas loads the lists for one period type, and the observers set
 * in init push the results into the adapters. lastPartId and lastPeriodType are shared state:
 * selectDay and refreshPiechart set them, getPeriodType reads lastPartId, and the list observer
 * drops any reply whose type no longer matches lastPeriodType. initRecycleView must run before
 * addHeadView, since the header is only attached to an adapter that already exists. Event bus
 * messages about added or removed habits and periods trigger reloads, a one-time tip popup and a
 * badge update.
 */
package com.caldania.zhushou.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.FragmentHomePeriodBinding
import com.caldania.zhushou.ui.activity.MainActivity
import com.caldania.zhushou.ui.activity.PushPermissionActivity
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.caldania.zhushou.widget.piechart.HomePieCharView
import com.caldania.zhushou.widget.piechart.PieChartDataUtil
import com.kizitonwose.calendarviewsample.getColorCompat
import com.kizitonwose.calendarviewsample.makeGone
import com.kizitonwose.calendarviewsample.makeVisible
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.base.adapter.setMultiItemQuickAdapter
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.factory.QMUIFactory
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.Encyclopedia
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.SpecialColumn
import com.telrolin.library_model.bean.piechart.PieChartDatas
import com.telrolin.library_model.enum_.BottomNavType
import com.telrolin.library_model.enum_.HomeHabitStatusType
import com.telrolin.library_model.eventBus.EventAddedHabits
import com.telrolin.library_model.eventBus.EventAddedPeriod
import com.telrolin.library_model.eventBus.EventHomeAddedHabits
import com.telrolin.library_model.eventBus.EventRemovedHabits
import com.zalravia.library_model.bean.EmptyPageBean

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import java.text.SimpleDateFormat

import me.jessyan.autosize.utils.AutoSizeUtils

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the chart's day listener through selectDay, and as the click listener for the header's
 * permission, intent and title views.
 */
class MainHomeFragment : CommonVMFragment<FragmentHomePeriodBinding, MainHomeVM>(), HomePieCharView.OnSelectDay, View.OnClickListener {

    /**
     * Set when a habit-added event arrives while the fragment is not visible to the user; onResume
     * then shows the tip and clears the flag.
     */
    var isShowTipView = false
    var rcv_head_recommend: RecyclerView ? = null
    var rcv_head_zhuanlan: RecyclerView? = null
    var ll_head_permission: QMUILinearLayout? = null
    var ll_head_recommend: LinearLayout? = null
    var ll_head_zhuanlan: LinearLayout? = null
    var mEmptyView: QMUIEmptyViewCustom? = null
    var mHead_qcl_head: QMUIConstraintLayout? = null

    var tv_head_desc: TextView? = null
    var tv_head_title: TextView? = null
    var tk_head_daynum: TickerView? = null
    var tv_head_daydesc: TextView? = null
    var tv_head_intent: TextView? = null
    var tv_bottom_desc: TextView? = null
    var mHeadPieChart: HomePieCharView?=null

    var mHeadView: View?=null
    var ll_head_title: LinearLayout ?=null

    /**
     * Initial list handed to the multi-item adapter in initRecycleView; later updates go through
     * the adapter's replaceData.
     */
    val mRecycleViewData = ArrayList<HabitBean>()
    var mCurrentPos = 0

    override fun init(view: View) {
        // Each observer is bound to this fragment's lifecycle, so results are delivered only while
        // the fragment is at least started.
        mViewModel.handleErrorPage.observe(this, ErrorPageObserver(this))
        mViewModel.getHomePageDatas.observe(
            this,
            HomePageDatasObserver(this)
        )
        mViewModel.getHomePageListDatas.observe(this, Observer {
            // A reply is applied only when its periodType equals lastPeriodType, so a late reply
            // for a part the user has already left is dropped; a null periodType, or
            // lastPeriodType still at -1, means nothing is applied.
            if (it.periodType != null && lastPeriodType == it.periodType) { //刷新列表
                // A null or empty list hides its whole section instead of showing an empty grid.
                if (it.encyclopediaList == null || it.encyclopediaList!!.size <= 0) {
                    ll_head_recommend?.makeGone()
                } else {
                    ll_head_recommend?.makeVisible()
                    rcv_head_recommend?.getBaseQuickAdapter()?.replaceData(
                        it.encyclopediaList!!
                    )
                }
                if (it.specialColumnList == null || it.specialColumnList!!.size <= 0) {
                    ll_head_zhuanlan?.makeGone()
                } else {
                    ll_head_zhuanlan?.makeVisible()
                    rcv_head_zhuanlan?.getBaseQuickAdapter()?.replaceData(
                        it.specialColumnList!!
                    )
                }
                if (it.habitList != null && it.habitList!!.size > 0) {
                    binding.rcvList.getBaseQuickAdapter()?.replaceData(it.habitList!!)
                } else {
                    // The old part's habits go, so the adapter shows its empty view.
                    binding.rcvList.getBaseQuickAdapter()?.replaceData(arrayListOf())
                    // The adapter's empty view is switched to the no-data page; because
                    // addHeadView calls setHeaderAndEmpty(true), the header stays above it.
                    mEmptyView?.show(EmptyPageBean.EMPTY_TYPE_NO_DATA)
                }
            }
        })

        mViewModel.requestAddHabit.observe(this, RequestAddHabitObserver)

        // Creates the main list adapter that addHeadView later looks up.
        initRecycleView()
    }
    /**
     * Fragment的视图对用户可见时调用
     */
    override fun onVisible() {
        super.onVisible()
    }

    /** ------- 头部饼图 ------ **/



    /**
     * 设置头部背景颜色与文字的显示数据
     * @param dateStr 当前选中的日期
     * @param partId 当前的经期所在区间
     */
    fun setPieChartUI(dateStr:String, partId:Int, datas: HomePageDatas){
        // Part boundaries are read back from the chart's own data, so the counters below match
        // what the chart draws.
        val prePeriodEndDate = PieChartDataUtil.strToDate(mHeadPieChart?.getDatas()?.getPrePeriodEnd()?:"")
        val periodStartDate = PieChartDataUtil.strToDate(mHeadPieChart?.getDatas()?.getPeriodStart()?:"")
        val periodEndDate = PieChartDataUtil.strToDate(mHeadPieChart?.getDatas()?.getPeriodEnd()?:"")

        val currentDate = PieChartDataUtil.strToDate(dateStr)

        // Each part sets the background tint, the counter label and value, the header texts and
        // the URL used by the intent click; an unknown partId changes nothing and leaves
        // headIntentUrl as it was.
        if(partId == PieChartDatas.PART_ID_PERIOD){//经期
            // The background uses the part's accent hue, the same one given to tv_head_desc, with
            // a 1A alpha prefix, so it shows as a faint wash behind the header.
            binding.viewBg.setBackgroundColor(Color.parseColor("#1AF05482"))
            tv_head_daydesc?.setText("经期第")
            // Period days count from one: with the period starting on the 3rd and the 5th
            // selected, DAYS.between gives 2 and the counter shows 3.
            tk_head_daynum?.setText("${ChronoUnit.DAYS.between(periodStartDate, currentDate)+1}")
            tv_head_desc?.setTextColor(Color.parseColor("#F05482"))
            tv_head_title?.setText("经期")
            tv_head_desc?.setText("呵护脆弱子宫")
            tv_bottom_desc?.setText("全部经期习惯")
            headIntentUrl = datas.getPeriodUrl()?:""
        }else if(partId == PieChartDatas.PART_ID_BEAUTY){//经后
            binding.viewBg.setBackgroundColor(Color.parseColor("#1A9B7FF5"))
            tv_head_daydesc?.setText("经后第")
            // After the period the count is not shifted: with the period ending on the 7th and the
            // 9th selected, the counter shows 2.
            tk_head_daynum?.setText("${ChronoUnit.DAYS.between(periodEndDate, currentDate)}")
            tv_head_desc?.setTextColor(Color.parseColor("#9B7FF5"))
            tv_head_title?.setText("黄金美容期")
            tv_head_desc?.setText("帮你\"美颜磨皮\"")
            tv_bottom_desc?.setText("全部美容期习惯")
            headIntentUrl = datas.getBeautyGoldenWeekUrl()?:""
        }else if(partId == PieChartDatas.PART_ID_SPORT){//经后
            binding.viewBg.setBackgroundColor(Color.parseColor("#1A52B7F7"))
            tv_head_daydesc?.setText("经后第")
            tk_head_daynum?.setText("${ChronoUnit.DAYS.between(periodEndDate, currentDate)}")
            tv_head_desc?.setTextColor(Color.parseColor("#52B7F7"))
            tv_head_title?.setText("黄金减脂期")
            tv_head_desc?.setText("2倍速减脂")
            tv_bottom_desc?.setText("全部减脂期习惯")
            headIntentUrl = datas.getMovementGoldenWeekUrl()?:""
        }else if(partId == PieChartDatas.PART_ID_PRE){//经前
            binding.viewBg.setBackgroundColor(Color.parseColor("#1AF5925A"))
            tv_head_daydesc?.setText("距下次经期")
            // Counts down to prePeriodEnd inclusive: with the 20th selected and prePeriodEnd on
            // the 25th, DAYS.between gives 5 and the counter shows 6.
            tk_head_daynum?.setText("${ChronoUnit.DAYS.between(currentDate, prePeriodEndDate)+1}")
            tv_head_desc?.setTextColor(Color.parseColor("#F5925A"))
            tv_head_title?.setText("经前期")
            tv_head_desc?.setText("缓解经前综合征")
            tv_bottom_desc?.setText("全部经前期习惯")
            headIntentUrl = datas.getPrePeriodUrl()?:""
        }
    }


    fun addHeadView(){
        // Does nothing while the list has no adapter; otherwise it inflates the header, caches its
        // views in the fields above and attaches it to the adapter.
        var mBaseQuickAdapter = binding.rcvList.getBaseQuickAdapter()
        mBaseQuickAdapter?.let {
            // Inflated with the root as parent but not attached to it, so layout params come from
            // the root while the adapter takes ownership of the view.
            mHeadView = mInflater?.inflate(
                R.layout.fragment_home_period_rcv_head,
                binding.root as ViewGroup,
                false
            )
            mHead_qcl_head = mHeadView?.findViewById(R.id.qcl_head)
            QMUIFactory.setRadiusAndShadow(
                mActivity,
                mHead_qcl_head!!,
                300,
                QMUIDisplayHelper.dpToPx(12)
            )
            mHead_qcl_head?.setShadowColor(Color.parseColor("#000000"))
            // Top padding equal to the status bar height keeps the header content below the status
            // bar.
            mHeadView?.setPadding(0,QMUIDisplayHelper.getStatusBarHeight(mActivity),0,0)
            ll_head_permission = mHeadView?.findViewById(R.id.ll_head_permission)
            val tv_open_permission = mHeadView?.findViewById<TextView>(R.id.tv_open_permission)
            val iv_close_permission = mHeadView?.findViewById<ImageView>(R.id.iv_close_permission)

            tk_head_daynum = mHeadView?.findViewById(R.id.tickerView)
            tk_head_daynum?.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/DINAlternateBold.ttf"))
            // The ticker animates between values drawn from the digit character list, which fits
            // the numeric strings setPieChartUI gives it.
            tk_head_daynum?.setCharacterLists(TickerUtils.provideNumberList())
            tk_head_daynum?.setGravity(Gravity.CENTER)

            tv_open_permission?.setOnClickListener(this)
            iv_close_permission?.setOnClickListener(this)

            // Placed after ll_head_permission is looked up, since the check only changes the
            // banner's visibility through that field.
            checkNotificationPermission()
            QMUIFactory.setRadiusAndShadow(mActivity, ll_head_permission!!, 8)
            ll_head_recommend = mHeadView?.findViewById(R.id.ll_head_recommend)
            rcv_head_recommend = mHeadView?.findViewById(R.id.rcv_head_recommend)
            // Must follow the findViewById above, because initHeadRCVRecommend returns early while
            // rcv_head_recommend is null.
            initHeadRCVRecommend()

            ll_head_zhuanlan = mHeadView?.findViewById(R.id.ll_head_zhuanlan)
            rcv_head_zhuanlan = mHeadView?.findViewById(R.id.rcv_head_zhuanlan)
            // Same ordering rule as the recommend list: rcv_head_zhuanlan has to be found before
            // its setup runs.
            initHeadRCVZhuanlan()

            mHeadPieChart = mHeadView?.findViewById(R.id.pie_chart)
            tv_head_daydesc = mHeadView?.findViewById(R.id.tv_head_days)
            tv_head_title = mHeadView?.findViewById(R.id.tv_head_title)
            ll_head_title = mHeadView?.findViewById(R.id.ll_head_title)

            tv_head_desc = mHeadView?.findViewById(R.id.tv_head_desc)
            tv_head_intent = mHeadView?.findViewById(R.id.tv_head_intent)
            tv_head_intent?.setOnClickListener(this)
            ll_head_title?.setOnClickListener(this)

            tv_bottom_desc = mHeadView?.findViewById(R.id.tv_bottom_desc)

            // From here on, taps on the chart call selectDay on this fragment.
            mHeadPieChart?.setListen(this)

            it.setHeaderView(mHeadView)
            // Keeps the header shown even while the adapter displays its empty view.
            it.setHeaderAndEmpty(true)
            binding.rcvList.smoothScrollToPosition(0)
        }
    }

    /**
     * 第一次进入Fragment时会调用该方法
     */
    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.getHomePageDatas()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so turning notifications on in system settings hides the
        // banner when the user comes back.
        checkNotificationPermission()
        // Shows a tip that the habit-added handler put off while the fragment was hidden.
        if(isShowTipView){
            showTipView()
            isShowTipView = false
        }
    }

     fun initHeadRCVRecommend() {
        if (rcv_head_recommend == null) return
         rcv_head_recommend?.apply {
             // Two-column grid of Encyclopedia items, which stays empty until the list observer
             // replaces its data.
             layoutManager = androidx.recyclerview.widget.GridLayoutManager(mActivity, 2)
         }?.setQuickAdapterDSL(R.layout.rcv_item_home_recommend,
         ArrayList<Encyclopedia>(),
         HeadRecommendItemFunction(this)
     )
     }

    fun initHeadRCVZhuanlan() {
        if (rcv_head_zhuanlan == null) return
        rcv_head_zhuanlan?.apply {
            // Vertical list of SpecialColumn items, which stays empty until the list observer
            // fills it; child attach and detach events go to
            // ZhuanlanChildAttachStateChangeListener.
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mActivity)
        }?.setQuickAdapterDSL(R.layout.rcv_item_home_zhuanlan_parent,
            ArrayList<SpecialColumn>(),
            HeadZhuanlanItemFunction(this)
        )
        rcv_head_zhuanlan?.addOnChildAttachStateChangeListener(ZhuanlanChildAttachStateChangeListener())
    }

    fun initRecycleView() {
        binding.splRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                mActivity,
                R.color.themeColor
            )
        )
        binding.splRefresh.setOnRefreshListener {
            // Pull to refresh reloads the whole page, and the spinner is stopped right away
            // instead of when the data arrives.
            mViewModel.getHomePageDatas()
            binding.splRefresh.setRefreshing(false)
        }
        val adapter = binding.rcvList
            .apply {
                layoutManager = LinearLayoutManager(mActivity)
            }
            .setMultiItemQuickAdapter(
                mRecycleViewData,
                RecycleViewItemTypeMapper,
                RecycleViewItemBinder(this)
            )

        // A single empty view is built here and kept in mEmptyView, so the list observer can
        // switch it to the no-data state later.
        mEmptyView = QMUIEmptyViewCustom(mActivity).apply {
            setBackgroundColor(mActivity.getColorCompat(R.color.base_window_bg_white))
            setGravity(Gravity.CENTER)
        }
        adapter.setEmptyView(mEmptyView)
    }


    /**
     * UI
     * 列表的某一项
     * 设置bean对象数据更新到ui上
     */
    fun setRcvHabitItem(
        helper: View, item: HabitBean, sourceStr: String,
        topicName:String
    ) {
        helper.findViewById<QMUILinearLayout>(R.id.qll_icon).setRadius(AutoSizeUtils.dp2px(mActivity, 16f))
        try {
            // A null color falls back to #F5EEFF; a string that Color.parseColor rejects throws
            // IllegalArgumentException, and the catch below applies the same fallback.
            helper.findViewById<View>(R.id.qll_icon).setBackgroundColor(Color.parseColor((item.coverBackgroundColor ?: "#F5EEFF")))
        } catch (e: Exception) {
            helper.findViewById<View>(R.id.qll_icon).setBackgroundColor(Color.parseColor("#F5EEFF"))
        }
        ImageLoadFactory.display(mActivity, item.cover, helper.findViewById<View>(R.id.iv_icon) as ImageView)
        helper.findViewById<TextView>(R.id.tv_title).setText(item.name.toString())
        helper.findViewById<TextView>(R.id.tv_desc).setText(item.describe.toString())
        // Only habits in the added state get a time shown.
        if (item.getItemType() == HomeHabitStatusType.ADDED.type) {
            // A non-empty meTime takes priority over the habit's default time.
            val strText = if (item.meTime != null && item.meTime!!.length != 0) item.meTime else item.time
            // The HH:mm:ss string is parsed and printed again with %tR as 24-hour HH:mm, so
            // 07:30:00 becomes 07:30.
            val strTime = String.format(
                "%tR",
                SimpleDateFormat("HH:mm:ss").parse(strText.toString())
            )
            helper.findViewById<TextView>(R.id.tv_time).setText(strTime)
        }
        // Both listeners receive the item together with sourceStr and topicName.
        helper.findViewById<ConstraintLayout>(R.id.item_root).setOnClickListener(RcvHabitItemClickListener(this, sourceStr, item, topicName))
        helper.findViewById<LinearLayout>(R.id.ll_status).setOnClickListener(RcvHabitStatusClickListener(this, item, sourceStr,topicName))
        val btn_type = helper.findViewById<QMUIRoundButton>(R.id.btn_type)
        // The label starts hidden, so only type 1 (video) and type 2 (article) show it; a null
        // type or any other value leaves it gone.
        btn_type.makeGone()
        val typeVal = item.type
        if (typeVal != null && typeVal == 1) {
            btn_type.makeVisible()
            btn_type.setText("视频")
            // A ColorStateList with one empty state set applies the stroke color in every state.
            btn_type.setStrokeColors(
                ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(Color.parseColor("#FF5064"))
                )
            )
            btn_type.setTextColor(Color.parseColor("#FF5064"))
        }else if(typeVal != null && typeVal == 2){
            btn_type.makeVisible()
            btn_type.setText("文章")
            btn_type.setStrokeColors(
                ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(Color.parseColor("#37D7A5"))
                )
            )
            btn_type.setTextColor(Color.parseColor("#37D7A5"))
        }
    }



    /**
     * 事件总线处理
     *     添加习惯成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventHomeAddedHabits) {
        // If the page is not visible, the tip waits for onResume by way of isShowTipView.
        if(userVisibleHint){
            showTipView()
        }else{
            isShowTipView = true
        }
    }

    /**
     * 事件总线处理
     *     移除了习惯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventRemovedHabits) {
        // Reloads only the lists for the part now shown, since getPeriodType is derived from
        // lastPartId.
        mViewModel.getHomePageListDatas(getPeriodType())
    }

    /**
     * 事件总线处理
     *     添加了习惯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventAddedHabits) {
        mViewModel.getHomePageListDatas(getPeriodType())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventAddedPeriod){
        // A changed period moves the chart dates, so the full page data is reloaded, not just the
        // lists.
        mViewModel.getHomePageDatas()
    }


    /**
     * 事件总线处理 end
     */
    protected override fun EventBusEnabled(): Boolean {
        return true
    }


    fun showTipView(){
        // The shared preference flag makes the popup appear only once; it is saved before the
        // popup opens.
        if(!SharedPreferencesUtils.getBoolean(mActivity, SharedPreferencesUtils.SP_HOME_SHOW_ADDHEALTH_TIP, false)){
            SharedPreferencesUtils.saveBoolean(mActivity, SharedPreferencesUtils.SP_HOME_SHOW_ADDHEALTH_TIP, true)
            val textView = TextView(mActivity)
            textView.setLineSpacing(AutoSizeUtils.dp2px(mActivity, 4f).toFloat(), 1f)
            val padding = AutoSizeUtils.dp2px(mActivity, 10f)
            textView.setPadding(padding, padding, padding, padding)
            textView.setText("成功添加！可在【习惯】页进行打卡确认～")
            textView.setTextColor(mActivity.getColorCompat(R.color.base_text_color_white))
            // The popup is anchored to the second child of the main activity's bottom navigation.
            QMUIPopups.popup(context, AutoSizeUtils.dp2px(mActivity, 250f))
                .preferredDirection(0)
                .view(textView)
                .skinManager(QMUISkinManager.defaultInstance(mActivity))
                .edgeProtection(QMUIDisplayHelper.dp2px(mActivity, 20))
                .offsetYIfTop(QMUIDisplayHelper.dp2px(mActivity, 2))
                .shadow(true)
                .arrow(true)
                .borderColor(mActivity.getColorCompat(R.color.base_transparent))
                .bgColor(Color.parseColor("#000000"))
                .animStyle(3)
                .onDismiss(ShowTipViewDismissListener)
                .show((mActivity as MainActivity).binding.navigation.getChildAt(1))
        }
        // The badge on the habit tab is raised half a second later, whether or not the popup was
        // shown.
        mActivity.postDelayed({
            (mActivity as MainActivity).binding.navigation.addTipNum(BottomNavType.HABIT.type)
        }, 500)

    }

    override fun setDataFinderViewEvent(): String {
        return "home_view"
    }



    /** ------- 头部饼图 ------ **/
    var currentDateStr = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")).toString()
    /**
     * -1 means no part has been selected yet; selectDay compares against this value to tell a
     * change of part from a new day inside the same part.
     */
    var lastPartId = -1
    /**
     * Period type that the list observer in init accepts; it stays -1 until selectDay or
     * refreshPiechart sets it.
     */
    var lastPeriodType = -1

    /**
     * Called by the chart when a day is tapped; lists are reloaded only when the part changes, so
     * tapping days inside one part only updates the header.
     */
    override fun selectDay(dateStr:String, partId:Int) {
        LogUtil.e("selectDay")
        DataFinderFactrory.onEvent("home_cycle_date_click", SelectDayDataFunction(dateStr))
        currentDateStr = dateStr
        if(lastPartId != partId){
            UMFactrory.onEvent("Cycle_switch", mapOf("Name" to "周期$partId"))
            lastPartId = partId
            // lastPartId is assigned first because getPeriodType reads it, and lastPeriodType is
            // set before the request so the reply passes the observer's check.
            lastPeriodType = getPeriodType()
            mViewModel.getHomePageListDatas(lastPeriodType)
        }
        // refreshPiechart then reads the part back from the chart and may overwrite lastPartId and
        // lastPeriodType.
        refreshPiechart()
    }

    /**
     * 1更新饼图选中日期
     * 2设置背景颜色、uiview的数据
     * 3经期区间显示提示框
     */
    fun refreshPiechart(){
        // Nothing happens until the chart has data.
        mHeadPieChart?.let {
            if(it.getDatas()!=null){
                mHeadPieChart?.setSelectDay(currentDateStr)
                // The part the chart itself reports after selection is used from here on, with -1
                // when it reports null.
                lastPartId = mHeadPieChart?.getMSelectPartId()?:-1
                //更新背景颜色、uiview的数据
                setPieChartUI(currentDateStr, lastPartId, it.getDatas()!!)
                // Runs the guide for the part; with alwaysShow false, the guide's per-part label
                // and show count decide whether it appears.
                showPeriodGuide(lastPartId)
                lastPeriodType = getPeriodType()
            }
        }
    }


    /**
     * Maps lastPartId to the type value the chart data stores for that part, for example
     * getPeriodType() for the period part; an unknown part or missing chart data gives 0.
     */
    fun getPeriodType() : Int{
        if(lastPartId == PieChartDatas.PART_ID_PERIOD){
            return mHeadPieChart?.getDatas()?.getPeriodType()?:0
        }else if(lastPartId == PieChartDatas.PART_ID_BEAUTY){
            return mHeadPieChart?.getDatas()?.getBeautyGoldenWeekType()?:0
        }else if(lastPartId == PieChartDatas.PART_ID_SPORT){
            return mHeadPieChart?.getDatas()?.getMovementGoldenWeekType()?:0
        }else if(lastPartId == PieChartDatas.PART_ID_PRE){
            return mHeadPieChart?.getDatas()?.getPrePeriodType()?:0
        }else{
            return 0
        }
    }
    companion object{
        var mCurrentPartId = -1 //当前选中的饼图表示的经期类别
    }

    override fun onClick(v: View?) {
        // Every click is passed to Tracker before the id is examined.
        Tracker.onClick(v)
        when(v?.id){
            R.id.tv_open_permission -> {
                UMFactrory.onEvent("Set_push_Click")
                DataFinderFactrory.onEvent("home_push_permission_click", OpenPermissionClickFunction())
                mActivity.mStartActivity(PushPermissionActivity::class.java)
            }
            R.id.iv_close_permission -> {
                // Saving this flag makes checkNotificationPermission hide the banner on every
                // later check.
                SharedPreferencesUtils.saveBoolean(mActivity, SharedPreferencesUtils.SP_CLOSEED_HOME_PUSH_PERMISSION, true)
                ll_head_permission?.makeGone()
                DataFinderFactrory.onEvent("home_push_permission_click", ClosePermissionClickFunction())
            }
            R.id.tv_head_intent -> {
                UMFactrory.onEvent("Cycle_name_click")
                DataFinderFactrory.onEvent("home_cycle_about")
                // Opens whatever URL setPieChartUI last set for the selected part.
                RouteFactory.goWeb(headIntentUrl)
            }

            R.id.ll_head_title ->{
                // A tap on the title forces the guide, even if it has already been shown.
                showPeriodGuide(lastPartId, true)
                DataFinderFactrory.onEvent("home_cycle_title_click"){put("title",tv_head_title?.text.toString())}
            }
        }
    }

    /**
     * Link for the header's intent text, set per part by setPieChartUI and empty until then.
     */
    var headIntentUrl = ""

    /**
     * @param alwaysShow 为true时总是显示引导
     */
    fun showPeriodGuide(partId: Int, alwaysShow:Boolean? = false){
        // An unknown partId keeps the empty texts and the pre-period image.
        var title = ""
        var desc = ""
        var resId = R.mipmap.ic_home_guide_pre
        if(partId == PieChartDatas.PART_ID_PERIOD){
            title = "经期约3~7天"
            desc = "雌激素、黄体素降低，易疲易虚，多喝温水、多食补血食物可改善状态。"
            resId = R.mipmap.ic_home_guide_period
        }else if(partId == PieChartDatas.PART_ID_BEAUTY){
            title = "经期结束后第一周左右"
            desc = "雌激素上升，代谢旺盛，是美容护肤的最佳时期。"
            resId = R.mipmap.ic_home_guide_beauty
        }else if(partId == PieChartDatas.PART_ID_SPORT){
            title = "经期结束后第二周左右"
            desc = "雌激素丰富，运动加速去除橘皮组织，“紧实”少脂，是减脂黄金期。"
            resId = R.mipmap.ic_home_guide_sport
        }else if(partId == PieChartDatas.PART_ID_PRE){
            title = "月经前5~7天"
            desc = "血清素、睾酮等分泌增多，易爆痘或烦躁。清淡饮食、冥想可改善心情。"
            resId = R.mipmap.ic_home_guide_pre
        }

        NewbieGuide.with(mActivity)
            .setLabel("period_$partId")
            .alwaysShow(alwaysShow!!)//是否总是显示
            .setShowCounts(1)//控制次数,
            .addGuidePage(
                GuidePage.newInstance()
                    .setLayoutRes(R.layout.dialog_guide_home_period, R.id.btn_commit)
                    .setOnLayoutInflatedListener(PeriodGuideLayoutListener(Ref.IntRef().apply { element = resId }, Ref.ObjectRef<String>().apply { element = title }, Ref.ObjectRef<String>().apply { element = desc }))
            )
            .show()
    }


    fun checkNotificationPermission(){
        // The banner shows only when the user has not closed it and notifications are off; once
        // closed, it stays hidden even when notifications are off.
        if(!SharedPreferencesUtils.getBoolean(
                mActivity.baseContext
                ,SharedPreferencesUtils.SP_CLOSEED_HOME_PUSH_PERMISSION
                ,false)){
            val notification = NotificationManagerCompat.from(mActivity)
            if (notification.areNotificationsEnabled()) {
                ll_head_permission?.makeGone()
            }else{
                ll_head_permission?.makeVisible()
                // This event is sent on each check that finds notifications off, so once per
                // resume while the banner stays visible.
                UMFactrory.onEvent("Set_push_Show")
            }
        }else{
            ll_head_permission?.makeGone()
        }

    }

}
