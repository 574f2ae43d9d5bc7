/*
 * Lists daily entries, each with an image, a date, text and a like label, and lets the user like
 * them. initData asks MainHabitVM for the list. The observers fill the adapter, flip the liked
 * row, or show an error page whose retry reloads the list. They reach the adapter and the empty
 * view through ?., so events that arrive before initRecycleView creates them are dropped.
 */
package com.caldania.zhushou.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityDayMoodBinding
import com.caldania.zhushou.viewmodel.MainHabitVM
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.library_model.bean.DayMoodBean
import com.zalravia.library_model.bean.EmptyPageBean

/**
 * 每日心情（鸡汤）：路由 /app/habit，习惯类型3打开
 */
class DayMoodActivity : CommonVMActivity<ActivityDayMoodBinding, MainHabitVM>() {

    //空页面
    var mEmptyView: QMUIEmptyViewCustom? = null

    /**
     * Null until initRecycleView sets it; every use goes through ?.
     */
    private var mAdapter: BaseQuickAdapter<DayMoodBean, BaseViewHolder>? = null

    //点击喜欢的位置
    private var mLikePosition = -1

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar for the status bar and switches to dark status-bar text.
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2f).init()
        binding.topbar.tvTopbarTitle.text = getString(R.string.day_mood_title)
        initRecycleView()
    }

    override fun initVMObserve() {
        mViewModel.getChickenSoupList.observe(this, Observer {
            // A null list becomes an empty one for replaceData, and both null and empty lists
            // switch the empty view to the no-data page.
            mAdapter?.replaceData(it ?: ArrayList())
            if (it == null || it.isEmpty()) {
                mEmptyView?.show(EmptyPageBean.EMPTY_TYPE_NO_DATA)
            }
        })
        // The server toggles the like, so the tapped quote flips its own state.
        mViewModel.requestLikeChickenSoup.observe(this, Observer {
            // A null item from getItem ends the handler without changes.
            val item = mAdapter?.getItem(mLikePosition) ?: return@Observer
            // A null isLike counts as not liked: null or false becomes true, and true becomes
            // false.
            item.isLike = item.isLike != true
            mAdapter?.notifyItemChanged(mLikePosition)
        })
        mViewModel.handleErrorPage.observe(this, Observer {
            mEmptyView?.show(it.pageType, it.errorStr, View.OnClickListener { view ->
                Tracker.onClick(view)
                mViewModel.getChickenSoupList()
            })
        })
    }

    override fun initData() {
        mViewModel.getChickenSoupList()
    }

    //初始化列表
    fun initRecycleView() {
        binding.rcvList.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list; the getChickenSoupList observer fills it.
        mAdapter = binding.rcvList.setQuickAdapterDSL<DayMoodBean>(R.layout.rcv_item_day_mood, ArrayList()) {
            convert { helper, item ->
                ImageLoadFactory.display(this@DayMoodActivity, item.img, helper.getView<ImageView>(R.id.iv_img))
                helper.setText(R.id.tv_date, item.date)
                helper.setText(R.id.tv_content, item.content)
                // Only true shows the liked text in the theme colour; null and false both show the
                // like text in the other colour.
                if (item.isLike == true) {
                    helper.setText(R.id.tv_like, getString(R.string.day_mood_liked))
                    helper.setTextColor(R.id.tv_like, ContextCompat.getColor(this@DayMoodActivity, R.color.themeColor))
                } else {
                    helper.setText(R.id.tv_like, getString(R.string.day_mood_like))
                    helper.setTextColor(R.id.tv_like, ContextCompat.getColor(this@DayMoodActivity, R.color.base_text_color_gray_a5a5))
                }
                // Registering tv_like as a child click routes its taps to
                // setOnItemChildClickListener below instead of the item click.
                helper.addOnClickListener(R.id.tv_like)
            }
            setOnItemChildClickListener { adapter, _, i ->
                val item = adapter.getItem(i) as DayMoodBean
                mLikePosition = i
                mViewModel.requestLikeChickenSoup("${item.chickenSoupId}")
            }
        }
        // The adapter shows this view when it has no rows; keeping it in mEmptyView lets the
        // observers switch its page.
        mAdapter?.setEmptyView(QMUIEmptyViewCustom(this).also {
            mEmptyView = it
        })
    }

    override fun setPageName(): String = "每日心情"
}
