/*
 * Shows an onboarding screen that loads the user's cycle data through GuideHomeActVM and turns it
 * into five animated cards of plan text. initView inflates five hidden cards and a hidden,
 * disabled start button, and initData asks the view model for data. The success observer hides the
 * error view and calls initUI, while the error observer shows the error view with a retry. initUI
 * fills the card texts according to which cycle part holds today, then startAnim fades the cards
 * in one by one, slides them into place and finally reveals and enables the start button. Pressing
 * the button opens the main screen and a notification-permission screen and closes this one.
 */
package com.caldania.zhushou.ui.activity

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.caldania.zhushou.R
import com.caldania.zhushou.databinding.ActivityGuideLoadingBinding
import com.caldania.zhushou.util.CommonUtils
import com.caldania.zhushou.viewmodel.GuideHomeActVM
import com.caldania.zhushou.widget.RoundShadowConstraintLayout
import com.caldania.zhushou.widget.piechart.PieChartDataUtil
import com.telrolin.common.base.mvvm.CommonVMActivity
import com.telrolin.common.sdk_expande.qmui.QMUIEmptyViewCustom
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.piechart.PieChartDatas
import com.zalravia.library_model.bean.EmptyPageBean

import java.time.LocalDate

import java.util.Calendar

/**
 * Cards in llContent are addressed by index: 0 holds the next-start prediction, 1 today's day
 * count, 2 the phase tip with two images, and 3 and 4 fixed text. initUI and itemAnim both rely on
 * this order.
 */
class GuideLoadingActivity : CommonVMActivity<
        ActivityGuideLoadingBinding,
        GuideHomeActVM>() {

    /**
     * Created on first access in initView, which inserts it into the root. Only the error observer
     * shows it, and the success observer hides it again.
     */
    val mEmptyView: QMUIEmptyViewCustom by lazy {
        QMUIEmptyViewCustom(this)
    }

    /**
     * Looks up a child by id, typed as the caller chooses; a mismatched type fails with a cast
     * error where the result is used.
     */
    private fun <T : View> getView(view: View, resourceId: Int): T {
        return view.findViewById(resourceId)
    }


    // item从0开始
    @SuppressLint("InflateParams")
    private fun addItemView(item: Int): View {
        // Inflated without a parent, so layout params on the item's root are dropped and llContent
        // gives it default ones.
        val view = LayoutInflater.from(this).inflate(R.layout.item_guide_loading, null)
        // Starts fully transparent; itemAnim fades it in later.
        view.alpha = 0f
        initRadius(getView(view, R.id.rcl))
        // Only the third card (item 2) shows the two images, which initUI fills by cycle part.
        getView<View>(view, R.id.iv1).visibility =
            if (item == 2) View.VISIBLE else View.GONE
        getView<View>(view, R.id.iv2).visibility =
            if (item == 2) View.VISIBLE else View.GONE

        Glide.with(this)
            .load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(getView<ImageView>(view, R.id.iv_head))
        return view
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(binding.flTitle)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // Index 2 sets the empty view's stacking order among the root's children; the root must
        // already hold at least two children or addView throws.
        binding.root.addView(mEmptyView, 2)

        // Creates five cards at indexes 0 to 4; initUI fills them by these indexes and itemAnim
        // fades them in this order.
        repeat(5) {
            val view = addItemView(it)
            binding.llContent.addView(view)   // 0 1 2 3 4
        }
        // Hidden, and off for touches, until the whole item chain has finished; startAnim then
        // fades it in and turns it on.
        binding.tvStart.alpha = 0f
        binding.tvStart.isEnabled = false
        binding.tvStart.setOnClickListener {
            DataFinderFactrory.onEvent("ob_record_plan_click")
            // MainActivity is started first and PushPermissionActivity second, so the permission
            // screen sits on top. finish removes this screen, so going back from there leads to
            // MainActivity.
            startActivity(Intent(this@GuideLoadingActivity, MainActivity::class.java).apply {
                putExtra(MainActivity.KEY_PARENT_POS, 0)
            })
            mStartActivity(
                PushPermissionActivity::class.java, mutableListOf(
                    PushPermissionActivity.KEY_COMMIT to "好的，请提醒我",
                    PushPermissionActivity.KEY_DESC to "以后的日子，我都会准时提醒你哦~\n再也不会忘了那几天！",
                    PushPermissionActivity.KEY_TITLE to "请放心开启通知",
                )
            )
            finish()
        }


        // 适配宽度小于360dp的屏幕
        if (CommonUtils.px2dip(this, CommonUtils.getScreenWidth(this)) < 360f) {
            // Screens narrower than 360dp get a 9dp top padding, and the other three sides of
            // llContent are set to 0.
            binding.llContent.setPadding(0, CommonUtils.dip2px(this, 9f).toInt(), 0, 0)
        }
    }

    override fun initVMObserve() {
        mViewModel.getHomePageDatas.observe(this, Observer {
            // Success hides any earlier error view before the cards are built from the pie chart
            // data.
            mEmptyView.visibility = View.GONE
            initUI(PieChartDataUtil.getPieChartDatas(it))
        })
        // On error the empty view is shown with a retry action that calls getHomePageDatas again,
        // whose result reaches the observer above.
        mViewModel.handleErrorPage.observe(this, Observer { bean: EmptyPageBean ->
            mEmptyView.show(bean.pageType, bean.errorStr) { mViewModel.getHomePageDatas() }
            mEmptyView.visibility = View.VISIBLE
        })
    }

    override fun initData() {
        // Starts the load; the result arrives through the observers registered in initVMObserve.
        mViewModel.getHomePageDatas()
    }

    override fun onBackPressed() {
        // super is not called, so the back key only logs and the screen stays open; leaving goes
        // through tvStart.
        Log.e("AAA", "点击了返回")
    }

    /**
     * Runs an 800ms fade from transparent to opaque. The translation starts and ends at the same
     * value, so the view is held offsetYDP dp below its place for the whole fade; startAnim later
     * slides it back to 0.
     */
    fun animator(view: View, offsetYDP: Float, listener: Animator.AnimatorListener) {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(
            view, "translationY",
            CommonUtils.dip2px(this, offsetYDP), CommonUtils.dip2px(this, offsetYDP)
        )
        val animatorSet = AnimatorSet()  // 动画集
        animatorSet.play(alphaAnimator).with(translationAnimator)
        animatorSet.duration = 800
        animatorSet.addListener(listener)
        animatorSet.start()
    }

    /**
     * Adapts a lambda to Animator.AnimatorListener and reacts only to the end event; the other
     * callbacks do nothing.
     */
    class AnimatorEndListener(var listener: () -> Unit) : Animator.AnimatorListener {
        /**
         * The framework also reports the end after a cancel, so the lambda runs in that case too.
         */
        override fun onAnimationEnd(animation: Animator) {
            listener.invoke()
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }

    /**
     * Fills the card texts from the cycle part that holds today, then starts the animation.
     */
    private fun initUI(datas: HomePageDatas) {
        val today = PieChartDataUtil.dateToStr(LocalDate.now())
        var partId = 0
        var currentPartDatas: PieChartDatas? = null
        // Looks for the part whose dateList contains today's date string, and each part needs a
        // non-null dateList or the !! throws. return@forEach leaves only the current inner lambda
        // call, so the scan goes on and a later matching part would replace these values. With no
        // match, partId stays 0 and currentPartDatas stays null.
        datas.pieChartDatas?.forEach {
            it.dateList!!.forEach { day ->
                if (today == day.dateStr) {
                    partId = it.partId ?: 0
                    currentPartDatas = it
                    return@forEach
                }
            }
        }
        // 按纪元日计算，跨年时天数仍正确
        val epochDayPreEnd = PieChartDataUtil.strToDate(datas.prePeriodEnd ?: "").toEpochDay()
        val epochDayBeginDate =
            PieChartDataUtil.strToDate(datas.periodStart ?: "").toEpochDay()
        val epochDayPeriodEnd = PieChartDataUtil.strToDate(datas.periodEnd ?: "").toEpochDay()
        val epochDayToday = PieChartDataUtil.strToDate(today).toEpochDay()
        // Period: today minus the start, plus 1, so the start day counts as day 1; for example,
        // start 98 and today 100 give day 3.
        if (partId == PieChartDatas.PART_ID_PERIOD) {
            getView<TextView>(binding.llContent.getChildAt(1), R.id.tv).also { tv ->
                tv.append(getSpan("今天是你经期第", R.color.base_text_color_black_1e1e))
                tv.append(
                    getSpan(
                        (epochDayToday - epochDayBeginDate + 1).toString(),
                        R.color.themeColor
                    )
                )
                tv.append(getSpan("天", R.color.base_text_color_black_1e1e))
            }
            getView<TextView>(binding.llContent.getChildAt(2), R.id.tv).also { tv ->
                tv.append(getSpan("经期第", R.color.base_text_color_black_1e1e))
                // The range end is the day count of the matched part; currentPartDatas was set
                // together with partId.
                tv.append(getSpan("1~${currentPartDatas?.dateList?.size}", R.color.themeColor))
                tv.append(
                    getSpan(
                        "天是你的生理呵护期，此时身体虚弱，记得补充水分和营养",
                        R.color.base_text_color_black_1e1e
                    )
                )
            }
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv1)
                .setImageResource(R.mipmap.ic_ob_jq_image2)
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv2)
                .setImageResource(R.mipmap.ic_ob_jq_image3)
        } else if (partId == PieChartDatas.PART_ID_BEAUTY) {
            // After the period there is no +1, so the day after periodEnd is day 1; for example,
            // periodEnd 120 and today 125 give day 5.
            getView<TextView>(binding.llContent.getChildAt(1), R.id.tv).also { tv ->
                tv.append(getSpan("今天是你经后第", R.color.base_text_color_black_1e1e))
                tv.append(
                    getSpan(
                        "${epochDayToday - epochDayPeriodEnd}",
                        R.color.themeColor
                    )
                )
                tv.append(getSpan("天", R.color.base_text_color_black_1e1e))
            }
            getView<TextView>(binding.llContent.getChildAt(2), R.id.tv).also { tv ->
                tv.append(getSpan("经后第", R.color.base_text_color_black_1e1e))
                tv.append(getSpan("1~${currentPartDatas?.dateList?.size}", R.color.themeColor))
                tv.append(getSpan("天是你的黄金美容期，此时护肤美容，效率提高", R.color.base_text_color_black_1e1e))
                tv.append(getSpan("50%", R.color.themeColor))
            }
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv1)
                .setImageResource(R.mipmap.ic_ob_mr_image2)
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv2)
                .setImageResource(R.mipmap.ic_ob_mr_image3)
        } else if (partId == PieChartDatas.PART_ID_SPORT) {
            // Counts from periodEnd the same way as the beauty branch.
            getView<TextView>(binding.llContent.getChildAt(1), R.id.tv).also { tv ->
                tv.append(getSpan("今天是你经后第", R.color.base_text_color_black_1e1e))
                tv.append(
                    getSpan(
                        "${epochDayToday - epochDayPeriodEnd}",
                        R.color.themeColor
                    )
                )
                tv.append(getSpan("天", R.color.base_text_color_black_1e1e))
            }
            getView<TextView>(binding.llContent.getChildAt(2), R.id.tv).also { tv ->
                tv.append(getSpan("经后第", R.color.base_text_color_black_1e1e))
                tv.append(getSpan("1~${currentPartDatas?.dateList?.size}", R.color.themeColor))
                tv.append(getSpan("天是你的黄金减脂期，此时健身减脂，效率提高", R.color.base_text_color_black_1e1e))
                tv.append(getSpan("50%", R.color.themeColor))
            }
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv1)
                .setImageResource(R.mipmap.ic_ob_jz_image2)
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv2)
                .setImageResource(R.mipmap.ic_ob_jz_image3)
        } else if (partId == PieChartDatas.PART_ID_PRE) {
            // Counts down to prePeriodEnd including today: prePeriodEnd 140 and today 138 give 3,
            // and prePeriodEnd itself gives 1.
            getView<TextView>(binding.llContent.getChildAt(1), R.id.tv).also { tv ->
                tv.append(getSpan("今天是你经前第", R.color.base_text_color_black_1e1e))
                tv.append(
                    getSpan(
                        "${epochDayPreEnd - epochDayToday + 1}",
                        R.color.themeColor
                    )
                )
                tv.append(getSpan("天", R.color.base_text_color_black_1e1e))
            }
            getView<TextView>(binding.llContent.getChildAt(2), R.id.tv).also { tv ->
                tv.append(getSpan("经前第", R.color.base_text_color_black_1e1e))
                tv.append(getSpan("1~${currentPartDatas?.dateList?.size}", R.color.themeColor))
                tv.append(
                    getSpan(
                        "天是你的经前稳定期，此时调整饮食和运动，避开经前综合征",
                        R.color.base_text_color_black_1e1e
                    )
                )
            }
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv1)
                .setImageResource(R.mipmap.ic_ob_jqq_image2)
            getView<ImageView>(binding.llContent.getChildAt(2), R.id.iv2)
                .setImageResource(R.mipmap.ic_ob_jqq_image3)
        }
        // The predicted next start is the day after prePeriodEnd, shown as "MM月dd日". When
        // prePeriodEnd is null, nextStart is null and only the surrounding text is shown.
        val nextStart =
            datas.prePeriodEnd?.let {
                val calendar = Calendar.getInstance()
                calendar.time = DateUtil.getDateFromStr("yyyy-MM-dd", it)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                DateUtil.getStrFromDate("MM月dd日", calendar.time)
            }
        getView<TextView>(binding.llContent.getChildAt(0), R.id.tv).also {
            it.append(getSpan("预测你的下次经期从", R.color.base_text_color_black_1e1e))
            nextStart?.apply {
                // Strips only a leading zero of the month, so "03月05日" becomes "3月05日" while the
                // day keeps its zero.
                val nextStartText: String = if (startsWith("0")) {
                    substring(1)
                } else {
                    this
                }
                it.append(getSpan(nextStartText, R.color.themeColor))
            }
            it.append(getSpan("开始", R.color.base_text_color_black_1e1e))
        }
        getView<TextView>(binding.llContent.getChildAt(3), R.id.tv).also {
            // Cards 3 and 4 are set with text = and so replace their content instead of appending.
            it.text = "一个月分为经期、黄金美容期、黄金减脂期和经前期"
        }
        getView<TextView>(binding.llContent.getChildAt(4), R.id.tv).also {
            it.text = "每个周期快到的时候，我都会提前通知你哦~"
        }
        // Runs after every text is set, so each card fades in with its content.
        startAnim()
    }

    /**
     * Colors the whole string. TextView.append keeps each piece's span, so one line can mix black
     * and theme color. INCLUSIVE_EXCLUSIVE extends the color to text inserted at the start but not
     * at the end.
     */
    private fun getSpan(text: String, colorId: Int): SpannableString {
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@GuideLoadingActivity, colorId)),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * After the last card fades in, all cards slide together from their held offsets to 0 over
     * 1000ms while tvStart fades in. Only when tvStart's fade ends does the title change and the
     * button become clickable.
     */
    private fun startAnim() {
        itemAnim(0) {
            for (child in binding.llContent.children) {
                // Reads the offset that itemAnim stored in each tag. The chain has visited every
                // index by now, and the cast throws if a tag is missing.
                ObjectAnimator.ofFloat(child, "translationY", CommonUtils.dip2px(this, child.tag as Float), 0f).setDuration(1000).start()
            }
            animator(binding.tvStart, 0f, AnimatorEndListener {
                binding.tvTitle.text = "计划已生成"
                binding.tvStart.isEnabled = true
            })
        }
    }

    /**
     * Fades one card, waits for its end, then recurses to the next. After the last index
     * (childCount - 1, here 4) it calls listener once. Card i is held 8*i dp low, so card 4 sits
     * at 32dp, making a staircase that startAnim flattens.
     */
    private fun itemAnim(item: Int, listener: () -> Unit) {
        // Stored as Float so startAnim can reuse the same offset for its slide.
        binding.llContent.getChildAt(item).setTag(8f * item)
        animator(binding.llContent.getChildAt(item), 8f * item, AnimatorEndListener {
            if (item < binding.llContent.childCount - 1) {
                itemAnim(item + 1, listener)
            } else {
                listener.invoke()
            }
        })
    }

    private fun initRadius(view: RoundShadowConstraintLayout) {
        // The radius is converted from 6dp with dip2px, while offsetY is passed as 2 unchanged;
        // the shadow and background are set before init is called.
        view.shadowRadius = CommonUtils.dip2px(view.context, 6f)
        view.shadowAlpha = 0.28f
        view.offsetY = 2f
        view.shadowColor = Color.parseColor("#A1B3CC")
        view.bgdColor = Color.WHITE
        view.init(8f, 16f, 16f, 16f)
    }

    /**
     * Fixed view event name; the click on tvStart sends the matching ob_record_plan_click.
     */
    override fun setDataFinderViewEvent(): String {
        return "ob_record_plan_view"
    }

    override fun setPageName(): String {
        return "生成计划"
    }


}
