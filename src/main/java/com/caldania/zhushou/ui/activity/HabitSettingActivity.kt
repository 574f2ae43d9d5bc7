/*
 * Screen where the user sets the reminder plan for one habit: times per day, reminder time and
 * cycle. initData reads a HabitBean from the intent, builds the cycle radio buttons, checks the
 * first one and shows the stored time as HH:mm. onClick changes the daily count, opens the time
 * picker, or submits the choices through the view model's requestAddHabit. When requestAddHabit
 * emits, the observer set up in initView sends analytics and EventBus events, opens the
 * notification permission page or the main page, and finishes this screen.
 */
package com.caldania.zhushou.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.qqtheme.framework.picker.TimePicker
import cn.qqtheme.framework.widget.WheelView

import com.alibaba.fastjson.JSON
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityHabitSettingBinding
import com.caldania.zhushou.viewmodel.MainHabitVM
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.config.getIntentBooleanValue
import com.telrolin.common.config.getIntentSerializableValue
import com.telrolin.common.config.getIntentStringValue
import com.telrolin.common.factory.QMUIFactory
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.EventBusUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.showToast
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.eventBus.EventAddedHabits
import com.telrolin.library_model.eventBus.EventHomeAddedHabits

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * One onClick handles all four clickable views by comparing the clicked view with each binding
 * view.
 */
class HabitSettingActivity : CommonVMActivity<ActivityHabitSettingBinding, MainHabitVM>(),
    View.OnClickListener {
    /**
     * Intent extra keys. The custom cycle button is added only when both the Key_Cycle_Name and
     * Key_Cycle_Residue extras are non-empty.
     */
    companion object {
        val Key_Params = "params"

        /***  底下手动添加一个周期*/
        val Key_Cycle_Name = "cycle_name"
        val Key_Cycle_Residue = "cycle_residue"

        /***  是否来自首页  */
        val Key_From_Home = "from_home"
        val Key_From_Home_Name = "Key_From_Home_Name"
    }

    /**
     * Set only in initData, and only when the Key_Params extra is present. While it is null,
     * string templates such as "${mPageDatas?.name}" produce the text "null".
     */
    var mPageDatas: HabitBean? = null

    /*** 是否来自首页**/
    var isFromHome = false
    /**
     * Runs the page setup: it styles the top bar, reads isFromHome, and wires the click listeners
     * and the observer. The observer uses isFromHome when the add result arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot)
            .statusBarDarkFont(true, 0.2f).init()
        binding.topbar.tvTopbarTitle.text = "设置提醒计划"
        isFromHome = getIntentBooleanValue(intent, Key_From_Home)
        LogUtil.d("isFromHome:$isFromHome")
        QMUIFactory.setRadiusAndShadow(this, binding.clContent, 16)
        binding.ivDayTimesMinus.setOnClickListener(this)
        binding.ivDayTimesPlus.setOnClickListener(this)
        binding.llTipTime.setOnClickListener(this)
        binding.tvCommit.setOnClickListener(this)
        // Each emission runs these steps in order: analytics, EventBus posts, navigation, then
        // finish(). Every step reads views and fields that are still live, before the activity
        // closes.
        mViewModel.requestAddHabit.observe(this, Observer {
            // The two branches send the same event. They differ only in the fromPage value: home
            // page or habit page.
            if (isFromHome) {
                UMFactrory.onEvent(
                    "Finish_Set", mapOf(
                        Pair("Name", "${mPageDatas?.name}"),
                        Pair("fromPage", "首页")
                    )
                )
            } else {
                UMFactrory.onEvent(
                    "Finish_Set", mapOf(
                        Pair("Name", "${mPageDatas?.name}"),
                        Pair("fromPage", "习惯页")
                    )
                )
            }
            DataFinderFactrory.onEvent("set_habit_notification") {
                // These values are read from the views at emission time, so they are the values
                // shown when the user submitted.
                put("times_per_day", binding.tvDayTimes.text.toString())//频率
                put("remind_time", binding.tvTipTime.text.toString())//提醒时间
                put(
                    "consecutive_days",
                    binding.qflCycles.findViewById<RadioButton?>(binding.qflCycles.checkedRadioButtonId)?.tag?.toString() ?: ""
                )//连续天数
                put("habit_name", mPageDatas?.name.toString())//习惯名称
                put(
                    "resource_page",
                    getIntentStringValue(
                        intent,
                        Key_From_Home_Name
                    ).toString()
                )//来源
                // visual_period is sent only when the caller passed a custom cycle name.
                val cycleName = getIntentStringValue(intent, Key_Cycle_Name)
                if (!TextUtils.isEmpty(cycleName)) {
                    put(
                        "visual_period",
                        cycleName.toString()
                    )//可视周期(选填)
                }
                //习惯类型
                val type = when {
                    mPageDatas?.type == 1 -> {
                        "视频"
                    }
                    mPageDatas?.type == 2 -> {
                        "网页"
                    }
                    mPageDatas?.type == 3 -> {
                        "内容"
                    }
                    else -> {
                        "普通"
                    }
                }
                put("habit_type", type)
            }

            // EventAddedHabits is posted on every emission. EventHomeAddedHabits is posted as well
            // only when the page was opened from home.
            EventBusUtil.post(EventAddedHabits())
            if (isFromHome) {
                EventBusUtil.post(EventHomeAddedHabits())
            }
            // Without notification permission, the next page gets the habit's cover, cover
            // background color and a description that names the habit. Either way this activity
            // then finishes.
            if (!checkPushPermission()) {//如果未打开通知权限 跳转到通知的提醒页面
                mStartActivity(
                    PushPermissionActivity::class.java, mutableListOf(
                        PushPermissionActivity.KEY_IMAGEURL to mPageDatas?.cover,
                        PushPermissionActivity.KEY_IMAGECOLOR_BG to mPageDatas?.coverBackgroundColor,
                        PushPermissionActivity.KEY_DESC to ("在您设定的时间内\n" +
                                "我们会在合适的时间提醒“${mPageDatas?.name}”")
                    )
                )
            } else {
                mStartActivity(MainActivity::class.java)
            }
            finish()
        }
        )
    }

    /**
     * Asks NotificationManagerCompat whether notifications are enabled for this app, as a
     * system-wide check rather than per channel.
     */
    fun checkPushPermission(): Boolean {
        return NotificationManagerCompat.from(this)
            .areNotificationsEnabled()
    }

    override fun initData() {
        //接收页面元素数据
        val serializable = getIntentSerializableValue(intent, Key_Params)
        if (serializable != null) {
            // The unchecked cast throws ClassCastException if the extra is a Serializable of
            // another type.
            mPageDatas = serializable as HabitBean
            LogUtil.d(JSON.toJSONString(mPageDatas))
            //周期数据
            val cycleResidue = getIntentStringValue(intent, Key_Cycle_Residue)
            val cycleName = getIntentStringValue(intent, Key_Cycle_Name)
            // The custom cycle button is added before the habit's own cycles. That puts it at
            // child index 0, so the selection step below checks it by default.
            if (cycleResidue.isNotEmpty() && cycleName.isNotEmpty()) {
                LogUtil.d("cycleName:" + cycleName + "===" + "cycleResidue:" + cycleResidue + " ")
                val view =
                    layoutInflater.inflate(
                        R.layout.item_rg_habit_setting_cycle_first,
                        binding.root as ViewGroup?,
                        false
                    )
                val rb = view as RadioButton
                rb.text = cycleName
                rb.tag = cycleResidue
                binding.qflCycles.addView(rb)
            }
            if (null != mPageDatas) {
                // Uses meTime when it is non-empty, otherwise time, parsed as HH:mm:ss. For
                // example, "07:30:00" becomes "07:30" through %tR, which is the HH:mm form that
                // submit later extends with ":00".
                val time = SimpleDateFormat(
                    "HH:mm:ss"
                ).parse((if (mPageDatas?.meTime.isNullOrEmpty()) mPageDatas?.time else mPageDatas?.meTime).toString())
                val formatTime =
                    String.format(
                        "%tR",
                        time
                    )
                binding.tvTipTime.text = formatTime
                // Adds one button per cycle entry in list order. The title is the label, and the
                // cycle value is the tag that submit and analytics read.
                mPageDatas?.cycle?.forEachIndexed { index, it ->
                    val view =
                        layoutInflater.inflate(
                            R.layout.item_rg_habit_setting_cycle_normal,
                            binding.root as ViewGroup?,
                            false
                        )
                    val rb = view as RadioButton
                    rb.text = it.title
                    rb.tag = it.cycle
                    // Normal cycle buttons get ids 0..n-1 in cycle order, so the id matches the
                    // index in mPageDatas.cycle. The custom button added earlier keeps whatever id
                    // its layout gives it. Submit and analytics find the selection through
                    // checkedRadioButtonId, and send an empty cycle when none is checked.
                    rb.id = index
                    binding.qflCycles.addView(rb)
                }
            }
            // Checks the first child: the custom cycle if it was added, otherwise the habit's
            // first cycle. With no cycles, nothing is checked.
            if (binding.qflCycles.childCount > 0) {
                val viewAt = binding.qflCycles.getChildAt(0)
                val rb = viewAt as RadioButton
                rb.isChecked = true
            }
            binding.tvCoverTitle.text = "设置“${mPageDatas?.name}”提醒时间吧~"
        } else {
            // The toast is the only response here. The views keep their layout defaults, and
            // mPageDatas stays null.
            showToast("页面数据为空，请稍后重试")
        }
    }

    /**
     * Returns false for the base class's auto-size switch.
     */
    override fun openAutoSize(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // The click is passed to the analytics tracker before it is dispatched.
        Tracker.onClick(v)
        when (v) {
            binding.ivDayTimesMinus -> handleTvDayTimes(-1)
            binding.ivDayTimesPlus -> handleTvDayTimes(+1)
            binding.llTipTime -> {
                showTimePicker()
            }
            // Submit sends the count text, the checked cycle's tag, the habitId as a string, and
            // the time with seconds added, so "07:30" becomes "07:30:00". The page stays open
            // until the observer runs.
            binding.tvCommit -> {
                //添加习惯
                mViewModel.requestAddHabit(
                    binding.tvDayTimes.text.toString(),
                    binding.qflCycles.findViewById<RadioButton?>(binding.qflCycles.checkedRadioButtonId)?.tag?.toString() ?: "",
                    mPageDatas?.habitId.toString(),
                    "${binding.tvTipTime.text}:00"
                )
            }
        }
    }

    /**
     * Each call to showTimePicker replaces this field with a new picker, so it refers only to the
     * most recently opened one.
     */
    var picker: TimePicker? = null

    /**
     * Builds and styles a bottom-anchored 24-hour picker each time it is called. The pick listener
     * writes "hour:minute" back into tvTipTime, which is the text submit and analytics read.
     */
    fun showTimePicker() {
        picker = TimePicker(this, TimePicker.HOUR_24)
        picker!!.setGravity(Gravity.BOTTOM)
        picker!!.setAnimationStyle(R.style.Animation_Design_BottomSheetDialog)
        picker!!.setLabel("", "")
        //分割线
        val config = WheelView.DividerConfig()
        config.setColor(ContextCompat.getColor(this, R.color.base_line_color_gray_c8c8))
        config.setAlpha(140)
        picker!!.setDividerConfig(config)
        picker!!.setDividerVisible(false)
        picker!!.setBackgroundColor(ContextCompat.getColor(this, R.color.base_window_bg_white))
        picker!!.setTopLineVisible(true)
        picker!!.setTopHeight(48)
        //分割线具体颜色
        picker!!.setTopLineColor(ContextCompat.getColor(this, R.color.base_line_color_gray_f3f3))
        //分割线具体高度
        picker!!.setTopLineHeight(1)
        picker!!.setTitleText("")
        picker!!.setTitleTextColor(Color.parseColor("#262626"))
        picker!!.setTitleTextSize(12)
        picker!!.setCancelTextColor(Color.parseColor("#737373"))
        picker!!.setCancelTextSize(16)
        picker!!.setSubmitTextColor(Color.parseColor("#FF5064"))
        picker!!.setSubmitTextSize(16)

        picker!!.setTextSize(20)
        //字体颜色从深至浅（注意：只有2个颜色值）
        picker!!.setTextColor(
            Color.parseColor("#262626"),
            Color.parseColor("#B3B3B3")
        )
        picker!!.setOnTimePickListener(object : TimePicker.OnTimePickListener {

            override fun onTimePicked(hour: String, minute: String) {
                binding.tvTipTime.text = "${hour}:${minute}"
            }
        })
        // Pre-selects the shown time. For example, "07:30" splits into 7 and 30. Text that does
        // not split into exactly two parts falls back to the current hour and minute.
        val text = binding.tvTipTime.text.toString()
        val split = text.split(":")
        if (split.size == 2) {
            //必须解析String转Int
            LogUtil.d(AppUtil.parseInt(split[0]).toString() + "  " + AppUtil.parseInt(split[1]).toString())
            picker!!.setSelectedItem(
                AppUtil.parseInt(split[0])!!,
                AppUtil.parseInt(split[1])!!
            );
        } else {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            val minute = Calendar.getInstance().get(Calendar.MINUTE)
            picker!!.setSelectedItem(hour, minute);
        }
        picker!!.show();
    }

    /**
     * Adds value to the shown count and never lets it go below 1. For example, "1" with -1 gives
     * 0, which is clamped back to 1. Text that does not parse counts as 0, so +1 gives 1. There is
     * no upper limit.
     */
    fun handleTvDayTimes(value: Int) {
        var tvTimes = AppUtil.parseInt(binding.tvDayTimes.text.toString()) ?: 0
        tvTimes += value
        tvTimes = if (tvTimes < 1) 1 else tvTimes
        binding.tvDayTimes.text = tvTimes.toString()

    }

    /**
     * Returns the page name, which means habit settings page.
     */
    override fun setPageName(): String {
        return "习惯设置页面"
    }

}
