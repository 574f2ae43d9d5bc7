/*
 * Runs the guide steps for the chosen target one fragment at a time and stores progress through
 * GuideDataUtil. initData sends the user to target selection when there is no guide info, fills in
 * default steps, then shows the next step. finishStep records a step and moves on. Reaching the
 * plan step, or the end of the list, marks that step finished and opens GuideLoadingActivity.
 */
package com.caldania.zhushou.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.caldania.zhushou.databinding.ActivityGuideFlowBinding
import com.caldania.zhushou.ui.fragment.GuideStepAddPeriod
import com.caldania.zhushou.ui.fragment.GuideStepBirth
import com.caldania.zhushou.util.guide.GuideDataUtil
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.telrolin.common.base.mvvm.CommonVMActivity

/**
 * 引导流程：按所选目标的步骤依次展示，每完成一步都记入引导进度，重启后从下一步继续
 */
class GuideFlowActivity : CommonVMActivity<ActivityGuideFlowBinding, GuideHomeActVM>() {

    companion object {
        //出生年份
        const val STEP_BIRTH = 1

        //最近一次经期
        const val STEP_ADD_PERIOD = 2

        //生成计划
        const val STEP_PLAN = 3

        //目标没有给出步骤时的默认步骤
        private val DEFAULT_STEPS = listOf(STEP_BIRTH, STEP_ADD_PERIOD, STEP_PLAN)
    }

    private val mGuideDataUtil = GuideDataUtil()

    //正在展示的步骤
    private var mCurrentStep = -1

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val guideInfo = mGuideDataUtil.getGuideInfo()
        //还没有选择目标，先去选择目标，选好后会再打开本页
        if (guideInfo == null) {
            mStartActivity(GuideTargetActivity::class.java)
            finish()
            return
        }
        // Without a step list isFinishGuide never becomes true, so the default steps are stored.
        if (guideInfo.step.isNullOrEmpty()) {
            guideInfo.step = DEFAULT_STEPS
            mGuideDataUtil.setGuideInfo(guideInfo)
        }
        showNextStep()
    }

    /**
     * The next step is the one after the last finished step in the stored list. With no finished
     * step (or one not in the list) the first step is shown.
     */
    private fun showNextStep() {
        // initData has already replaced a null or empty step list, so last() below has an element.
        val steps = mGuideDataUtil.getGuideInfo()?.step ?: DEFAULT_STEPS
        // With steps [1, 2, 3], finished step 1 is at index 0, so step 2 comes next. Finished step
        // 3 gives index 3, past the end, so getOrNull yields null.
        val nextStep = steps.getOrNull(steps.indexOf(mGuideDataUtil.getCurrentFinishedStep()) + 1)
        mCurrentStep = nextStep ?: steps.last()
        when (nextStep) {
            STEP_BIRTH -> showFragment(GuideStepBirth())
            STEP_ADD_PERIOD -> showFragment(GuideStepAddPeriod())
            else -> {
                //到达生成计划即完成引导
                mGuideDataUtil.setCurrentFinishedStep(mCurrentStep)
                mStartActivity(GuideLoadingActivity::class.java)
                finish()
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        // commitAllowingStateLoss does not throw when the activity's state is already saved,
        // though the change may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(binding.flGuideContent.id, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * 步骤完成，记录进度并进入下一步
     * A result delivered more than once for the same step is handled only the first time.
     */
    fun finishStep(step: Int) {
        // showNextStep moves mCurrentStep on, so a repeat call with the old step no longer
        // matches.
        if (step != mCurrentStep) return
        mGuideDataUtil.setCurrentFinishedStep(step)
        showNextStep()
    }

    override fun setPageName(): String = "引导流程"
}
