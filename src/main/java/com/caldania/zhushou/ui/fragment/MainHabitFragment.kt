/*
 * Shows the user's habits as a two-column grid with an add tile at the end, or an add panel when
 * there are none, and handles clock-in feedback, an edit toggle, first-visit guides and the
 * bottom-nav badge count. Habit loads are started from initData, tab visibility, pull-to-refresh
 * and EventAddedHabits, and each one lands in the getMineHabits observer. That observer counts
 * pending habits, posts the badge event and rebuilds mRecycleViewDatas, which is the adapter's own
 * list. The mIsEdit LiveData drives the top-right label and folds calendar rows back. mCurrentPos
 * must point at the habit just clocked in before getClockHabit emits.
 */
package com.caldania.zhushou.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.FragmentDashboardBinding
import com.caldania.zhushou.databinding.HabitFragmentCalendarDayViewBinding
import com.caldania.zhushou.ui.activity.HabitListActivity
import com.caldania.zhushou.viewmodel.MainHabitVM
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarviewsample.makeGone
import com.kizitonwose.calendarviewsample.makeInVisible
import com.kizitonwose.calendarviewsample.makeVisible
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.base.adapter.baseQuickAdapter
import com.telrolin.common.base.adapter.setMultiItemQuickAdapter
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.enum_.BottomNavType
import com.telrolin.library_model.enum_.HabitStatusType
import com.telrolin.library_model.eventBus.EventAddedHabits
import com.telrolin.library_model.eventBus.EventRefreshMainTipNum

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainHabitFragment : CommonVMFragment<FragmentDashboardBinding, MainHabitVM>(), View.OnClickListener {
    /**
     * The habit name is read from the adapter item at mCurrentPos, so a stale position names the
     * wrong habit; dayNum is the streak value emitted by getClockHabit.
     */
    fun showClockInSuccessDialog(dayNum: String) {
        ReusableDialog.Builder(mActivity)
            .addView(R.layout.dialog_habit_clockin)
            .setText(R.id.tv_content, "你真棒，已连续坚持“${(binding.rcvContent.baseQuickAdapter?.getItem(mCurrentPos) as HabitBean?)?.name}”${dayNum}天了！")
            .setOnClickListener(R.id.positiveButton, DialogDismissListener)
            .create().show()
    }

    /**
     * The content grid and the manage button always switch together, opposite to the add panel.
     */
    fun showContentPage(showContent: Boolean) {
        if (showContent) {
            binding.llContent.makeVisible()
            binding.topbar.tvTopbarRight.makeVisible()
            binding.llAdd.makeInVisible()
        } else {
            binding.llContent.makeInVisible()
            binding.topbar.tvTopbarRight.makeInVisible()
            binding.llAdd.makeVisible()
        }
    }

    override fun init(view: View) {
        // Pads the top bar below the status bar and asks for dark status-bar text.
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2F).init()
        binding.topbar.ivTopbarBack.makeInVisible()
        binding.topbar.tvTopbarTitle.text = "习惯打卡"
        binding.topbar.tvTopbarRight.text = "管理"
        binding.topbar.tvTopbarRight.setTextColor(ContextCompat.getColor(mActivity, R.color.base_text_color_black_1e1e))
        binding.topbar.tvTopbarRight.setOnClickListener(this)

        binding.inAdd.ivAdd.setOnClickListener(this) //加号
        mViewModel.getMineHabits.observe(this) {
            //刷新小红点
            var tipNum = 0
            it?.forEach{
                if (needCheckIn(it)) tipNum++
            }
            EventBusFactoty.post(EventRefreshMainTipNum(BottomNavType.HABIT.type, tipNum))


            mRecycleViewDatas.clear()//刷新数据
            mRecycleViewDatas.addAll(it)
            //是否存在内容数据
            if (mRecycleViewDatas.size > 0) {
                showContentPage(true)
                // The add tile is appended only when there are real habits, so 3 habits become 4
                // items. An empty list shows llAdd instead.
                val bean = HabitBean().also { it.mItemType = HabitStatusType.ADD.type }
                mRecycleViewDatas.add(bean)
                binding.rcvContent.baseQuickAdapter?.replaceData(mRecycleViewDatas)
                // Re-checks the banner on every successful non-empty load.
                refreshDakaTip()
            } else {
                // The emptied list is the adapter's own, so it is told of the change.
                binding.rcvContent.baseQuickAdapter?.replaceData(mRecycleViewDatas)
                showContentPage(false)
            }
        }
        mViewModel.handleErrorPage.observe(this, EmptyPageObserver(this))
        mViewModel.getClockHabit.observe(this) {
            // A clock-in result is ignored while no habits are loaded, because the dialog reads a
            // habit from the adapter.
            if (mRecycleViewDatas.size <= 0) return@observe
            showClockInSuccessDialog(it.toString())

            refreshDakaTip()

        }
        // Every edit toggle, on or off, turns CALENDAR rows back to CONTNET, so no item stays
        // expanded across mode changes.
        mIsEdit.observe(this) {
            if (it) {
                binding.topbar.tvTopbarRight.text = "完成"
                binding.topbar.tvTopbarRight.setTextColor(ContextCompat.getColor(mActivity, R.color.base_text_color_ff50))
            } else {
                binding.topbar.tvTopbarRight.text = "管理"
                binding.topbar.tvTopbarRight.setTextColor(ContextCompat.getColor(mActivity, R.color.base_text_color_black_1e1e))
            }

            binding.rcvContent.baseQuickAdapter?.data?.let { habitBeans ->
                for (bean in habitBeans) {
                    if (bean.mItemType == HabitStatusType.CALENDAR.type) {//日期条改回显示内容
                        bean.mItemType = HabitStatusType.CONTNET.type
                    }
                }
            }
            // This is a full redraw, because item types changed in place without per-item
            // notifications.
            binding.rcvContent.adapter?.notifyDataSetChanged()

        }
        initRecycleView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.getMineHabits()
    }

    /**
     * pos is a getChildAt index among currently laid-out children, not an adapter position; 0
     * highlights the first visible cell. alwaysShow(true) bypasses the library's own once-only
     * check, and callers enforce once-only with SharedPreferences flags instead.
     */
    fun showGuide(pos: Int, tipMsg: String) {
        NewbieGuide.with(this)
            .setLabel("daka")
            .alwaysShow(true)
            .addGuidePage(GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLight(
                    binding.rcvContent.getChildAt(pos), HighLight.Shape.ROUND_RECTANGLE, QMUIDisplayHelper.dpToPx(15),
                    QMUIDisplayHelper.dpToPx(0), null
                )
                .setLayoutRes(R.layout.view_guide_simple)
                .setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                    override fun onLayoutInflated(view: View, controller: Controller) {
                        val layout = view.findViewById<LinearLayout>(R.id.ll_content)
                        // When the top check-in banner is showing, the guide text is pushed down
                        // by its height, so the guide is not drawn over it.
                        if (binding.clTopTip.visibility == View.VISIBLE) {
                            (layout.layoutParams as ConstraintLayout.LayoutParams).topMargin = ((layout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                                ?: 0) + binding.clTopTip.height //让出顶部打卡提示的高度
                        }
                        view.findViewById<TextView>(R.id.tv_commit).setOnClickListener(GuideCommitListener(controller))
                        view.findViewById<TextView>(R.id.tv_content).text = tipMsg
                    }
                }
                )
            )
            .show()
    }

    override fun EventBusEnabled(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so the reload and the LiveData updates that follow start from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddedHabits) {
        mViewModel.getMineHabits()
    }


    /**
     * Adapter position of the habit the clock-in dialog names.
     */
    var mCurrentPos = 0

    fun refreshDakaTip() {
        // The flag defaults to false, so the banner shows until SP_HABIT_DAKAED is saved as true.
        if (!SharedPreferencesUtils.getBoolean(mActivity, SharedPreferencesUtils.SP_HABIT_DAKAED, false)) {
            binding.clTopTip.makeVisible()
        } else {
            binding.clTopTip.makeGone()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Guards against visibility callbacks that arrive before the fragment's views exist.
        if (isVisibleToUser && fragmentCreated) {
            // Guides use the data from the previous load, since the refresh below runs after them.
            // A non-empty list always starts with a real habit, not the add tile.
            if (binding.rcvContent.baseQuickAdapter?.data.orEmpty().size > 0) {
                val firstData = binding.rcvContent.baseQuickAdapter?.data?.first()
                // At most one guide per visit. The video guide wins when the first habit has type
                // 1; each guide's flag is saved right after it is shown, so each appears once.
                if (!SharedPreferencesUtils.getBoolean(mActivity, SharedPreferencesUtils.SP_GUIDE_ADD_VIDEO, false) && 1 == firstData?.type) {
                    showGuide(0, "点击播放视频跟练哦")
                    SharedPreferencesUtils.saveBoolean(mActivity, SharedPreferencesUtils.SP_GUIDE_ADD_VIDEO, true)
                } else if (!SharedPreferencesUtils.getBoolean(mActivity, SharedPreferencesUtils.SP_SHOW_GUIDE_DAKA, false)) {
                    showGuide(0, "长按即可完成打卡~")
                    SharedPreferencesUtils.saveBoolean(mActivity, SharedPreferencesUtils.SP_SHOW_GUIDE_DAKA, true)
                }
            }
            DataFinderFactrory.onEvent("view_habit_page"){
                // Records "1" when the grid has any item, including the add tile, and "0"
                // otherwise.
                put("has_item", if (binding.rcvContent.baseQuickAdapter?.data.orEmpty().size > 0) "1" else "0")
            }
            mViewModel.getMineHabits()
        } else {
            // Leaving the tab drops edit mode, so the label resets to 管理.
            mIsEdit.value = false
        }

    }

    /**
     * Handed to the adapter in initRecycleView and mutated in place afterward, so it must never be
     * reassigned.
     */
    var mRecycleViewDatas = ArrayList<HabitBean>()
    var mEmptyView: QMUIEmptyViewCustom? = null
    fun initRecycleView() {
        binding.srlRefresh.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.themeColor))
        binding.srlRefresh.setOnRefreshListener {
            // The spinner is cleared at once; the reload runs without a visible refresh indicator.
            binding.srlRefresh.isRefreshing = false //禁用掉加载动画。。。
            mViewModel.getMineHabits()
        }

        binding.rcvContent.layoutManager = GridLayoutManager(mActivity, 2)
        binding.rcvContent.setMultiItemQuickAdapter(mRecycleViewDatas, HabitItemTypeMapper, RecycleViewInitListener(this))
            .setEmptyView(QMUIEmptyViewCustom(mActivity).apply { mEmptyView = this })
    }


    val monthArray =
        arrayListOf("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月")

    //判断是否需要打卡
    fun needCheckIn(bean: HabitBean): Boolean {
        //获取当前时间
        val currentDate = DateUtil.format(Date(), "HH:mm:ss")
        // Round-trips the current time through HH:mm:ss so that %tR can format it as zero-padded
        // 24-hour HH:mm.
        val sdf = SimpleDateFormat("HH:mm:ss")


        val checkTime = String.format("%tR", sdf.parse(currentDate)) //当前

        // Lexicographic comparison of HH:mm strings: at 09:05 a habit set for "08:30" counts, but
        // one set for "09:05" does not, because the test is strictly greater. meTime takes
        // precedence over time, and the call throws when both are null.
        if (bean.checkIn != true && checkTime > (bean.meTime ?: bean.time ?: throw NullPointerException())) {
            // Only types 0, 1, 2 and 4 can count as pending; any other type never adds to the
            // badge.
            if (bean.type == 0 || bean.type == 1 || bean.type == 2 || bean.type == 4)
                return true
        }
        return false
    }

    class DayViewContainer(view: View) : ViewContainer(view) {
        /**
         * Until day is assigned, reading it throws UninitializedPropertyAccessException.
         */
        lateinit var day: CalendarDay
        val binding = HabitFragmentCalendarDayViewBinding.bind(view)

        init {
            // Every day cell shares one click listener.
            view.setOnClickListener(DayClickListener)
        }
    }

    /**
     * Starts at false, so the top bar first reads 管理.
     */
    var mIsEdit = MutableLiveData(false)
    override fun onClick(v: View?) {
        when (v) {
            binding.inAdd.ivAdd -> {//加号
                mActivity.mStartActivity(HabitListActivity::class.java)
            }
            binding.topbar.tvTopbarRight -> {//管理
                // Flips edit mode; the mIsEdit observer then updates the label and the rows.
                mIsEdit.value = !(mIsEdit.value ?: throw NullPointerException())
            }
        }

    }
}
