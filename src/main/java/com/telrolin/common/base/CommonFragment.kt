/*
 * Base fragment that inflates a view binding of its generic type and then hands the root to
 * subclass hooks in a fixed order: initTopBar during onCreateView, then init and initData in
 * onViewCreated. Each lifecycle callback is forwarded to an ImmersionProxy, which in turn drives
 * the ImmersionOwner hooks further down, such as onVisible. Page start and end are reported on
 * resume and pause, and EventBus registration is opt-in through EventBusEnabled.
 */
package com.telrolin.common.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.components.ImmersionOwner
import com.gyf.immersionbar.components.ImmersionProxy
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import org.greenrobot.eventbus.EventBus

@Suppress("UNCHECKED_CAST")
abstract class CommonFragment<VB : ViewBinding> : Fragment(), ImmersionOwner {

    /**
     * Assigned in onCreateView; reading it before then throws, so check isInitialized first where
     * the timing is unclear.
     */
    lateinit var binding: VB

    /**
     * Set in onAttach by casting the context, so the hosting activity must be a CommonActivity or
     * attaching throws ClassCastException.
     */
    lateinit var mActivity: CommonActivity<VB>
        protected set

    protected var mInflater: LayoutInflater? = null

    /**
     * 数据统计，事件id
     */
    private var dataFinderViewEvent: String? = setDataFinderViewEvent()

    /**
     * 是否创建
     */
    protected var fragmentCreated: Boolean = false

    private val mImmersionProxy: ImmersionProxy = ImmersionProxy(this)

    protected abstract fun init(view: View)

    /**
     * Called once while the base class is being constructed, to fill the event id used by
     * onVisible; the result is never read again, so later changes in the subclass have no effect.
     */
    open fun setDataFinderViewEvent(): String? {
        return null
    }

    /**
     * Read in both onCreate and onDestroy, so it must give the same answer each time for register
     * and unregister to pair up.
     */
    protected open fun EventBusEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as CommonActivity<VB>
        mInflater = LayoutInflater.from(mActivity)
        // Becomes true on attach, before any view exists.
        fragmentCreated = true
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // container!! requires a parent view group, and a null container throws here;
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container!!, false)
        val viewRoot: View = binding.root
        // initTopBar runs before init and initData, so top-bar setup cannot rely on anything those
        // two prepare.
        initTopBar(viewRoot)
        return viewRoot
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        if (EventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        mImmersionProxy.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init gets the view before initData, so data loading can use views that are already set
        // up.
        init(view)
        initData(savedInstanceState)

    }

    protected abstract fun initData(savedInstanceState: Bundle?)


    protected open fun initTopBar(view: View) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        mImmersionProxy.onResume()
        // Reports page start under the fully qualified class name; onPause ends it under the same
        // name.
        UMFactrory.onPageStart(javaClass.name)
    }

    override fun onPause() {
        super.onPause()
        mImmersionProxy.onPause()
        UMFactrory.onPageEnd(javaClass.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionProxy.onDestroy()
        // Unregisters only when the same flag allowed registration in onCreate.
        if (EventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mImmersionProxy.onConfigurationChanged(newConfig)
    }

    override fun initImmersionBar() {

    }


    /**
     * Returning true tells the proxy to call initImmersionBar for this fragment.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun onVisible() {
        // Sends the event id only when one was supplied; with null, nothing is reported.
        dataFinderViewEvent?.let {
            DataFinderFactrory.onEvent(it)
        }
    }


    override fun onInvisible() {

    }

    override fun onLazyBeforeView() {

    }

    override fun onLazyAfterView() {

    }

    /**
     * 是否初始化了
     */
    val isInitialized: Boolean get() {
        // True once onCreateView has assigned binding, so callers can skip touching the view
        // before it exists.
        return this::binding.isInitialized
    }

}
