/*
 * Builds the Mine tab: a fixed three-row menu for reminder settings, feedback and resetting the
 * period data. A row tap is routed by comparing the row's title with the same string resources.
 * Reminder and feedback open their activities, and reset opens a confirm dialog. Confirming calls
 * requestResetPeriod, and when that LiveData emits, the observer registered in init posts
 * EventAddedPeriod.
 */
package com.caldania.zhushou.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.bean.MineFgtItemBean
import com.caldania.zhushou.databinding.FragmentMainMineBinding
import com.caldania.zhushou.ui.activity.PushSwitchActivity
import com.caldania.zhushou.ui.activity.SuggestionFeedbackActivity
import com.caldania.zhushou.viewmodel.MainMineVM
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.base.mvvm.CommonVMFragment
import com.telrolin.common.factory.EventBusFactoty
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.eventBus.EventAddedPeriod

/**
 * 我的：提醒设置、建议反馈、重置经期数据
 */
class MainMineFragment : CommonVMFragment<FragmentMainMineBinding, MainMineVM>() {

    override fun init(view: View) {
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2f).init()
        // INVISIBLE rather than GONE keeps the back button's space in the top bar layout.
        binding.topbar.ivTopbarBack.visibility = View.INVISIBLE
        binding.topbar.tvTopbarTitle.text = getString(R.string.title_mine)

        // Home and the record tab reload their period data on this event.
        mViewModel.requestResetPeriod.observe(this, Observer {
            EventBusFactoty.post(EventAddedPeriod())
        })
        initRecycleView()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    //初始化列表
    fun initRecycleView() {
        binding.rcvList.layoutManager = LinearLayoutManager(mActivity)
        // The row order here is the display order. The titles also serve as the keys for the click
        // routing below.
        val list = arrayListOf(
            MineFgtItemBean(R.drawable.shape_bg_mine_item_remind, getString(R.string.mine_list_remind)),
            MineFgtItemBean(R.drawable.shape_bg_mine_item_feedback, getString(R.string.mine_list_feedback)),
            MineFgtItemBean(R.drawable.shape_bg_mine_item_reset, getString(R.string.mine_list_reset_period))
        )
        binding.rcvList.setQuickAdapterDSL<MineFgtItemBean>(R.layout.rcv_item_main_mine, list) {
            convert { helper, item ->
                //0不是有效的资源id
                if ((item.imageRes ?: 0) != 0) {
                    // Reached only when imageRes is non-null and non-zero. A row without an image
                    // keeps the layout's default icon.
                    helper.setImageResource(R.id.iv_icon, item.imageRes!!)
                }
                helper.setText(R.id.tv_title, item.titleDesc)
            }
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as MineFgtItemBean
                // Routing is done by title text, so the list entries and these cases must use the
                // same string resources. A title that matches none of them does nothing.
                when (item.titleDesc) {
                    getString(R.string.mine_list_remind) -> mActivity.mStartActivity(PushSwitchActivity::class.java)
                    getString(R.string.mine_list_feedback) -> mActivity.mStartActivity(SuggestionFeedbackActivity::class.java)
                    getString(R.string.mine_list_reset_period) -> showResetPeriodDialog()
                }
            }
        }
    }

    /**
     * 确认后重置经期数据
     */
    fun showResetPeriodDialog() {
        // Reuses the shared dialog_confirm layout, with its title hidden and both buttons
        // relabelled.
        ReusableDialog.Builder(mActivity)
            .addView(R.layout.dialog_confirm)
            .setText(R.id.tv_content, getString(R.string.mine_reset_period_confirm))
            .setText(R.id.rightButton, getString(R.string.mine_reset_period_commit))
            .setText(R.id.leftButton, getString(R.string.mine_reset_period_cancel))
            .setViewVisibility(R.id.tv_title, View.GONE)
            .setTextColor(R.id.rightButton, ContextCompat.getColor(mActivity, R.color.themeColor))
            .setOnClickListener(R.id.leftButton) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnClickListener(R.id.rightButton) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first and the reset is requested afterwards. The
                // observer in init reacts to the result.
                mViewModel.requestResetPeriod()
            }
            .create().show()
    }
}
