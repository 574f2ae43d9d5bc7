/*
 * Keeps the user's guide progress as one TargetBean saved as JSON under a single SharedPreferences
 * key, written with Gson and read back with fastjson. Every method re-reads storage instead of
 * caching, and the checks and the getter derive their answers from the stored currentStep.
 */
package com.caldania.zhushou.util.guide

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.telrolin.common.CommonApplication
import com.telrolin.common.util.GsonUtils
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.SharedPreferencesUtils
import com.telrolin.library_model.bean.TargetBean

class GuideDataUtil {
    /**
     * 获取用户步骤标记
     */
    fun getGuideInfo(): TargetBean?{
        var guideInfoJson=SharedPreferencesUtils.getString(CommonApplication.commonAppContext,
            SharedPreferencesUtils.SP_Key_GUIDEINFO,"")
        return  if(GsonUtils.isJson(guideInfoJson))JSON.parseObject(guideInfoJson,TargetBean::class.java)
        else null
    }

    /**
     * 存储用户的步骤标记
     */
    fun setGuideInfo(bean:TargetBean){
        return  SharedPreferencesUtils.saveString(CommonApplication.commonAppContext,
            SharedPreferencesUtils.SP_Key_GUIDEINFO,Gson().toJson(bean))
    }

    /**
     * 是否已完成引导
     */
    fun isFinishGuide():Boolean{
        val guideInfo=getGuideInfo()
        LogUtil.d("GuideDataUtil:isFinshGuide:${guideInfo?.currentStep == guideInfo?.step?.lastOrNull()?:99999}")
        // Elvis binds tighter than ==, so currentStep is compared with the last step or 99999;
        // with nothing stored, null never equals 99999, which gives false.
        return guideInfo?.currentStep == guideInfo?.step?.lastOrNull()?:99999
    }

    /**
     * 是否继续引导
     * 当前步骤大于0则继续引导  0则不用
     */
    fun isContinueGuide(): Boolean{
        val guideInfo=getGuideInfo()
        LogUtil.d("GuideDataUtil:isContinueGuide:${guideInfo?.currentStep?:-1 > 0}")
        // This parses as (currentStep ?: -1) > 0, so a missing record and step 0 both mean no
        // continuation.
        return guideInfo?.currentStep?:-1 > 0
    }

    /**
     * 存储当前步骤完成
     */
    fun setCurrentFinishedStep(step:Int){
        // With nothing stored, this seeds a bean with steps 1, 2, 3 and reads it back, so storing
        // 3 afterwards makes isFinishGuide true.
        val guideInfo=getGuideInfo()?:GuideDataUtil().apply { setGuideInfo(TargetBean().apply {this.step = listOf(1,2,3) }) }.getGuideInfo()
        guideInfo?.apply { currentStep=step }
        guideInfo?.apply { setGuideInfo(guideInfo) }
        LogUtil.d("GuideDataUtil:setCurrentStep:${step}")
    }

    /**
     * 当前步骤完成
     */
    fun getCurrentFinishedStep():Int{
        val guideInfo=getGuideInfo()
        LogUtil.d("GuideDataUtil:getCurrentStep:${guideInfo?.currentStep?:-1}")
        return guideInfo?.currentStep?:-1
    }

}
