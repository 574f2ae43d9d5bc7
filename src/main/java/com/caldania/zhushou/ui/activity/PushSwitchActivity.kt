/*
 * Shows a list of push notification switches that the user can turn on or off, backed by
 * PushSwitchActVM. initData asks the view model for the list. The pushs observer appends the
 * result to mRecycleViewDatas, which PushAdapter reads by position, and either shows a custom
 * empty view as the no-data page or hides it. Toggling a switch updates that bean's pushState in
 * place, logs two analytics events and passes the bean to setPush. An error shows the empty view
 * with a click listener that asks for the list again.
 */
package com.caldania.zhushou.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityPushSwitchBinding
import com.caldania.zhushou.viewmodel.PushSwitchActVM
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.PushSwitchBean
import com.zalravia.library_model.bean.EmptyPageBean

class PushSwitchActivity : CommonVMActivity<ActivityPushSwitchBinding, PushSwitchActVM>(){

    /**
     * Created lazily with this activity as its context, the first time initView adds it to the
     * root layout.
     */
    private val mEmptyView: QMUIEmptyViewCustom by lazy {
        QMUIEmptyViewCustom(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Inserted at child index 2 of the root, so where it sits depends on the children already
        // declared in the layout behind ActivityPushSwitchBinding.
        binding.root.addView(mEmptyView, 2)
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2f).init()
        binding.topbar.tvTopbarTitle.text = getString(R.string.mine_list_remind)

        binding.rcvContent.layoutManager = LinearLayoutManager(this)
        binding.rcvContent.adapter = PushAdapter(this)
    }

    override fun initVMObserve() {
        mViewModel.pushs.observe(this, Observer {
            // Results are appended after any rows already held, and then the whole list is
            // redrawn.
            mRecycleViewDatas.addAll(it)
            binding.rcvContent.adapter?.notifyDataSetChanged()
            if (it == null || it.isEmpty()){
                mEmptyView.show(EmptyPageBean.EMPTY_TYPE_NO_DATA)
            }else{
                mEmptyView.visibility =View.GONE
            }
        })
        mViewModel.handleErrorPage.observe(this, Observer {
            // The click listener lets the user request the list again from the error page.
            mEmptyView.show(it.pageType, it.errorStr, View.OnClickListener {
                mViewModel.getPushs()
            })
            mEmptyView.visibility = View.VISIBLE
        })
    }

    /**
     * Read by PushAdapter for every bind and for its item count; only the pushs observer fills it.
     */
    private var mRecycleViewDatas: ArrayList<PushSwitchBean> = ArrayList()
    inner class PushAdapter : RecyclerView.Adapter<PushAdapter.VH>{
        var context: Context
        constructor(context: Context) : super() {
            this.context = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(LayoutInflater.from(context).inflate(R.layout.item_push_switch, null, false))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val bean = mRecycleViewDatas[position]
            // Shows the divider under every third row: positions 2, 5 and 8 give (position + 1) %
            // 3 == 0.
            holder.vLine.visibility = if ((position +1) % 3 ==0) View.VISIBLE else View.GONE
            holder.scItem.text = bean.title ?: ""
            // The old listener is removed first, so setting isChecked on a recycled holder does
            // not fire the previous row's listener and send setPush for the wrong bean.
            holder.scItem.setOnCheckedChangeListener(null)
            // pushState 0 means the push is switched on
            holder.scItem.isChecked = bean.pushState == 0
            holder.scItem.setOnCheckedChangeListener { buttonView, isChecked ->
                Tracker.onCheckedChanged(buttonView, isChecked)
                // The bean is changed in place, so a later rebind of this row shows the new state
                // without reloading the list.
                bean.pushState = if (isChecked) 0 else 1
                DataFinderFactrory.onEvent("me_permission_detail_item_switch"){
                    put("item", bean.title)
                    // The logged switch value is 1 for on, which is the reverse of pushState,
                    // where 0 means on.
                    put("switch", if(isChecked) 1 else 0)
                }
                UMFactrory.onEvent("Notic_Close", mapOf(Pair("Name", bean.title)))
                mViewModel.setPush(bean)
            }
        }

        override fun getItemCount(): Int {
            return mRecycleViewDatas.size
        }

        inner class VH : RecyclerView.ViewHolder {
            val scItem: SwitchCompat
            val vLine: View
            constructor(view: View) : super(view){
                scItem = view.findViewById(R.id.sc_item)
                vLine = view.findViewById(R.id.v_line)
            }
        }
    }

    override fun initData() {
        mViewModel.getPushs()
    }
    override fun setPageName()="推送开关"
}
