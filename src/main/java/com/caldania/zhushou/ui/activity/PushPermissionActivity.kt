/*
 * Guides the user to turn on this app's notifications in system settings, and saves the push
 * switch once they are on. initView reads intent extras that can override the texts, the image and
 * the image background. Tapping commit sets isOpenedSetting and opens the system page. On return,
 * onResume checks the permission and, if it is enabled, calls requestSaveSetting. The page closes
 * when the requestSaveSetting LiveData emits.
 */
package com.caldania.zhushou.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.caldania.zhushou.databinding.ActivityPushPermissionBinding
import com.caldania.zhushou.viewmodel.MainHomeVM
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.factory.ImageLoadFactory

/**
 * 开启通知引导页：去系统设置打开本应用的通知
 */
class PushPermissionActivity : CommonVMActivity<ActivityPushPermissionBinding, MainHomeVM>(),
    View.OnClickListener {

    /**
     * Intent extra keys, all String values. A key left out keeps the layout's default.
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_DESC = "desc"
        const val KEY_COMMIT = "commit"
        const val KEY_IMAGEURL = "image_url"
        const val KEY_IMAGECOLOR_BG = "image_color_bg"
    }

    //是否已去过系统通知设置
    private var isOpenedSetting = false

    override fun initView(savedInstanceState: Bundle?) {
        // takeIf drops empty strings too, so an empty extra also keeps the layout's text.
        intent.getStringExtra(KEY_TITLE)?.takeIf { it.isNotEmpty() }?.let { binding.tvTitle.text = it }
        intent.getStringExtra(KEY_DESC)?.takeIf { it.isNotEmpty() }?.let { binding.tvDesc.text = it }
        intent.getStringExtra(KEY_COMMIT)?.takeIf { it.isNotEmpty() }?.let { binding.tvCommit.text = it }
        val imageUrl = intent.getStringExtra(KEY_IMAGEURL)
        if (!imageUrl.isNullOrEmpty()) {
            ImageLoadFactory.display(this, imageUrl, binding.ivImage)
        }
        val imageColorBg = intent.getStringExtra(KEY_IMAGECOLOR_BG)
        if (!imageColorBg.isNullOrEmpty()) {
            // A malformed colour keeps the layout's background.
            try {
                binding.flImage.setBackgroundColor(Color.parseColor(imageColorBg))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.tvCommit.setOnClickListener(this)
        binding.tvClose.setOnClickListener(this)
    }

    override fun initVMObserve() {
        //通知开关已保存
        mViewModel.requestSaveSetting.observe(this, Observer {
            // The page closes only when requestSaveSetting emits. onResume itself never closes it.
            finish()
        })
    }

    override fun initData() {
    }

    /**
     * Back from the system settings with notifications now on, the switch is saved and the page
     * closes. Still off, the page stays.
     */
    override fun onResume() {
        super.onResume()
        if (isOpenedSetting && NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Cleared before the request, so a later resume, for example on return from another
            // screen, does not save again.
            isOpenedSetting = false
            mViewModel.requestSaveSetting(pushSwitch = "1")
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v) {
            binding.tvCommit -> {
                // Set before leaving, so onResume knows the return came from the settings page. A
                // resume without this flag never saves.
                isOpenedSetting = true
                //本应用的通知设置
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // Passes this package so the settings screen opens on this app's entry.
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                })
            }
            binding.tvClose -> finish()
        }
    }

    override fun setPageName(): String = "开启通知"
}
