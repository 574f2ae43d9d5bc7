/*
 * Shows every habit in one list, lets the user add one, and keeps the list current. initData asks
 * MainHabitVM for the list, and the getHabitList observer either fills the adapter or shows the
 * empty view. A tap on a row's status label either opens HabitSettingActivity or calls
 * requestAddHabit. The requestAddHabit observer posts EventAddedHabits, and this activity receives
 * that event too, so it reloads and the tapped row comes back marked as added. mEmptyView is set
 * in initRecycleView; until then the observers' ?. calls show nothing.
 */
package com.caldania.zhushou.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityHabitListBinding
import com.caldania.zhushou.viewmodel.MainHabitVM
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.EventBusUtil
import com.telrolin.library_model.bean.HabitBean
import com.telrolin.library_model.eventBus.EventAddedHabits
import com.zalravia.library_model.bean.EmptyPageBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 习惯列表：全部习惯，可添加到我的习惯
 */
class HabitListActivity : CommonVMActivity<ActivityHabitListBinding, MainHabitVM>() {

    //空页面
    var mEmptyView: QMUIEmptyViewCustom? = null

    /**
     * Set once in initRecycleView. Each list response swaps its whole data set through
     * replaceData.
     */
    private var mAdapter: BaseQuickAdapter<HabitBean, BaseViewHolder>? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Fits the custom top bar below the status bar and uses dark status-bar text.
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2f).init()
        binding.topbar.tvTopbarTitle.text = getString(R.string.habit_list_title)
        initRecycleView()
    }

    override fun initVMObserve() {
        mViewModel.getHabitList.observe(this, Observer {
            // A null response becomes an empty list, so the adapter is cleared rather than left
            // showing the old rows.
            mAdapter?.replaceData(it ?: ArrayList())
            if (it == null || it.isEmpty()) {
                // The empty view is the adapter's own empty view, so it only appears when the new
                // data is empty.
                mEmptyView?.show(EmptyPageBean.EMPTY_TYPE_NO_DATA)
            }
        })
        // The habit tabs reload on this event, and so does this list (onMessageEvent).
        mViewModel.requestAddHabit.observe(this, Observer {
            EventBusUtil.post(EventAddedHabits())
        })
        mViewModel.handleErrorPage.observe(this, Observer {
            // The error page's button retries by asking for the whole list again.
            mEmptyView?.show(it.pageType, it.errorStr, View.OnClickListener { view ->
                Tracker.onClick(view)
                mViewModel.getHabitList()
            })
        })
    }

    override fun initData() {
        mViewModel.getHabitList()
    }

    override fun EventBusEnabled(): Boolean {
        return true
    }

    /**
     * A habit added here or through HabitSettingActivity now shows as added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddedHabits) {
        // Reloads the full list instead of changing one row, so every follow flag comes from the
        // new response.
        mViewModel.getHabitList()
    }

    //初始化列表
    fun initRecycleView() {
        binding.rcvList.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list. Rows arrive through replaceData in the getHabitList observer.
        mAdapter = binding.rcvList.setQuickAdapterDSL<HabitBean>(R.layout.rcv_item_habit_list, ArrayList()) {
            convert { helper, item ->
                // A missing or malformed colour falls back to the default background, as on home.
                try {
                    helper.getView<View>(R.id.fl_icon).setBackgroundColor(Color.parseColor(item.coverBackgroundColor ?: "#F5EEFF"))
                } catch (e: Exception) {
                    helper.getView<View>(R.id.fl_icon).setBackgroundColor(Color.parseColor("#F5EEFF"))
                }
                ImageLoadFactory.display(this@HabitListActivity, item.cover, helper.getView<ImageView>(R.id.iv_icon))
                helper.setText(R.id.tv_title, item.name)
                helper.setText(R.id.tv_desc, item.describe)
                // follow is nullable, so only an explicit true counts as added; null is drawn as
                // addable at full opacity.
                if (item.follow == true) {
                    helper.setText(R.id.tv_status, getString(R.string.habit_list_added))
                    helper.getView<View>(R.id.tv_status).alpha = 0.5f
                } else {
                    helper.setText(R.id.tv_status, getString(R.string.habit_list_add))
                    helper.getView<View>(R.id.tv_status).alpha = 1f
                }
                // Registers tv_status as a child view, so its taps reach
                // setOnItemChildClickListener below rather than an item click.
                helper.addOnClickListener(R.id.tv_status)
            }
            setOnItemChildClickListener { adapter, _, i ->
                val item = adapter.getItem(i) as HabitBean
                //已添加的不再添加
                if (item.follow == true) return@setOnItemChildClickListener
                // Habits that ask for a custom plan go to the settings page; the rest are added
                // at once with the habit's defaults.
                if (item.isShowCustom == true) {
                    val intent = Intent(this@HabitListActivity, HabitSettingActivity::class.java)
                    intent.putExtra(HabitSettingActivity.Key_Params, item)
                    startActivity(intent)
                } else {
                    // The habit id is sent as a string. The other arguments stay "0" or empty, the
                    // same as the direct add in RcvHabitStatusClickListener.
                    mViewModel.requestAddHabit("0", "", "${item.habitId}", "")
                }
            }
        }
        // The empty view is kept in mEmptyView so the observers can switch it between the no-data
        // and error states.
        mAdapter?.setEmptyView(QMUIEmptyViewCustom(this).also {
            mEmptyView = it
        })
    }

    override fun setPageName(): String = "习惯列表"
}
