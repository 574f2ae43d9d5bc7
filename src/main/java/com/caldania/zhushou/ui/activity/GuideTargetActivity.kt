/*
 * Shows a list of goal options loaded by the view model and lets the user pick one to start the
 * guide flow. A tap records the row index in mPosition and asks the view model to save that item's
 * expect value. When the save result arrives, the observer reads the item at mPosition, sends
 * analytics events, stores the item through GuideDataUtil, and moves on to GuideFlowActivity. Load
 * errors appear in the list's empty view, whose retry reloads the goals.
 */
package com.caldania.zhushou.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityChooseGoalBinding
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.base.adapter.LineaItemDecoration
import com.telrolin.common.base.adapter.getBaseQuickAdapter
import com.telrolin.common.base.adapter.setQuickAdapterDSL
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.TargetBean

//目标引导页面
class GuideTargetActivity : CommonVMActivity<ActivityChooseGoalBinding, GuideHomeActVM>() {

    //空页面
    var mEmptyView: QMUIEmptyViewCustom? = null

    //记录的位置
    var mPosition = 0

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .titleBar(binding.topbar.clRoot)    //解决状态栏和布局重叠问题
            .statusBarDarkFont(true, 0.2f)
            .init()

        // The safe calls skip the update when the list has no adapter yet.
        mViewModel.getTargetDatas.observe(this, Observer {
            binding.rcvList.getBaseQuickAdapter<TargetBean?>()?.replaceData(it)
        })

        //操作结果返回
        mViewModel.requestSaveSetting.observe(this, Observer {
            val adapter = binding.rcvList.getBaseQuickAdapter<TargetBean?>()
            // mPosition is the index set by the last item click, so this is the item whose save
            // just returned.
            val item = adapter?.getItem(mPosition)
            // Positions 0, 1 and 2 each send one fixed label to both analytics services; any other
            // position sends nothing but still moves on.
            when (mPosition) {
                0 -> {
                    //友盟
                    UMFactrory.onEvent("target", mapOf("PlanTo" to "Beauty"))
                    DataFinderFactrory.onEvent("first_visit_page") {
                        put("category", "科学变瘦变美")
                    }
                }
                1 -> {
                    //友盟
                    UMFactrory.onEvent("target", mapOf("PlanTo" to "Period"))
                    DataFinderFactrory.onEvent("first_visit_page") {
                        put("category", "记录我的经期")
                    }
                }
                2 -> {
                    //友盟
                    UMFactrory.onEvent("target", mapOf("PlanTo" to "Feration"))
                    DataFinderFactrory.onEvent("first_visit_page") {
                        put("category", "我要备孕")
                    }
                }
            }
            // The chosen item is stored before GuideFlowActivity starts, and finish removes this
            // page so Back does not return to it.
            val guide = GuideDataUtil()
            guide.setGuideInfo(item!!)
            mStartActivity(GuideFlowActivity::class.java)
            finish()
        })

        //处理错误信息
        mViewModel.handleErrorPage.observe(this, Observer {
            // The retry click reloads the goal list, and the result comes back through the
            // getTargetDatas observer.
            mEmptyView?.show(it.pageType, it.errorStr) { view ->
                Tracker.onClick(view)
                mViewModel.getTargetDatas()
            }
        })

        initRecycleView()
    }

    override fun initData() {
        // This starts the first load; the results reach the list through the getTargetDatas
        // observer.
        mViewModel.getTargetDatas()
    }

    //初始化列表
    fun initRecycleView() {
        binding.rcvList.layoutManager = LinearLayoutManager(this)
        binding.rcvList.addItemDecoration(
            LineaItemDecoration(
                QMUIDisplayHelper.dpToPx(20),
                true,
                false
            )
        )
        // The adapter starts empty and gets its rows when the getTargetDatas observer calls
        // replaceData.
        binding.rcvList.setQuickAdapterDSL<TargetBean>(R.layout.rcv_item_goal_act, ArrayList()) {
            convert { helper, item ->
                helper.setText(R.id.tv_desc, item.describe)
                helper.setText(R.id.tv_title, item.title)
                ImageLoadFactory.display(
                    this@GuideTargetActivity,
                    item.backgroundImage,
                    helper.getView<ImageView>(R.id.iv_item_bg)
                )
            }
            setOnItemClickListener { adapter, _, i ->
                mPosition = i
                val item = adapter.getItem(i) as TargetBean
                mViewModel.requestSaveSetting(item.expect.toString())
            }
        }.setEmptyView(QMUIEmptyViewCustom(this).also {
            // The view is kept in mEmptyView so the handleErrorPage observer can show errors on
            // it.
            mEmptyView = it
        })
    }

    override fun setPageName(): String = "引导流程-选择目标"
}
