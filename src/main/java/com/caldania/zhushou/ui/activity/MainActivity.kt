/*
 * Hosts the app's main screen: four tab fragments in a ViewPager, with a custom bottom navigation
 * bar bound to the pager. initView builds the fragment list, adapter and navigation, then calls
 * selectCurrent with the launch intent; onNewIntent calls it again for later intents. Navigation
 * taps send analytics events and switch pages without animation. EventBus messages update the tab
 * badge numbers. Back presses either show a hint toast or move the task to the background and exit
 * shortly after.
 */
package com.caldania.zhushou.ui.activity

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caldania.zhushou.R
import com.caldania.zhushou.adapter.MainViewPagerAdapter
import com.caldania.zhushou.ui.fragment.MainHabitFragment
import com.caldania.zhushou.ui.fragment.MainHomeFragment
import com.caldania.zhushou.ui.fragment.MainMineFragment
import com.caldania.zhushou.ui.fragment.MainRecordFragment
import com.caldania.zhushou.viewmodel.MainActVM
import com.quatatec.getui.GTFactory
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.util.ActivityUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.OnClickUtils
import com.telrolin.common.util.showToast
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory
import com.telrolin.library_model.enum_.BottomNavType
import com.telrolin.library_model.eventBus.EventRefreshMainTipNum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.caldania.zhushou.databinding.ActivityMainBinding

class MainActivity : CommonVMActivity<ActivityMainBinding, MainActVM>(),ViewPager.OnPageChangeListener{

    private var mAdapter: MainViewPagerAdapter? = null
    /**
     * Assigned in initView. selectCurrent casts index 2 to MainRecordFragment, so the order in
     * which fragments are added must stay fixed.
     */
    private lateinit var mFragmentList: ArrayList<Fragment>
    /**
     * Intent extra names read by selectCurrent. The setters are private, so other classes can read
     * these keys but not change them.
     */
    companion object {
        var KEY_PARENT_POS = "ParentPos"
            private set
        var KEY_CHILD_POS = "ChildPos"
            private set
    }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        binding.vpMainPager.setCurrentItem(item.itemId, false)
        return@OnNavigationItemSelectedListener true
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun setPageName(): String {
        return "首页"
    }

    override fun EventBusEnabled(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // 清除角标
        GTFactory.setHWBadgeNum(this, 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initNavigation()
        // The list order sets the page positions 0 to 3. The titles and icons in initNavigation,
        // the position branches in the selection listener, and BottomNavType ordinals in
        // changeSelectTab all assume this order.
        mFragmentList = ArrayList<Fragment>()
        mFragmentList.add(MainHomeFragment())
        mFragmentList.add(MainHabitFragment())
        mFragmentList.add(MainRecordFragment())
        mFragmentList.add(MainMineFragment())
        mAdapter = MainViewPagerAdapter(this, mFragmentList)
        binding.vpMainPager.addOnPageChangeListener(this)
        binding.vpMainPager.adapter = mAdapter
        // Setting the limit to the adapter count keeps every page retained instead of destroyed
        // when it is off screen.
        binding.vpMainPager.offscreenPageLimit = mAdapter!!.count
        binding.navigation.bindViewPager(binding.vpMainPager)

        // Passing create = true selects only the parent page, so the record sub-page routing is
        // skipped during creation.
        selectCurrent(true, intent)
    }

    private fun initNavigation() {
        //设置选中与未选中状态的颜色
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),    //选中状态
            intArrayOf()  //未选中状态
        )
        val colors = intArrayOf(mGetColor(R.color.themeColor), mGetColor(R.color.base_text_color_gray_a5a5))
        val csl = ColorStateList(states, colors)
        // Both values come from marginSpacer's top margin. For example, a 10px margin gives margin
        // = 40f and top = 10f. If the layout params are not MarginLayoutParams, both become 0f.
        val margin = ((binding.marginSpacer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0) *4F
        val top = ((binding.marginSpacer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0) * 1F
        val list = arrayListOf<Int>(
            R.drawable.sel_main_bottom_nav_home,
            R.drawable.sel_main_bottom_nav_habit,
            R.drawable.sel_main_bottom_nav_record,
            R.drawable.sel_main_bottom_nav_mine
        )
        binding.navigation.init(margin,top, list, csl, arrayListOf(
            getString(R.string.title_home),
            getString(R.string.title_course),
            getString(R.string.title_record),
            getString(R.string.title_mine)))

        // The position picks the tab name for the UMeng event and the DataFinder event type. A
        // position outside 0 to 3 sends an empty string for both, but the pager is still set to
        // that position.
        binding.navigation.onSelectedListener = ({ position ->
            UMFactrory.onEvent(
                "Bottom_tab", mapOf("TabName" to when (position) {
                    0 -> getString(R.string.title_home)
                    1 -> getString(R.string.title_course)
                    2 -> getString(R.string.title_record)
                    3 -> getString(R.string.title_mine)
                    else -> ""
                })
            )
            var type = when(position){
                0 -> "home_click"
                1 -> "habit_click"
                2 -> "record_click"
                3 -> "me_click"
                else -> ""
            }
            DataFinderFactrory.onEvent(type)
            binding.vpMainPager.setCurrentItem(position, false)
        })
    }

    var perms:Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

    //调整icon大小
    private fun adjustNavigationIcoSize(navigation: BottomNavigationView) {
        // The cast assumes the first child of the BottomNavigationView is its menu view; any other
        // child type throws ClassCastException.
        var menuView = navigation.getChildAt(0) as BottomNavigationMenuView
        val ItemCount = menuView.childCount
        for (i in 0..ItemCount-1) {
            // 初始化导航栏中的ImageView（就是tab上的图标）
            var iconView = menuView.getChildAt(i).findViewById<View>(com.google.android.material.R.id.icon)
            // 获取对应的LayoutParams
            val layoutParams = iconView.layoutParams
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            // 调整单位
            layoutParams.height =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, displayMetrics).toInt()
            layoutParams.width =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, displayMetrics).toInt()
            // 设置大小
            iconView.setLayoutParams(layoutParams)
        }
    }

    /**
     * Runs when this existing instance receives a new intent. create defaults to false here, so a
     * record sub-page can be selected.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d("onNewIntent")
        selectCurrent(intent = intent)
    }

    private fun selectCurrent(create: Boolean = false, intent: Intent?) {
        // A null intent or a missing extra yields -1, which means "leave the current selection
        // unchanged".
        var parentIndex: Int = intent?.getIntExtra(KEY_PARENT_POS, -1) ?: -1
        var childIndex: Int = intent?.getIntExtra(KEY_CHILD_POS, -1) ?: -1
        LogUtil.d("parentIndex:" + parentIndex + "  childIndex:" + childIndex + "  create:" + create)
        if (parentIndex != -1) {
            binding.vpMainPager.setCurrentItem(parentIndex, false)
        }
        // Sub-page routing happens only when the parent index is 2 (the record tab), a child index
        // was supplied, and the call is not from initView. The whole intent is forwarded to the
        // fragment.
        if (parentIndex == 2 && childIndex != -1 && create == false) {
            //记录tab
            (mFragmentList[2] as MainRecordFragment).selectCurrent(intent)
        }
    }

    /**
     * tab切换
     */
    public fun changeSelectTab(tabType: BottomNavType) {
        // Uses the enum ordinal as the page index, so BottomNavType's order must match
        // mFragmentList. Unlike the other switches, this one uses the pager's default smooth
        // scrolling.
        binding.vpMainPager.setCurrentItem(tabType.ordinal)
    }

    override fun initData() {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Runs on the main thread because it updates views. event.pos selects the tab and event.num is
     * the badge count shown on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventRefreshMainTipNum) {
        binding.navigation.setTipNum(event.pos,event.num)
    }

    override fun onBackPressed() {
        // The app only exits when canExitApp() allows it; otherwise the "press again" hint is
        // shown.
        if (OnClickUtils.canExitApp()) {
            // Moves the task to the background first. The exit is then posted on the decor view to
            // run 300 ms later.
            moveTaskToBack(false)//应用退到后台
            window.decorView.postDelayed({
                ActivityUtil.exitApp()
            }, 300)
        } else {
            showToast("再按一次退出" + resources.getString(R.string.app_name))
        }
    }

    /**
     * Removes the page listener and clears the adapter before super.onDestroy, so the pager no
     * longer refers to this activity or its fragments.
     */
    override fun onDestroy() {
        binding.vpMainPager.removeOnPageChangeListener(this)
        binding.vpMainPager.adapter = null
        super.onDestroy()
    }

}
