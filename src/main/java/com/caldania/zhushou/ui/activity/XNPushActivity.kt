/*
 * Opens when a push notification is tapped, acts only as a pass-through screen, and finishes right
 * away. It clears the badge and loads the intent's push payload into the shared GTData store. It
 * then reports the click back to the push service and reads the notification title and the extras.
 * Links that start with the in-app prefix are mapped by thisApp to an ARouter page with tab
 * positions. Any other link goes through thisWeb to the scheme router.
 */
package com.caldania.zhushou.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.caldania.zhushou.databinding.ChartMarkerViewBinding
import com.caldania.zhushou.viewmodel.XNPushActVM
import com.quatatec.getui.GTData
import com.quatatec.getui.GTFactory
import com.quatatec.getui.GTUtil
import com.telrolin.common.CommonApplication
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.factory.RouteFactory
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.bean.PushData

class XNPushActivity : CommonVMActivity<ChartMarkerViewBinding,XNPushActVM>() {

    /**
     * Prefix that marks a link as an in-app page; the page name is the text after the first '='.
     */
    private val THISAPP="native://launchapp?path="
    private val TAG = XNPushActivity::class.java.name

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvMarker.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        GTFactory.setHWBadgeNum(this,0)
        // Must run before any GTData read below, since it fills the store from this intent.
        GTUtil.formatData(this,intent)
        Log.e("AAA", Gson().toJson(GTData.getInstance().data))
        // Reports the click with the ids from the payload; a missing task or message id becomes an
        // empty string and a missing action id becomes 0.
        GTFactory.sendFeedbackMessage(
            this,
            GTData.getInstance().remove("taskid")?:"",
            GTData.getInstance().remove("messageid")?:"",
            (GTData.getInstance().remove("actionid")?:"0").toInt())
        //获取推送数据
        val pushMessage = Gson().fromJson(
            GTData.getInstance().remove("notification"), Map::class.java)
            //获取title
        val pushName=(pushMessage?.get("title")?:"UN_KNOW").toString()
        // Stays null if extras are absent or are not valid PushData JSON, and both cases then take
        // the non-app branch below.
        var pushData: PushData?=null
        try {
            pushData=Gson().fromJson(GTData.getInstance().remove("extras"),PushData::class.java)
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Missing data, a missing url or a url without the in-app prefix all count as non-app
        // links and are tracked with habit_type UN_KNOW.
        if(pushData?.url==null||pushData.url?.startsWith(THISAPP)==false){
            DataFinderFactrory.onEvent(
                "click_notification"
            ){
                put("habit_type","UN_KNOW")
                put("habit_name",pushName)
            }
            UMFactrory.onEvent("Push_Click1",
                mapOf("Name" to pushName)
            )
            // With a null url nothing opens and the activity simply finishes.
            thisWeb(pushData?.url)
        }else{
            var naviPath:String?=null
            try {
                naviPath=pushData.url?.split("=")?.get(1)
                DataFinderFactrory.onEvent(
                    "click_notification"
                ){
                    put("habit_type",naviPath)
                    put("habit_name",pushName)
                }
                UMFactrory.onEvent("Push_Click1",
                    mapOf("Name" to pushName)
                )
                thisApp(naviPath)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Runs on every path, so this screen never stays visible.
        finish()
    }

    override fun initData() {

    }

    override fun setPageName(): String {
        return "跳转通知"
    }

    private fun thisWeb(navi:String?){
        // Only a non-null url is handed to the scheme router.
        navi?.apply {
            RouteFactory.goPageWithScheme(this)
        }
    }

    /**
     * Maps a page name to an ARouter path plus MainActivity tab indexes. The parent position picks
     * the main tab and the child position the sub-tab, so analysisPage and homeCalendarPage share
     * tab 2 but open sub-tabs 1 and 0. An unmatched name leaves destination null and extras empty.
     */
    private fun thisApp(navi:String?){
        var destination:String?=null
        val extras=Bundle()
        when(navi){
            "habitPage"->{
                destination="/app/main"
                extras.putInt(MainActivity.KEY_PARENT_POS,1)
            }
            "analysisPage"->{
                destination="/app/main"
                extras.putInt(MainActivity.KEY_PARENT_POS,2)
                extras.putInt(MainActivity.KEY_CHILD_POS,1)
            }
            "minePage"->{
                destination= "/app/main"
                extras.putInt(MainActivity.KEY_PARENT_POS,3)
            }
            "moodChickenSoupPage"->{
                destination="/app/habit"
            }
            "homeCalendarPage"->{
                destination="/app/main"
                extras.putInt(MainActivity.KEY_PARENT_POS,2)
                extras.putInt(MainActivity.KEY_CHILD_POS,0)
            }
            "homeCyclePage"->{
                destination="/app/main"
                extras.putInt(MainActivity.KEY_PARENT_POS,0)
            }
        }
        try {
            // Navigation starts from the application context, so NEW_TASK is needed to launch an
            // activity, and CLEAR_TOP closes whatever sits above an existing instance of the
            // target.
            ARouter.getInstance().build(destination)
                .withFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                ).with(extras)
                .navigation(CommonApplication.commonAppContext, object : NavCallback(){
                    override fun onArrival(postcard: Postcard?) {
                        Log.e("AAA","====== success")
                    }

                    override fun onLost(postcard: Postcard?) {
                        Log.e("AAA","====== error")
                    }
                })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
