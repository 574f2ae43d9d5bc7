/*
 * Runs the launch screen: each onStart shows the policy dialog until the user agrees, then asks
 * for the phone-state permission at most once, and then starts the rest of the flow a single time.
 * That flow sets up the SDKs, lets debug builds pick a server environment, and races a sign-in
 * request against a 2 s timer. Whichever ends first calls checkGuide. checkGuide sends the user
 * either to GuideFlowActivity or through showAd, which races the splash ad against timeouts before
 * opening MainActivity. isFlowStarted and a stored "already requested" flag stop repeated onStart
 * and permission callbacks from redoing work.
 */
package com.caldania.zhushou.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.encryptor.EncryptorUtil
import com.bytedance.mpaas.IEncryptor
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityLaunchBinding
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.caldania.zhushou.viewmodel.MainActVM
import com.caldania.zhushou.widget.dialog.PolicyDialog
import com.kizitonwose.calendarviewsample.getColorCompat
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.quatatec.getui.GTFactory
import com.quatatec.getui.GTListener
import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.quatatec.unitionadbase.model.AdInfoModel
import com.telrolin.common.CommonApplication
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.bean.CommonResponse
import com.telrolin.common.config.AppKeyConfig
import com.telrolin.common.http.NetWorkConfig
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.AppUtil
import com.telrolin.common.util.ChannelUtils
import com.telrolin.common.util.DBUtil
import com.telrolin.common.util.DeviceUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.MidasUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.common.util.TidalHealthXNPlusAPI
import com.telrolin.common.util.ViewUtils
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.widget.ReusableDialog
import com.telrolin.library_model.db.UserInfoTab

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class LaunchActivity : CommonVMActivity<ActivityLaunchBinding, MainActVM>(), EasyPermissions.PermissionCallbacks {

    var isDialogShow = false

    /** Set once SDK init and sign-in have begun, so a later onStart does not begin them again. */
    private var isFlowStarted = false

    private var mPolicyDialog: PolicyDialog? = null
    private var startTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the base class inflates
        // the layout.
        setTheme(R.style.AppThemeHealth)
        super.onCreate(savedInstanceState)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun setPageName(): String {
        return "启动页"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If this launch only brings an existing task to the front, the screen closes at once and
        // the task resumes where it was, so the policy, sign-in and ad flow does not begin a
        // second time.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
    }

    override fun initData() {

    }

    /**
     * The dialog is built on the first call and reused after that. The "我再想想" path calls this
     * method again and only re-shows the same instance.
     */
    fun showPolicyDialog() {
        if (mPolicyDialog == null) {
            mPolicyDialog = PolicyDialog.Builder(this)
                .setPositiveButton(
                    "同意并继续"
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Consent is stored before the permission check, so later onStart calls skip
                    // this dialog and go straight to checkEasyPermission.
                    SharedPreferencesUtils.saveBoolean(
                        this,
                        SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
                        true
                    )
                    checkEasyPermission()
                }
                .setNegativeButton("不同意") { dialog, _ ->
                    dialog.dismiss()
                    // Declining opens a second confirmation. "仍不同意" exits the app, and "我再想想"
                    // brings the policy dialog back, so the user cannot reach the app without
                    // agreeing.
                    ReusableDialog.Builder(this)
                        .addView(R.layout.dialog_confirm)
                        .setText(
                            R.id.tv_content,
                            "如不同意《服务协议》和《隐私政策》你将无法使用潮汐健康APP。"
                        )
                        .setText(R.id.rightButton, "我再想想")
                        .setText(R.id.leftButton, "仍不同意")
                        .setViewVisibility(R.id.tv_title, View.GONE)
                        .setTextColor(R.id.rightButton, getColorCompat(R.color.themeColor))
                        .setOnClickListener(
                            R.id.leftButton
                        ) { dialog1, view ->
                            run {
                                dialog1.dismiss()
                                ActivityUtil.exitApp()
                            }
                        }
                        .setOnClickListener(
                            R.id.rightButton
                        ) { dialog1, view ->
                            run {
                                dialog1.dismiss()
                                showPolicyDialog()
                            }
                        }.create().show()
                }.create()
            // With cancel and outside-touch disabled, only the two buttons can close the dialog.
            mPolicyDialog?.setCancelable(false)
            mPolicyDialog?.setCanceledOnTouchOutside(false)
            mPolicyDialog?.show()
        } else {
            mPolicyDialog?.show()
        }
    }

    /**
     * This is reached only from the guarded branch of checkEasyPermission, so the SDKs start only
     * after consent and after the permission question is settled, and only once per activity.
     */
    fun initOtherSdk() {
        XNPlusConfigApi.getInstance().init()
        UMConfigure.init(
            this, AppKeyConfig.UMAppKey, ChannelUtils.getChannelId(),
            UMConfigure.DEVICE_TYPE_PHONE, null
        )
        UMCrash.init(this, AppKeyConfig.UMAppKey, ChannelUtils.getChannelId())
        // The lambda's last expression, a string carrying the user number, is the value it returns
        // to the crash callback.
        UMCrash.registerUMCrashCallback {
            LogUtil.e("友盟错误回调")
            "UserID：" + DBUtil.getUserNo()
        }
        //初始化sdk
        val config = InitConfig(
            AppKeyConfig.dataFinderAppId,
            ChannelUtils.getChannelId()
        )
        // Encryption of the analytics payload is delegated to EncryptorUtil with whatever version
        // the SDK passes in.
        config.setEncryptor(IEncryptor { bytes: ByteArray?, version: Int -> EncryptorUtil.encrypt(bytes, version) })
        config.setUriConfig(UriConfig.createByDomain(AppKeyConfig.dataFinderUrl, null))
        // The logger is attached only in debug builds, so release builds add no "datafinder" log
        // output.
        if (AppUtil.IsDebug()) {
            config.setLogger { msg, throwable -> Log.e("datafinder", msg, throwable) }
        }
        config.setAutoStart(true)
        AppLog.init(this, config)
        GTFactory.initJPush(this, AppUtil.IsDebug())
    }

    /**
     * Debug-only picker. Each item's index is the value stored in NetWorkConfig.environmentType.
     * With no saved choice, lastChoose defaults to 3, so the action reads "使用上次配置-线上环境-Pro".
     */
    private fun showSingleChoiceDialog() {
        val items = arrayOf(
            "本地环境-Local",
            "测试环境-Test",
            "预生产环境-Uat",
            "线上环境-Pro"
        )
        val lastChoose = SharedPreferencesUtils.getInt(
            this,
            SharedPreferencesUtils.SP_Key_EnvironmentType,
            3
        )

        QMUIDialog.CheckableDialogBuilder(this)
            .setTitle("请选择服务器环境")
            .addItems(items) { dialog, which ->
                dialog.dismiss()
                // Both the item list and the action set the environment before checkLogin, so the
                // login request goes to the chosen server. Only the item path saves the choice,
                // because the action reuses the value that is already saved.
                NetWorkConfig.environmentType = which
                SharedPreferencesUtils.saveInt(
                    this,
                    SharedPreferencesUtils.SP_Key_EnvironmentType,
                    which
                )
                checkLogin()
            }
            .addAction(
                "使用上次配置-" + items[lastChoose],
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog?.dismiss()
                    NetWorkConfig.environmentType = lastChoose
                    checkLogin()
                })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .create(R.style.QMUI_Dialog).show()
    }

    /**
     * The login request and a 2 s timer are merged and take(1) keeps only the first emission. If
     * the timer wins, it emits a Long, which the CommonResponse check ignores, and the request is
     * disposed. An error from the request ends the chain at once. In every case doFinally calls
     * checkGuide, so startup continues whether or not sign-in succeeded.
     */
    fun checkLogin() {
        //保底逻辑：两秒后登录仍未完成时继续后续流程
        val timer =
            Observable.timer(2000, TimeUnit.MILLISECONDS)
        //请求获取用户信息
        val params = HashMap<String, String>()
        // The Android ID of the application context identifies the device to the login endpoint.
        params.put("device", DeviceUtil.getAndroidID(CommonApplication.getCommonAppContext()))
        params.put("deviceType", "ANDROID")
        // The `!!` requires the view model's healthRetrofitApi to be set by the time the flow
        // starts.
        Observable.merge(timer, mViewModel.healthRetrofitApi!!.requestLogin(params))
            .take(1)
            .observeOn(
                AndroidSchedulers.mainThread()
            ).doFinally {
                checkGuide()
            }
            .subscribe(
                { response ->
                    // 设置用户信息到本地
                    if (response is CommonResponse<*>) {
                        // Only a successful response saves the user and signs in the analytics and
                        // push services. A null data field saves nothing, and a null userId skips
                        // all sign-ins.
                        if (response.isSuccess) {
                            LogUtil.d("Login=======")
                            (response.data as UserInfoTab?)?.let { DBUtil.savePresentCustomDB(it) }
                            DataFinderFactrory.onEvent("login")
                            val userId = (response.data as UserInfoTab?)?.userId
                            userId?.let {
                                MobclickAgent.onProfileSignIn(it)
                                AppLog.setUserUniqueID(userId)
                                TidalHealthXNPlusAPI.getInstance()
                                    .setUserId(userId)
                                TidalHealthXNPlusAPI.getInstance().onLogin(HashMap<String, Any>())
                                // If a push client ID already exists, the alias is bound now.
                                // Otherwise a listener binds the same userId when the client ID
                                // arrives later.
                                if (GTFactory.getClientId(this@LaunchActivity) != null) {
                                    GTFactory.bindAlias(this@LaunchActivity, userId)
                                } else {
                                    GTFactory.getGtListener().add(object : GTListener() {
                                        override fun onReceiveClientId(
                                            context: Context?,
                                            clientid: String
                                        ) {
                                            GTFactory.bindAlias(this@LaunchActivity, userId)
                                        }
                                    })
                                }
                            }
                        }

                    }
                }) { throwable: Throwable -> }
    }

    /**
     * startTime is written by showAd when the ad race begins.
     */
    fun getStartTime(): Long {
        return startTime
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * Channels without ads go straight to MainActivity. Otherwise three sources race: a 3 s
     * timeout, a 6 s hard cap, and the ad's error or close events. Example: if the ad loads at 1
     * s, onAdLoaded cancels the 3 s timer. If the user closes it at 5 s, "close" wins. If they
     * have not closed it by 6 s, the cap wins. If nothing loads within 3 s, "timeout" wins.
     */
    private fun showAd() {
        if (ChannelUtils.isNoAdChannel()) {
            goNextPage(MainActivity::class.java)
            overridePendingTransition(0, 0)
            return
        }
        startTime = System.currentTimeMillis()
        var timer: Timer = Timer()
        // The Timer schedules the timeout task on its own thread. Cancelling the Timer drops that
        // task, which is how a loaded ad disables this path.
        var timeoutObservable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            timer.schedule(object:TimerTask(){
                override fun run() {
                    emitter?.onNext("timeout")
                    emitter?.onComplete()
                }
            }, 3000)
        })
        var capTimer =
            Observable.timer(6000, TimeUnit.MILLISECONDS)
        // The callback is given the binding's flAd container. Load errors and closes each emit
        // once and complete, which ends the race.
        var adObservable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            val params: HashMap<String, Any> = HashMap()
            params["page_title"] = mPageName
            params["ad_id"] =
                if (AppUtil.IsDebug()) AppKeyConfig.debug_OpenADId else AppKeyConfig.release_OpenADId
            MidasUtil.loadAD(
                params,
                object : MidasUtil.MidasCallback(binding.flAd) {
                    override fun onAdLoadError(errorCode: String, errorMsg: String) {
                        super.onAdLoadError(errorCode, errorMsg)
                        emitter?.onNext(errorMsg)
                        emitter?.onComplete()
                    }

                    override fun onAdClose(adInfoModel: AdInfoModel) {
                        super.onAdClose(adInfoModel)
                        emitter?.onNext("close")
                        emitter?.onComplete()
                    }

                    override fun onAdLoaded(adInfoModel: AdInfoModel) {
                        timer?.cancel()
                        super.onAdLoaded(adInfoModel)
                    }
                })
        })
        // take(1) keeps only the first of the three sources. doFinally then runs once on the main
        // thread and leaves for MainActivity, whatever source won.
        Observable.merge(timeoutObservable,capTimer,adObservable)
            .take(1)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .doFinally {
                // The 3 s timer's thread ends here, however the flow ended.
                timer.cancel()
                goNextPage(MainActivity::class.java)
                overridePendingTransition(0, 0)
            }
            .subscribe()
    }

    /**
     * This override covers every close, including goNextPage, so no screen leaves with a
     * transition animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Finishing after the hand-off removes the launch screen from the back stack, so Back from the
     * next page does not return here.
     */
    private fun goNextPage(activityClass: Class<out Activity>) {
        mStartActivity(activityClass)
        finish()
    }

    /**
     * A stored user whose isPeriod is true, or who has finished the guide, goes through the ad to
     * MainActivity. Everyone else, including a null stored user who has not finished the guide,
     * goes to GuideFlowActivity with no ad.
     */
    private fun checkGuide() {
        var dbCustom:UserInfoTab? = DBUtil.getPresentCustomDB()
        if (dbCustom?.isPeriod?:false){//查看用户经期
            showAd()
        }else if (GuideDataUtil().isFinishGuide()) {//查看用户是否完成导航流程
           showAd()
        } else {
            goNextPage(GuideFlowActivity::class.java)
        }
    }

    /**
     * This runs every time the activity becomes visible, so returning from the permission prompt
     * or system settings checks again; the flow itself begins only once.
     */
    override fun onStart() {
        // The stored consent flag picks the branch: false shows the policy dialog, and true goes
        // straight to the permission check.
        super.onStart()
        val spAgreenPolicy = SharedPreferencesUtils.getBoolean(
            this,
            SharedPreferencesUtils.SP_Key_AGREENGPOLICY,
            false
        )
        if (!spAgreenPolicy) {
            showPolicyDialog()
        } else {
            checkEasyPermission()
        }
    }

    /**
     * Only READ_PHONE_STATE is requested, with the rationale text EasyPermissions shows when it
     * needs to explain the request.
     */
    private fun requestEasyPermission() {
        EasyPermissions.requestPermissions(
            this,
            "权限申请提示：\n设备权限:用于关联用户数据\n拒绝权限可能导致部分功能无法正常使用！",
            permissionCode, Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * EasyPermissions calls this again once every permission for permissionCode is granted. It is
     * also called from onStart, from policy consent and from onPermissionsDenied.
     */
    @AfterPermissionGranted(permissionCode)
    fun checkEasyPermission() {
        LogUtil.e("checkEasyPermission")
        // The permission is requested at most once per install. The stored flag is set before the
        // request, so after a denial the next call falls through to the else branch and the flow
        // starts without the permission.
        if (!hasNeedPermissions() && !SharedPreferencesUtils.getBoolean(
                this,
                SharedPreferencesUtils.SP_REQUEST_PERSSION,
                false
            )
        ) {
            SharedPreferencesUtils.saveBoolean(
                this,
                SharedPreferencesUtils.SP_REQUEST_PERSSION,
                true
            )
            requestEasyPermission()
        } else {


            // When isFastDoubleClick returns true, SDK init and login are skipped, so
            // near-simultaneous calls from onStart and the permission callbacks start the flow
            // only once. A return to this screen (home pressed during sign-in or the ad) finds the
            // flow already begun and leaves it to go on.
            if (!isFlowStarted && !ViewUtils.isFastDoubleClick()) {
                isFlowStarted = true
                LogUtil.e("checkEasyPermission_result")
                // Debug builds pause on the environment dialog, whose choices lead on to
                // checkLogin. Release builds go to checkLogin directly.
                initOtherSdk()
                if (AppUtil.IsDebug()) {
                    //弹窗配置环境
                    showSingleChoiceDialog()
                } else {
                    checkLogin()
                }
            }
        }
    }

    /**
     * True only when READ_PHONE_STATE is currently held.
     */
    private fun hasNeedPermissions(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtil.d("TODO: onPermissionsGranted" + perms)
        val eventData = HashMap<String, Any>()
        eventData["permission"] = perms
        eventData["permission_result"] = "1"
        TidalHealthXNPlusAPI.getInstance().onGrand(eventData)
    }

    /**
     * Reports the denial as "0" and then re-runs the check. Because the request flag is already
     * stored, that call starts the flow instead of asking again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        LogUtil.d("TODO: onPermissionsDenied" + perms)
        val eventData = HashMap<String, Any>()
        eventData["permission"] = perms
        eventData["permission_result"] = "0"
        TidalHealthXNPlusAPI.getInstance().onGrand(eventData)
        checkEasyPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * On return from system settings, this only logs the permission state. The re-check itself
     * comes from onStart when the screen becomes visible again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //从系统设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            LogUtil.d("申请权限状态：" + hasNeedPermissions())
        }
    }

    companion object {
        const val permissionCode = 123
    }
}
