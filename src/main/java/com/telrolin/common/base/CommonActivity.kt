/*
 * Serves as a base activity for screens built on a view binding. onCreate inflates the binding,
 * wires the top bar and status bar, then calls the subclass hooks initView, initVMObserve and
 * initData in that order, and registers a connectivity receiver. onPause stores a leave timestamp
 * in shared preferences, and onResume compares it to call onTimeOutRefresh after more than 30
 * seconds away; both also report page start and end under mPageName. The class also provides a
 * reusable loading dialog, keyboard and posting helpers, navigation helpers that copy string pairs
 * into intent extras, and an EasyPermissions flow with a settings prompt on denial. onDestroy
 * undoes what onCreate registered.
 */
package com.telrolin.common.base

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telrolin.common.R
import com.telrolin.common.config.INTENTKEY_MAPPARAM
import com.telrolin.common.receiver.NetBroadcastReceiver
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.TidalHealthXNPlusAPI
import com.telrolin.common.util.showToast
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.common.widget.CustomDialog
import java.util.ArrayList
import java.util.HashMap
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Subclasses supply VB, setPageName, initView and initData. As a CustomAdapt, with isBaseOnWidth
 * true and getSizeInDp returning MaxWidth_DP, AutoSize scales the screen by width against a 375 dp
 * design.
 */
abstract class CommonActivity<VB : ViewBinding> : AppCompatActivity(),
    NetBroadcastReceiver.NetChangeListener, EasyPermissions.PermissionCallbacks, CustomAdapt {

    /**
     * goback() calls this during onResume when the stored leave time is positive and more than
     * 30,000 ms old. The default does nothing.
     */
    open fun onTimeOutRefresh() {

    }

    /**
     * The base class reads this once, during construction, to seed dataFinderViewEvent. An
     * override runs before the subclass's own fields are initialized, so it should return a
     * constant rather than read subclass state.
     */
    open fun setDataFinderViewEvent(): String? {
        return null
    }

    /**
     * Design width in dp. getSizeInDp returns it, and onResume uses it for the density conversion.
     */
    val MaxWidth_DP: Float = 375f

    /**
     * Assigned in onCreate before any hook runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:VB

    /**
     * Preference key for the pause timestamp. The value "0" means no leave is pending, so goback()
     * skips the timeout check.
     */
    private val LEAVETIME = "leave_time"

    /**
     * mStartActivityForResult always launches with this code, so subclasses match it in
     * onActivityResult.
     */
    protected val intentCommonRequestCode = 1001
    protected val intentCommonResultCode = 1002

    //进入页面时上报的埋点事件名称，在onResume()中触发
    private var dataFinderViewEvent = setDataFinderViewEvent()
    protected fun getDataFinderViewEvent(): String? {
        return dataFinderViewEvent
    }
    /**
     * Replaces the event name. The new value is reported on the next onResume, not immediately.
     */
    protected fun setDataFinderViewEvent(dataFinderViewEvent: String?) {
        this.dataFinderViewEvent = dataFinderViewEvent
    }
    /**
     * Stays empty until onCreate calls setPageName() after initView, so code inside initView sees
     * the empty string.
     */
    var mPageName = "" //当前页的页面名称
    protected abstract fun setPageName(): String
    companion object {
        /**
         * Shared by all instances. It holds whichever activity last called
         * registerReceiverForHttpStatus, and the onDestroy of any instance sets it back to null.
         */
        var netEvent: NetBroadcastReceiver.NetChangeListener? = null
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    /**
     * 数据绑定
     */
    protected open fun initVMObserve(){

    }

    /**
     * When true, onCreate registers this activity with the default EventBus and onDestroy
     * unregisters it. Both calls read this method, so it must return the same value for the whole
     * lifecycle.
     */
    protected open fun EventBusEnabled(): Boolean {
        return false
    }

    protected open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    private var receiver: NetBroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null
    private var operatingAnim: Animation? = null
    var progressDialog: ProgressDialog? = null
    var titleView: TextView? = null
    /**
     * The order matters. The binding must exist before the top-bar hooks and initView use its
     * root. The page name is set only after initView. initVMObserve runs before initData, so data
     * loaded in initData reaches observers that are already attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resetting the leave time to "0" keeps the first onResume of a new activity from treating
        // an older timestamp as a timeout.
        SharedPreferencesUtils.saveString(this, LEAVETIME, "0")
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        // The root is attached before the top-bar hooks look up views by id inside it.
        setContentView(binding.root)
        initTopBar(binding.root)
        initBaseTopBar(binding.root)
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        initView(savedInstanceState)
        //activity添加至集合中
        ActivityUtil.addActivity(this)
        mPageName = setPageName()

        if (EventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        initVMObserve()
        initData()
        registerReceiverForHttpStatus()
    }
    /**
     * 适配刘海屏
     */
    fun initNotch(view:View){
        // Acts only when QMUINotchHelper reports a notch. It goes fullscreen, lets content extend
        // into short-edge cutouts on API 28 and above, then pads the given view by the cutout's
        // safe insets each time insets are applied.
        if (QMUINotchHelper.hasNotch(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = getWindow().getAttributes()
                lp.layoutInDisplayCutoutMode =WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                getWindow().setAttributes(lp)
            }
            // 系统刘海屏开关状态
            val notchStatus = Settings.Secure.getInt(getContentResolver(), "display_notch_status", 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                view.setOnApplyWindowInsetsListener(object :View.OnApplyWindowInsetsListener {
                    override fun onApplyWindowInsets(v: View?, insets: WindowInsets?):WindowInsets {
                        var insets = insets
                        // Below API 28 the insets are returned unchanged and the padding is left
                        // as is. When the cutout is null and notchStatus is nonzero, the padding
                        // is also left alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val cutout = insets!!.displayCutout
                            // Insets without a cutout have no safe insets, so they pad by 0.
                            if (cutout != null || notchStatus == 0) {
                                view.setPadding(cutout?.safeInsetLeft ?: 0, cutout?.safeInsetTop ?: 0,
                                    cutout?.safeInsetRight ?: 0, cutout?.safeInsetBottom ?: 0)
                            }
                        }
                        return insets!!
                    }
                })
            }
        }
    }
    /**
     * Hook that receives the binding root just before initBaseTopBar. The default does nothing.
     */
    protected open fun initTopBar(view:View){}

    /**
     * When true, onResume reapplies the AutoSize density conversion against MaxWidth_DP on every
     * resume.
     */
    protected open fun openAutoSize(): Boolean {
        return true
    }

    /**
     * A layout that contains iv_topbar_back or tv_topbar_left gets a click on that view that
     * reports to Tracker and finishes the activity. Layouts without those ids are left untouched.
     */
    protected open fun initBaseTopBar(view:View){
        if (view.findViewById<ImageView>(R.id.iv_topbar_back) != null) {
            view.findViewById<ImageView>(R.id.iv_topbar_back).apply {
                setOnClickListener {
                    Tracker.onClick(it)
                    finish()
                }
            }
        }
        if (view.findViewById<TextView>(R.id.tv_topbar_left) != null) {
            view.findViewById<TextView>(R.id.tv_topbar_left).apply {
                setOnClickListener {
                    Tracker.onClick(it)
                    finish()
                }
            }

        }
    }

    /**
     * Sets dark status-bar text. ImmersionBar uses 0.2f as the status-bar alpha on devices that
     * cannot show dark text.
     */
    protected fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }


    /**
     * Sets the title and the theme-colour background on the QMUI top bar, and adds a back button
     * that finishes the activity. titleBar(topbar) makes ImmersionBar offset the bar by the
     * status-bar height.
     */
    fun initTopBarLayout(topbar:QMUITopBarLayout,title:String){
        topbar.setTitle(title)
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor))//通过QMUI设置topbr颜色，不会重叠
        // 返回按钮
        topbar.addLeftBackImageButton().apply {
            setColorFilter(ContextCompat.getColor(this@CommonActivity, R.color.themeColor))//设置topbar返回图标颜色
            setOnClickListener {
                Tracker.onClick(it)
                finish()
            }
        }
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .titleBar(topbar)
            .init()
    }

    /**
     * 获取颜色
     */
    fun mGetColor(res:Int):Int{
        return ContextCompat.getColor(this,res)
    }

    /**
     * 初始化进度条
     */
    fun initProgress(canCancel: Boolean?=true, msg: String?=null) {

        // 初始化进度条
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip)
        operatingAnim!!.interpolator = LinearInterpolator()
        // Builds a new dialog on every call and overwrites progressDialog. showProgressDialog
        // calls this only when progressDialog is null.
        progressDialog = ProgressDialog(this, R.style.LoadingDialog)
        if (msg !=null) {progressDialog!!.setTitle(msg)}
        progressDialog!!.setProgressStyle(R.style.LoadingDialog)
        // canCancel is a nullable Boolean, but the !! here makes a null argument throw
        // NullPointerException.
        progressDialog!!.setCanceledOnTouchOutside(canCancel!!)
        // Keys are swallowed only when cancelling is not allowed; otherwise back cancels the dialog.
        progressDialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent):Boolean {
                return !canCancel!!
            }
        })
        // ProgressDialog sets its own content when shown, so the setContentView call after show()
        // replaces it with loading_layout.
        progressDialog!!.show()
        // 加载布局

        val v = layoutInflater.inflate(R.layout.loading_layout, null)
        // The cast throws if loading_layout lacks tv_title. titleView keeps pointing at this
        // layout so showProgressDialog can change the message later.
        titleView = v.findViewById(R.id.tv_title) as TextView
        if (msg !=null&&titleView!=null){titleView!!.text=msg}
        progressDialog!!.setContentView(v)
    }

    /**
     * Callable from any thread, because the work is posted with runOnUiThread. On the first call
     * with the default message it builds a dialog showing that text. A later call while the dialog
     * is showing only updates the text. If the dialog is hidden but still referenced, it is shown
     * again.
     */
    fun showProgressDialog(canCancel: Boolean?=true, msg: String?="加载中...") {
        runOnUiThread(object : Runnable {
            override fun run() {
                if(progressDialog!=null){
                    if (msg !=null){
                        titleView?.text=msg
                    }
                    if(progressDialog!!.isShowing==false){
                        // Only the touch-outside setting follows the new canCancel. The key
                        // listener keeps the value captured in initProgress.
                        progressDialog!!.setCanceledOnTouchOutside(canCancel!!)
                        progressDialog!!.show()
                    }
                }else{
                    initProgress(canCancel, msg)
                }
            }
        })

    }
    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    fun ShowToast(str:String){
        showToast(this,str)
    }

    /**
     * Clears the reference after dismissing, so the next showProgressDialog builds a fresh dialog.
     * A dialog that is hidden but not null is kept.
     */
    fun hideProgressDialog() {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            }
        })

    }


    /**
     * 开始旋转
     *
     * @param v
     */
    private fun animationRotate(v: View?) {
        // Does nothing until initProgress has loaded operatingAnim, or when v is null.
        if (operatingAnim != null && v != null) {
            v.clearAnimation()
            v.startAnimation(operatingAnim)
        }
    }

    /**
     * 注册广播
     */
    fun registerReceiverForHttpStatus() {
        // onCreate calls this once. onDestroy unregisters only the receiver stored in this field,
        // and the latest instance becomes the shared netEvent listener.
        netEvent = this
        receiver = NetBroadcastReceiver()
        intentFilter = IntentFilter()
        intentFilter!!.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(receiver, intentFilter)
    }

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }
    /**
     * Each pair becomes a String extra keyed by its first value. For example, listOf("id" to "7")
     * yields the extra id="7". A null list adds nothing, and a null second value stores a null
     * String.
     */
    fun mStartActivity(activity:Class<out Activity>,params:List<Pair<String,String?>>?=ArrayList()){
        val intent=Intent(this,activity)
        if (params != null) {
            for(p in params){
                intent.putExtra(p.first,p.second)
            }
        }
        startActivity(intent)
    }

    //防止activity重复开启
    fun mSingleStartActivity(activity:Class<out Activity>,params:List<Pair<String,String>>?=ArrayList()){
        // Asks ActivityUtil.finishActivity to close the target class first, then launches it with
        // the same extras handling as mStartActivity.
        ActivityUtil.finishActivity(activity)
        val intent=Intent(this,activity)
        if (params != null) {
            for(p in params){
                intent.putExtra(p.first,p.second)
            }
        }
        startActivity(intent)
    }
    fun mStartActivityWithMapParams(activity:Class<out Activity>,params:HashMap<String,String>){
        val intent=Intent(this,activity)
        // The HashMap goes in as a Serializable extra under INTENTKEY_MAPPARAM, so the receiving
        // screen reads it back as a Serializable map.
        intent.putExtra(INTENTKEY_MAPPARAM,params)
        startActivity(intent)
    }
    fun mStartActivityForResult(activity:Class<out Activity>,params:List<Pair<String,String>>?=ArrayList()){
        val intent=Intent(this,activity)
        if (params != null) {
            for(p in params){
                intent.putExtra(p.first,p.second)
            }
        }
        // Every launch through this helper shares request code 1001. Results can be told apart
        // only from launches that use other codes.
        startActivityForResult(intent,intentCommonRequestCode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Status-bar styling is applied again after a configuration change.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun finish() {
        super.finish()
        // Runs after the finish request, so every exit path, including the top-bar back buttons,
        // hides the keyboard.
        hideSoftKeyBoard()
    }

    private var mInputMethodManager: InputMethodManager? = null

    /**
     * Needs a focused view for its window token and caches the InputMethodManager. It hides only
     * when isSoftShowing() reports the keyboard as open.
     */
    fun hideSoftKeyBoard() {
        val localView = currentFocus
        if (mInputMethodManager == null) {
            mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as
                    InputMethodManager
        }
        if (null != localView && null != mInputMethodManager) {
            if (isSoftShowing()) {
                LogUtil.d("hideSoftKeyBoard")
                mInputMethodManager!!.hideSoftInputFromWindow(localView.windowToken, 0)
            }

        }
    }

    //键盘是否开启
    fun isSoftShowing(): Boolean {
        //获取当前屏幕内容的高度
        val screenHeight = window.decorView.height
        //获取View可见区域的bottom
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Treats the keyboard as open when the visible frame's bottom sits above two thirds of the
        // decor height. For example, with a 1920 px decor and visible bottom 1000, 1280 > 1000
        // gives true. With bottom 1920 it gives false.
        return screenHeight * 2 / 3 > rect.bottom
    }

    fun hideKeyBoardFromDialog(dialog: Dialog) {
        // peekDecorView returns null while the dialog's window has no decor yet, and in that case
        // nothing happens.
        val v: View? = dialog.getWindow()?.peekDecorView()
        if (null != v) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v?.windowToken, 0)
        }

    }

    /**
     *  让输入框获取焦点，200毫秒后弹出软键盘并将光标移到末尾
     */
    fun openKeyBoard(editText: EditText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 200 ms delay lets the focus request settle before the keyboard is asked for. The
        // task runs on the main thread, through the window's message queue.
        postDelayed(object : Runnable {
            override fun run() {
                val systemService =
                    this@CommonActivity.getSystemService(Context.INPUT_METHOD_SERVICE)as InputMethodManager
                systemService.showSoftInput(editText, 0);
                // After the keyboard request, the cursor moves to the end of the current text.
                editText.setSelection(editText.text.length)
            }
        },200)
    }

    /**
     * 将 {@link Runnable} 提交到窗口根视图的消息队列中执行
     *
     * @param action The Runnable that will be executed.
     *
     * @return Returns true if the Runnable was successfully placed in to the
     *             message queue.  Returns false on failure, usually because the
     *             looper processing the message queue is exiting.  Note that a
     *             result of true does not mean the Runnable will be processed --
     *             if the looper is quit before the delivery time of the message
     *             occurs then the message will be dropped.
     */
    fun post(action: Runnable):Boolean {
        return window.decorView.post(action)
    }
    /**
     * 将 {@link Runnable} 延迟提交到窗口根视图的消息队列中执行
     *
     * @param action The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable
     *        将被执行。
     *
     * @return true if the Runnable was successfully placed in to the
     *         message queue. Returns false on failure, usually because the
     *         looper processing the message queue is exiting. Note that a
     *         result of true does not mean the Runnable will be processed --
     *         if the looper is quit before the delivery time of the message
     *         occurs then the message will be dropped.
     *
     * @see #post
     */
    fun postDelayed(action: Runnable, delayMillis: Long):Boolean {
        return window.decorView.postDelayed(action, delayMillis)
    }

    /**
     * The lambda is wrapped here in a Runnable that the caller never sees. Posts made through this
     * overload therefore cannot be cancelled with removeCallbacks.
     */
    fun postDelayed (action: () -> Unit, delayMillis: Long):Boolean {
        return window.decorView.postDelayed(action, delayMillis)
    }

    /**
     * Removes only pending posts of this exact Runnable instance.
     */
    fun removeCallbacks(action: Runnable):Boolean {
        return if (window.decorView !=null) {
            window.decorView.removeCallbacks(action)
        } else true
    }
    fun rcvScrollToPosition(position: Int,recyclerView:RecyclerView) {
        val firstItemPosition: Int
        val lastItemPosition: Int
        // Works only with a LinearLayoutManager. Any other manager, or none, makes the method
        // return without scrolling.
        val manager: LinearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        firstItemPosition = manager.findFirstVisibleItemPosition()
        lastItemPosition = manager.findLastVisibleItemPosition()
        // Three cases by visible range: at or before the first visible item, smooth-scroll to it;
        // inside the range, scroll by that child's top; past the last, jump there with offset 0.
        // With no visible items both positions are -1, so a non-negative position takes the last
        // branch.
        if (position <= firstItemPosition) {
            // <第一个位置 往前移动
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItemPosition) {
            // 最后一个位置> position>在第一个位置，向前移动
            val top: Int = recyclerView.getChildAt(position - firstItemPosition).getTop()
            // With items 5 to 10 visible and position 8, child index 3 is used, and scrolling by
            // its top brings item 8 to the top edge.
            recyclerView.smoothScrollBy(0,top)//向上移动
        } else {
            // position>最后一个位置 向前移动
            manager.scrollToPositionWithOffset(position,0)
            manager.stackFromEnd = false
        }
    }

    fun requestAudioFocus(){
        try {
            val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Requests permanent focus on the music stream with no listener. Any exception is
            // printed and swallowed.
            mAudioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun abandonAudioFocus(){
        try {
            val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Passing null matches the null listener used in requestAudioFocus.
            mAudioManager.abandonAudioFocus(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun leave() {
        // Stores the pause time in epoch milliseconds, which goback() reads on the next resume.
        SharedPreferencesUtils.saveString(this, LEAVETIME, System.currentTimeMillis().toString())
    }

    /**
     * For example, a pause at 1,000,000 ms and a resume at 1,031,000 ms give 31,000 > 30,000, so
     * onTimeOutRefresh runs. A stored "0" skips the check, and non-numeric text makes toLong
     * throw.
     */
    private fun goback() {
        val timeStr = SharedPreferencesUtils.getString(this, LEAVETIME, "0")
        val leaveTime = timeStr.toLong()
        if (leaveTime > 0) {
            val now = System.currentTimeMillis()
            if (now - leaveTime > 30 * 1000) {
                onTimeOutRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forcing fontScale to 1 on every resume keeps the system font-size setting from resizing
        // text in the app.
        var resources:Resources
        //修改字体大小不影响APP
        resources = getResources();
        val configuration = resources?.configuration
        configuration?.fontScale = 1f
        resources?.updateConfiguration(configuration, resources.displayMetrics)

        // The view event is reported on every resume, not only on the first display.
        dataFinderViewEvent?.let {
            DataFinderFactrory.onEvent(it)
        }
        UMFactrory.onResume(this)   //Umeng统计

        TidalHealthXNPlusAPI.getInstance().onViewPageStart(mPageName)

        // The timeout check runs before AutoSize reapplies the density.
        goback()
        if(openAutoSize()){
            AutoSizeCompat.autoConvertDensity(super.getResources(),MaxWidth_DP,true)
        }
    }

    override fun onPause() {
        // The page end is reported before the leave time is saved, and that saved time is what the
        // next onResume compares against.
        super.onPause()
        UMFactrory.onPause(this)   //Umeng统计
        TidalHealthXNPlusAPI.getInstance().onViewPageEnd(mPageName, null, null)
        leave()
    }

    /**
     * Default request code. checkEasyPermission overwrites it, and requestEasyPermission uses the
     * latest value, including retries from the denial dialog.
     */
    private var mRequestCode = 1234
    /**
     * Reverses onCreate's registrations. hideProgressDialog only posts its work, so setting
     * progressDialog to null here also drops a dialog that is not showing.
     */
    override fun onDestroy() {
        if(EventBusEnabled()){
            EventBus.getDefault().unregister(this)
        }
        hideProgressDialog()
        progressDialog=null
        netEvent = null
        unregisterReceiver(receiver)//反注册网络监听开关
        mInputMethodManager = null
        operatingAnim?.cancel()
        //从集合中移除Activity
        ActivityUtil.removeActivity(this)
        super.onDestroy()
    }
    /**
     * 请求EasyPermission授权
     */
    private fun requestEasyPermission() {
        // Does nothing without stored permissions. Otherwise EasyPermissions shows the rationale
        // and requests them, and the result returns through onRequestPermissionsResult.
        if (mPerms == null || mPerms!!.isEmpty()) {
            return
        }
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                mRequestCode,
                *mPerms!!
            ).setRationale("权限申请提示：拒绝权限将导致功能无法正常使用！")
                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                .build()
        )
    }

    /**
     * Last set of permissions passed to checkEasyPermission. The denial dialog's retry requests
     * this set again.
     */
    private var mPerms: Array<String>? = null// 申请权限
    /**
     * 检查并申请EasyPermission授权
     *
     * @param perms
     * @param requestCode
     */
    fun checkEasyPermission(
        perms: Array<String>, requestCode: Int) {
        // The permissions and code are stored first, so denial handling and retries reuse them.
        // When everything is already granted, nothing further happens here.
        mPerms = perms
        mRequestCode = requestCode
        if (hasNeedPermissions(perms)) {
            // 已有权限

        } else {
            // 申请权限
            requestEasyPermission()
        }
    }

    /**
     * 是否有需要的权限
     *
     * @param perms
     * @return
     */
    fun hasNeedPermissions(
        perms: Array<String>
    ): Boolean {
        // True only when every listed permission is already granted.
        return EasyPermissions.hasPermissions(
            this,
            *perms
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * isDialogShow blocks a second dialog while one is up. "去设置" opens this app's settings page
     * and leaves the flag true, so this instance shows no further denial dialogs. "下次再说" clears
     * the flag and requests again, so a repeated denial brings the dialog back.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (mPerms == null || mPerms!!.isEmpty()) {
            // 异常
            return
        }
        if (isDialogShow) {
            // 已经展示了
            return
        }
        isDialogShow = true

        CustomDialog.Builder(this).setMessage("您拒绝了权限申请，可能部分功能无法正常使用!")
            .setTitle("温馨提示").setPositiveButton("去设置") { dialog, which ->
                Tracker.onClick(dialog, which)
                dialog.dismiss()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }.setNegativeButton("下次再说") { dialog, which ->
                Tracker.onClick(dialog, which)
                dialog.dismiss()
                isDialogShow = false
                // 继续申请权限
                requestEasyPermission()
            }.create().show()
    }

    private var isDialogShow = false

    /**
     * Tells AutoSize to scale by screen width, using getSizeInDp as the design width.
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return MaxWidth_DP
    }
}
