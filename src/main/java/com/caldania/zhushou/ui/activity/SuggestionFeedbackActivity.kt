/*
 * Collects free-text feedback and an optional phone number and sends them through
 * SuggestionFeedbackActVM. The submit button's alpha also serves as its enabled state: the text
 * watcher sets it to 1 only when the trimmed suggestion is non-empty, and onClick refuses to
 * submit otherwise. Each submit shows a progress dialog that either the success observer or the
 * error observer hides. Success also shows a toast and closes the screen, while an error only
 * shows its message, so the user can try again.
 */
package com.caldania.zhushou.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivitySuggestionFeedbackBinding
import com.caldania.zhushou.util.CommonUtils
import com.caldania.zhushou.viewmodel.SuggestionFeedbackActVM
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.util.OnClickUtils
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.showToast

class SuggestionFeedbackActivity : CommonVMActivity<ActivitySuggestionFeedbackBinding, SuggestionFeedbackActVM>(), View.OnClickListener {

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(binding.topbar.clRoot).statusBarDarkFont(true, 0.2f).init()
        binding.topbar.tvTopbarTitle.text = getString(R.string.mine_list_feedback)

        binding.btSubmit.setOnClickListener(this)
        binding.etSuggestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty: for example, "  " dims the button to 0.2.
                if (s?.trim().isNullOrEmpty()) {
                    binding.btSubmit.alpha = 0.2f
                } else {
                    binding.btSubmit.alpha = 1f
                }
            }
        })
    }

    override fun initVMObserve() {
        super.initVMObserve()

        // Success ends the screen, so no further submit can follow from here.
        mViewModel.requestSetFeedback.observe(this, Observer {
            showToast("提交成功")
            hideProgressDialog()
            finish()
        })
        mViewModel.handleErrorPage.observe(this, Observer {
            showToast(it.errorStr)
            hideProgressDialog()
        })
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        Tracker.onClick(v)
        if (v!!.id == R.id.bt_submit) {
            // Ignores rapid repeat taps, as judged by OnClickUtils.
            if (OnClickUtils.isOnDoubleClick()) return
            // Blocks a submit while the suggestion is empty, relying on the alpha value set by the
            // text watcher.
            if (binding.btSubmit.alpha != 1f) return
            val phone = binding.etPhone.text.toString()
            // The event is logged before the phone check, so an attempt rejected for a bad number
            // is still recorded.
            DataFinderFactrory.onEvent("me_feedback_detail_submit"){
                put("content1", binding.etSuggestion.text.toString())
                put("content2", phone)
            }
            // The phone number is optional: an empty field skips the check, while a non-empty one
            // must pass CommonUtils.isMobile.
            if (phone.isNotEmpty() && !CommonUtils.isMobile(phone)) {
                showToast("请输入正确的手机号码！")
                return
            }
            // Only one of the two observers in initVMObserve hides this dialog, depending on
            // whether the request succeeds or fails.
            showProgressDialog(false, "请稍等...")
            mViewModel.requestSetFeedback(binding.etSuggestion.text.toString(), phone)
        }
    }

    override fun setPageName()="建议反馈"
}
