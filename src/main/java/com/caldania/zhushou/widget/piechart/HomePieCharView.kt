/*
 * Draws a ring of day cells split into coloured parts with four known ids, and turns a tap on the
 * ring into a chosen day. setDatas stores the parts and counts their dates. setSelectDay marks
 * which part holds the chosen date. onDraw lays every part clockwise from the top: unselected
 * parts become thin gradient arcs with small labels, and the selected part becomes a wide arc with
 * day and weekday labels. While drawing, each date gets an angular range measured clockwise from
 * the top. getClickSweep maps a touch onto that same scale and reports the matching date through
 * OnSelectDay, using the ranges from the last draw.
 */
package com.caldania.zhushou.widget.piechart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.caldania.zhushou.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.util.DateUtil
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.library_model.bean.HomePageDatas
import com.telrolin.library_model.bean.piechart.PieChartBean
import com.telrolin.library_model.bean.piechart.PieChartDatas

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlin.math.atan2
import kotlin.math.pow

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Square custom view. All drawing happens with the canvas origin moved to the view centre. Angles
 * follow the Canvas arc convention: 0° at three o'clock, growing clockwise.
 */
class HomePieCharView  : View {



    /**
     * Side length of the square view, set in onMeasure. onDraw and getClickSweep derive the centre
     * and the ring radius from it.
     */
    private var viewSize = 0

    private var mBgBeautyGoldenPaint: Paint? = null

    /**
     * The sweep gradients are shared with the selected-part paint: drawParts rotates each one to
     * its part's start and may assign it to mBgSelectPartPaint.
     */
    var shaderBeauty: SweepGradient? = null

    private var mBgSportGoldenPaint:Paint? = null
    private var mTextSelectedCurrentDayPaint: Paint? = null
    private var mTextNormalCurrentDayPaint: Paint? = null

    private var mBgCurrentDayPaint: Paint? = null
    private var mTextSelectWeekPaint: Paint? = null


    private var mTextSelectDatePaint: Paint? = null


    var shaderSport: SweepGradient? = null

    private var mTextNormalDatePaint: Paint? = null
    private var mTextBigCurrentDayPaint: Paint? = null

    private var mTextBigDatePaint: Paint? = null

    private var mBgSelectPartPaint: Paint? = null
    private var mBgSelectDayPaint: Paint? = null

    var shaderPeriod: SweepGradient? = null



    private var mBgPrePeriodPaint: Paint? = null



    var shaderPrePeriod: SweepGradient? = null

    private var mBgPeriodPaint: Paint? = null
    private var mTextBigWeekPaint: Paint? = null

    private var mDatas: HomePageDatas? = null


    /**
     * Indexed by DayOfWeek.value - 1, so Monday (value 1) maps to index 0 and Sunday (value 7)
     * maps to index 6.
     */
    val weeksDayChinese: ArrayList<String> = arrayListOf(
        "一",
        "二",
        "三",
        "四",
        "五",
        "六",
        "日"
    )

    /**
     * When true, initView adds a grey background and the draw methods outline their text boxes. As
     * a constant false val, these branches do not run.
     */
    val showRect = false

    /**
     * Each gradient's first and last stops are equal, so the colour stays continuous where a sweep
     * gradient wraps from 360° back to 0°.
     */
    val prePeriodColors = intArrayOf(
        Color.parseColor("#FFD0AC"),
        Color.parseColor("#FFA979"),
        Color.parseColor("#FFD0AC")
    )
    val periodColors = intArrayOf(
        Color.parseColor("#FF729C"),
        Color.parseColor("#FFC4C7"),
        Color.parseColor("#FF729C")
    )
    val beautyGoldenColors = intArrayOf(
        Color.parseColor("#F5CFFF"),
        Color.parseColor("#B49DFF"),
        Color.parseColor("#F5CFFF")
    )
    val movementGoldenColors = intArrayOf(
        Color.parseColor("#91F3FF"),
        Color.parseColor("#87D1FF"),
        Color.parseColor("#91F3FF")
    )

    /**
     * Id of the part drawn wide. setSelectDay overwrites it, and so does any part flagged
     * isChecked when drawParts runs.
     */
    var mSelectPartId = PieChartDatas.PART_ID_PERIOD

    /**
     * Id of the part holding today's date, filled in by drawParts. It stays -1 while no part
     * contains today.
     */
    var mCurrentPartId = -1

    //从顶部开始画
    private var mStartAngle = 270.0f

    /**
     * Total number of dates across all parts, recomputed by initParams. Each part's sweep is its
     * share of this count times 360°.
     */
    private var mTotalSize: Int = 0

    private var mCellSweep: Float = 0.toFloat()

    /**
     * The label helpers rotate the canvas by an angle and then step along +y, which at 0° rotation
     * points down, i.e. arc angle 90°. Subtracting this 90° first puts a label at the intended arc
     * angle. Example: 270 - 90 = 180, and rotating 180° then stepping down lands at the top.
     */
    private val mTextOffsetSweep = 90.0f

    /**
     * Captured once when the view is built; every check against today compares with this date.
     */
    private val mCurrentDate = LocalDate.now()
    /**
     * Selected date in yyyy-MM-dd form, matched as a string against each bean's dateStr.
     */
    private var mSelectDate = dateToStr(LocalDate.now())

    /**
     * Ring thickness of unselected parts. getClickSweep uses half of the wider selected stroke as
     * the inner edge of its touch band.
     */
    private var normalStrokeWidth = AutoSizeUtils.dp2px(context,22f).toFloat()
    private var selectStrokeWidth = AutoSizeUtils.dp2px(context,47f).toFloat()

    var mRadius = 0f
    /**
     * Marker drawn under the selected day. It is decoded in initView, and drawSelectDayText needs
     * it to be non-null.
     */
    private var bitmap: Bitmap? = null
    fun getBitmap():Bitmap?{
        return bitmap
    }

    fun setBitmap(bitmap: Bitmap?){
        this.bitmap = bitmap
    }

    var mDrawRectf = RectF()

    val datas: HomePageDatas?
        get() = mDatas

    // Own JVM names so they do not clash with the getters of `datas` and `mSelectPartId`
    @JvmName("loadDatas")
    fun getDatas(): HomePageDatas? = mDatas

    @JvmName("loadMSelectPartId")
    fun getMSelectPartId(): Int = mSelectPartId

    /**
     * Stores the converted data and recounts the dates. It does not request a redraw itself, so
     * the view refreshes on the next setSelectDay or invalidate.
     */
    fun setDatas(datas: HomePageDatas) {
        mDatas = PieChartDataUtil.getPieChartDatas(datas)
        initParams()
    }

    /**
     * Sums the sizes of all dateLists, counting a null list as 0. Example: parts of 5, 9, 7 and 7
     * dates give mTotalSize 28.
     */
    fun initParams() {
        mTotalSize = 0
        mCellSweep = 0f
        mDatas?.pieChartDatas?.let { listPieCharDatas ->
            for (pieChartDatas in listPieCharDatas) {
                mTotalSize += pieChartDatas.dateList?.size ?: 0
            }
        }
        mCellSweep = 360f / (mTotalSize + 3)
    }

    /**
     * Recounts totals, then picks the part that contains selectDate and flags only that part as
     * checked. If no part holds the date, the pre part stays selected. The inner break stops at
     * the first match within a part, but later parts are still scanned, so with duplicate dates
     * the last matching part wins. Every part's dateList must be non-null here.
     */
    fun setSelectDay(selectDate: String) {
        initParams()
        mSelectDate = selectDate
        mSelectPartId = PieChartDatas.PART_ID_PRE
        mDatas?.pieChartDatas?.let { listPieCharDatas ->
            for (pieChartDatas in listPieCharDatas) {
                pieChartDatas.isChecked = false
                for (bean in pieChartDatas.dateList!!) {
                    if (mSelectDate == bean.dateStr) {
                        pieChartDatas.isChecked = true
                        mSelectPartId = pieChartDatas.partId
                        break
                    }
                }
            }
        }
        // Re-measures and redraws so the new selection and flags take effect.
        requestLayout()
        invalidate()
    }

    /**
     * Measures a square from the width spec and keeps the side in viewSize for drawing and hit
     * testing.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        viewSize = View.resolveSize(widthMeasureSpec,widthMeasureSpec)

        setMeasuredDimension(viewSize,viewSize)
    }


    /**
     * 回调监听
     */
    var mListen: OnSelectDay? = null

    /**
     * Both constructors build all paints and the marker through initView. Property initialisers
     * such as the stroke widths have already run by then.
     */
    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun setListen(listen: OnSelectDay) {
        this.mListen = listen
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * Creates the paints once. The pre paint is the template: a 22dp round-capped stroke. The
     * other arc, disc and text paints are copies with their shader, width, style, size, typeface
     * or colour changed. Each copy takes whatever the template holds at that moment, so the order
     * of these steps matters.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        if (showRect){
            setBackgroundColor(Color.parseColor("#999999"))
        }
        mBgPrePeriodPaint = Paint()
        mBgPrePeriodPaint!!.strokeWidth = normalStrokeWidth
        mBgPrePeriodPaint!!.isAntiAlias = true
        mBgPrePeriodPaint!!.style = Paint.Style.STROKE
        mBgPrePeriodPaint!!.strokeCap = Paint.Cap.ROUND
        // viewSize is still 0 here, so each gradient is centred at (0,0). onDraw moves the canvas
        // origin to the view centre, so the gradients sweep around the ring's centre.
        shaderPrePeriod = SweepGradient(
            (viewSize / 2).toFloat(),
            (viewSize / 2).toFloat(),
            prePeriodColors,
            null
        )
        mBgPrePeriodPaint!!.shader = shaderPrePeriod


        mBgPeriodPaint = Paint(mBgPrePeriodPaint)
        shaderPeriod = SweepGradient(
            (viewSize / 2).toFloat(),
            (viewSize / 2).toFloat(),
            periodColors,
            null
        )
        mBgPeriodPaint!!.shader = shaderPeriod
        mBgBeautyGoldenPaint = Paint(mBgPrePeriodPaint)
        shaderBeauty = SweepGradient(
            (viewSize / 2).toFloat(),
            (viewSize / 2).toFloat(),
            beautyGoldenColors,
            null
        )
        mBgBeautyGoldenPaint!!.shader = shaderBeauty
        mBgSportGoldenPaint = Paint(mBgPrePeriodPaint)
       shaderSport =  SweepGradient(
            (viewSize / 2).toFloat(),
            (viewSize / 2).toFloat(),
            movementGoldenColors,
            null
        )
        mBgSportGoldenPaint!!.shader = shaderSport

        // Same gradient-stroke template but 47dp wide. Its shader is chosen on each draw for the
        // selected part.
        mBgSelectPartPaint = Paint(mBgPrePeriodPaint)
        mBgSelectPartPaint!!.strokeWidth = selectStrokeWidth
        // Solid white fill with a soft shadow, used for the disc behind the selected day and for
        // drawing the marker bitmap.
        mBgSelectDayPaint = Paint(mBgPrePeriodPaint)
        mBgSelectDayPaint!!.shader = null
        mBgSelectDayPaint!!.style = Paint.Style.FILL
        mBgSelectDayPaint!!.color = Color.parseColor("#ffffff")
        mBgSelectDayPaint!!.setShadowLayer(10f, -3f, -2f, Color.parseColor("#331E1E1E"))

        // Same look as the paint above, used for the smaller disc behind today in unselected
        // parts.
        mBgCurrentDayPaint = Paint(mBgPrePeriodPaint)
        mBgCurrentDayPaint!!.shader = null
        mBgCurrentDayPaint!!.style = Paint.Style.FILL
        mBgCurrentDayPaint!!.color = Color.parseColor("#ffffff")
        mBgCurrentDayPaint!!.setShadowLayer(10f, -3f, -2f, Color.parseColor("#331E1E1E"))

        // Base text paint: white and centred horizontally, so drawText's x is the label's centre.
        // Later text paints copy it.
        mTextBigDatePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextBigDatePaint!!.color = Color.WHITE
        mTextBigDatePaint!!.textSize =
             QMUIDisplayHelper.sp2px(context,17).toFloat()
        mTextBigDatePaint!!.isAntiAlias = true
        mTextBigDatePaint!!.textAlign = Paint.Align.CENTER
        mTextBigDatePaint!!
            .typeface = Typeface.createFromAsset(context.assets,"font/DINAlternateBold.ttf")

        mTextBigCurrentDayPaint = Paint(mTextBigDatePaint)
        mTextBigCurrentDayPaint!!.textSize = QMUIDisplayHelper.sp2px(context,17).toFloat()
        mTextBigCurrentDayPaint!!.typeface = Typeface.createFromAsset(context.assets,"font/PoppinsMedium.ttf")


        mTextBigWeekPaint = Paint(mTextBigDatePaint)
        mTextBigWeekPaint!!.textSize =
           QMUIDisplayHelper. sp2px(context,8).toFloat()
        mTextBigWeekPaint!!
            .typeface = Typeface.DEFAULT


        mTextNormalCurrentDayPaint = Paint(mTextBigDatePaint)
        mTextNormalCurrentDayPaint!!.textSize =
                QMUIDisplayHelper.sp2px(context,14).toFloat()
        mTextNormalCurrentDayPaint!!.typeface = Typeface.createFromAsset(context.assets,"font/PoppinsMedium.ttf")


        mTextNormalDatePaint = Paint(mTextBigDatePaint)
        mTextNormalDatePaint!!.textSize =
                QMUIDisplayHelper.sp2px(context,13).toFloat()
        mTextNormalDatePaint!!
            .typeface = Typeface.createFromAsset(context.assets,"font/DINAlternateBold.ttf")

        // The black text variants are for labels drawn on the white disc of the selected day.
        mTextSelectedCurrentDayPaint = Paint(mTextBigDatePaint)
        mTextSelectedCurrentDayPaint!!.textSize =
               QMUIDisplayHelper.sp2px(context,20).toFloat()
        mTextSelectedCurrentDayPaint!!.typeface = Typeface.createFromAsset(context.assets,"font/PoppinsMedium.ttf")
        mTextSelectedCurrentDayPaint!!.color = Color.BLACK

        mTextSelectDatePaint = Paint(mTextBigDatePaint)
        mTextSelectDatePaint!!.textSize =
                QMUIDisplayHelper.sp2px(context,20).toFloat()
        mTextSelectDatePaint!!.color = Color.BLACK

        mTextSelectWeekPaint = Paint(mTextBigDatePaint)
        mTextSelectWeekPaint!!.textSize = QMUIDisplayHelper.sp2px(context,10).toFloat()
        mTextSelectWeekPaint!!
            .typeface = Typeface.DEFAULT
        mTextSelectWeekPaint!!.color = Color.BLACK
        bitmap = BitmapFactory.decodeResource(
            resources,
            R.mipmap.ic_bg_piechart_pos
        )
    }



    /**
     * Moves the origin to the centre and sets the ring radius to 82% of half the side. Example: a
     * 1000px view gives radius 410 and mDrawRectf from -410 to 410. Everything after this works in
     * centre-relative coordinates.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate((viewSize / 2).toFloat(), (viewSize / 2).toFloat())
        mRadius = (viewSize/2 * 0.82).toFloat()
        mDrawRectf.set(-mRadius, -mRadius, mRadius, mRadius)
        if (showRect) canvas.drawRect(mDrawRectf,mTextNormalCurrentDayPaint!!)
        drawParts(canvas)
    }

    /**
     * Works in two passes. The loop lays out every part, stores each date's angular range and
     * draws the unselected parts. The block after it draws the selected part wide with larger
     * labels, on top of the thin arcs.
     */
    fun drawParts(canvas: Canvas) {
        var startAngle : Float
        var sweep  = 0f
        var prePeriodAngle  = 0f
        var prePeriodSweep = 0f

        var periodAngle = 0f
        var periodSweep = 0f

        var beautyAngle = 0f
        var beautySweep = 0f

        var movementAngle = 0f
        var movementSweep = 0f

        // Parts are chained through the angle locals: beauty starts where period ended, sport
        // after beauty, pre after sport. The list must come in that order, because a part seen
        // before its predecessor starts from 0°.
        mDatas?.pieChartDatas?.let { listPieCharDatas ->
            for (datas in listPieCharDatas) {
                // An isChecked flag overrides mSelectPartId for this draw.
                if (datas?.isChecked == true){
                    mSelectPartId = datas.partId
                }

                // Records which part holds today's date.
                datas.dateList?.forEach{ bean ->
                    if (bean.dateStr == dateToStr(mCurrentDate)){
                        mCurrentPartId = datas.partId
                    }

                }

                if (datas?.partId == PieChartDatas.PART_ID_PERIOD) {
                    // Period starts at the top, and its sweep is its share of all dates. Example:
                    // 5 of 28 dates give 5/28*360 ≈ 64.3°.
                    startAngle = mStartAngle
                    sweep = ((datas.dateList?.size
                        ?: 0) / mTotalSize.toFloat() * 360)
                    periodAngle = startAngle
                    periodSweep = sweep

                    var shaderMatrix = Matrix()
                    shaderMatrix.setTranslate(mRadius, mRadius)
                    // The rotation turns the sweep gradient so its colour run begins at this
                    // part's start angle.
                    shaderMatrix.setRotate(startAngle)
                    shaderPeriod?.setLocalMatrix(shaderMatrix)

                    // The selected part is skipped here and drawn wide after the loop.
                    if (datas.partId != mSelectPartId){
                        canvas.drawArc(mDrawRectf, startAngle, sweep, false, mBgPeriodPaint!!)

                    }

                    //文字
                    var textStartAngle = startAngle - mTextOffsetSweep

                    // The part is split into size + 1 equal cells, and the labels sit on the inner
                    // cell boundaries, one cell in from each end. For example, 4 dates over 60°
                    // give 12° cells and labels at 12°, 24°, 36° and 48° past startAngle: half a
                    // cell is added here and the other half in drawNormalText.
                    val cellSweep = sweep / ((datas.dateList?.size ?: 0) + 1)
                    datas?.dateList?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            textStartAngle += (cellSweep / 2)
                        } else {
                            textStartAngle += cellSweep
                        }
                        // Stores each range relative to the top, since textStartAngle - 180 equals
                        // the arc angle minus 270. In the 4-date, 60° example the ranges are
                        // [6°,18°], [18°,30°], [30°,42°] and [42°,54°]. Each is centred on its
                        // label at 12°, 24°, 36° or 48°, and getClickSweep tests taps against
                        // them.
                        val angle = textStartAngle - (mStartAngle - mTextOffsetSweep)
                        bean.startAngle = angle
                        bean.endAngle = angle + cellSweep
                        if (datas.partId != mSelectPartId){
                            // Only period labels pass showText true and show day numbers. Other
                            // parts show a dot unless the date is today.
                            drawNormalText(canvas, textStartAngle, cellSweep, true,bean,datas.partId,
                                periodColors.first()
                            )
                        }




                    }
                } else if (datas?.partId == PieChartDatas.PART_ID_BEAUTY) {
                    // Beauty continues from where period ended. Its labels use the middle gradient
                    // stop as today's colour.
                    startAngle = periodSweep + periodAngle
                    sweep =
                        ((datas.dateList?.size ?: 0) / mTotalSize.toFloat() * 360)
                    beautyAngle = startAngle
                    beautySweep = sweep

                    var shaderMatrix = Matrix()
                    shaderMatrix.setTranslate(mRadius, mRadius)
                    shaderMatrix.setRotate(startAngle)
                    shaderBeauty?.setLocalMatrix(shaderMatrix)

                    if (datas.partId != mSelectPartId){

                        canvas.drawArc(mDrawRectf, startAngle, sweep, false, mBgBeautyGoldenPaint!!)
                    }



                    //文字
                    var textStartAngle = startAngle - mTextOffsetSweep
                    val cellSweep = sweep / ((datas.dateList?.size ?: 0) + 1)
                    datas?.dateList?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            textStartAngle += (cellSweep / 2)
                        } else {
                            textStartAngle += cellSweep
                        }
                        val angle = textStartAngle - (mStartAngle - mTextOffsetSweep)
                        bean.startAngle = angle
                        bean.endAngle = angle + cellSweep
                        if (datas.partId != mSelectPartId){
                            drawNormalText(canvas, textStartAngle, cellSweep, false,bean,datas.partId,
                                beautyGoldenColors.get(1)
                            )
                        }

                    }
                } else if (datas?.partId == PieChartDatas.PART_ID_SPORT) {
                    // Sport continues from the end of beauty, using the same cell and range
                    // layout.
                    startAngle = beautySweep + beautyAngle
                    sweep =
                        ((datas.dateList?.size ?: 0) / mTotalSize.toFloat() * 360)
                    movementAngle = startAngle
                    movementSweep = sweep

                    var shaderMatrix = Matrix()
                    shaderMatrix.setTranslate(mRadius, mRadius)
                    shaderMatrix.setRotate(startAngle)
                    shaderSport?.setLocalMatrix(shaderMatrix)
                    if (datas.partId != mSelectPartId){

                        canvas.drawArc(mDrawRectf, startAngle, sweep, false, mBgSportGoldenPaint!!)
                    }


                    //文字
                    var textStartAngle = startAngle - mTextOffsetSweep
                    val cellSweep = sweep / ((datas.dateList?.size ?: 0) + 1)
                    datas?.dateList?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            textStartAngle += (cellSweep / 2)
                        } else {
                            textStartAngle += cellSweep
                        }
                        val angle = textStartAngle - (mStartAngle - mTextOffsetSweep)
                        bean.startAngle = angle
                        bean.endAngle = angle + cellSweep
                        if (datas.partId != mSelectPartId){

                            drawNormalText(canvas, textStartAngle, cellSweep, false,bean,datas.partId,
                                movementGoldenColors.get(1)
                            )
                        }

                    }
                } else if (datas?.partId == PieChartDatas.PART_ID_PRE) {
                    // Pre continues from the end of sport. With all four parts present, its end
                    // returns to the top, since the sweeps sum to 360°.
                    startAngle = movementSweep + movementAngle
                    sweep =
                        ((datas.dateList?.size ?: 0) / mTotalSize.toFloat() * 360)
                    prePeriodAngle = startAngle
                    prePeriodSweep = sweep

                    var shaderMatrix = Matrix()
                    shaderMatrix.setTranslate(mRadius, mRadius)
                    shaderMatrix.setRotate(startAngle)
                    shaderPrePeriod?.setLocalMatrix(shaderMatrix)
                    if (datas.partId != mSelectPartId){

                        canvas.drawArc(mDrawRectf, startAngle, sweep, false, mBgPrePeriodPaint!!)
                    }


                    //文字
                    var textStartAngle = startAngle - mTextOffsetSweep
                    val cellSweep = sweep / ((datas.dateList?.size ?: 0) + 1)
                    datas?.dateList?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            textStartAngle += (cellSweep / 2)
                        } else {
                            textStartAngle += cellSweep
                        }
                        val angle = textStartAngle - (mStartAngle - mTextOffsetSweep)
                        bean.startAngle = angle
                        bean.endAngle = angle + cellSweep
                        if (datas.partId != mSelectPartId){
                            drawNormalText(canvas, textStartAngle, cellSweep, false,bean,datas.partId,
                                prePeriodColors[1]
                            )
                        }

                    }
                }
            }
        }

        //画一个更宽圆弧覆盖选中的那一段
        when {
            // Picks the selected part's gradient and the angles saved by the loop; an unknown id
            // gives a zero sweep.
            mSelectPartId == PieChartDatas.PART_ID_PERIOD -> {
                mBgSelectPartPaint!!.shader = shaderPeriod
                startAngle = periodAngle
                sweep = periodSweep
            }
            mSelectPartId == PieChartDatas.PART_ID_BEAUTY -> {
                mBgSelectPartPaint!!.shader = shaderBeauty
                startAngle = beautyAngle
                sweep = beautySweep
            }
            mSelectPartId == PieChartDatas.PART_ID_SPORT -> {
                mBgSelectPartPaint!!.shader = shaderSport
                startAngle = movementAngle
                sweep = movementSweep
            }
            mSelectPartId == PieChartDatas.PART_ID_PRE -> {
                mBgSelectPartPaint!!.shader = shaderPrePeriod
                startAngle = prePeriodAngle
                sweep = prePeriodSweep
            }
            else -> {
                startAngle = 0f
                sweep = 0f
            }
        }?.run {
            //画扇形
            val part = mDatas?.pieChartDatas?.lastOrNull {
                it.partId == mSelectPartId
            }
            // Uses the same cell size as the loop, so the wide labels sit where the thin ones
            // would.
            val cellSweep = sweep / ((part?.dateList?.size?:0) + 1)

            // The wide arc is inset 9° at each end, 18° in total. For example, a 64.3° part is
            // drawn from start + 9° for 46.3°. A part of 18° or less gets no wide arc.
            canvas.drawArc(mDrawRectf, startAngle + 18f / 2, (sweep - 18f).coerceAtLeast(0f), false, mBgSelectPartPaint!!)
            //画文字
            //文字
            var textStartAngle = startAngle - mTextOffsetSweep
            //默认开始角度
            var defaultstartAngle = startAngle - mTextOffsetSweep
            // The selected date is drawn after all other labels so its disc and marker cover its
            // neighbours. defaultstartAngle keeps that date's label angle until then.
            var selectDay: PieChartBean? = null
            part?.dateList?.forEachIndexed { index, bean ->
                if (index == 0) {
                    textStartAngle += (cellSweep / 2)
                } else {
                    textStartAngle += cellSweep
                }

                if (bean.dateStr == mSelectDate){
                    defaultstartAngle = textStartAngle
                    selectDay = bean
                }else{
                    drawSelectPartText(canvas, textStartAngle, cellSweep, bean)
                }
            }

            //最后画选中的选中天选中的天数 否则会覆盖其他天数
            if (selectDay!=null){
                drawSelectDayText(canvas, defaultstartAngle, cellSweep, selectDay!!)
            }
        }
    }

    /**
     * @param degree 以Y轴方向为0度的默认开始角度
     */
    private fun drawNormalText(
        canvas: Canvas,
        degree: Float,
        cellSweep: Float,
        showText: Boolean,
        bean: PieChartBean,
        partId: Int,
        todayColor:Int
    ) {
        // Two-digit day of month; a null from DateUtil.format gives an empty label.
        val dateStr =
            DateUtil.format(DateUtil.string2Date(bean.dateStr),"dd") ?: ""
        // Adding the other half cell puts the label on the cell boundary described in drawParts.
        val degreeThis = degree + (cellSweep/2)
        canvas.drawPoint(0f, 0f, mTextNormalDatePaint!!)
        // Rotate, step out by mRadius, then rotate back. The origin ends on the ring at this angle
        // while the text axes are upright again. The three calls at the end undo these steps in
        // reverse, leaving the canvas ready for the next label.
        canvas.rotate(degreeThis)
        //画布移到对应cellSweep个单元的位置
        canvas.translate(0f, mRadius)
        //画布复原角度
        canvas.rotate(-degreeThis)

        val 白背景rect = Rect(
            -AutoSizeUtils.dp2px(context,12f),
            -AutoSizeUtils.dp2px(context,12f),
            AutoSizeUtils.dp2px(context,12f),
            AutoSizeUtils.dp2px(context,12f)
        )
        val normalMetrics = mTextNormalDatePaint!!.fontMetricsInt
        // Baseline that centres text vertically in the box, from the font's top and bottom
        // offsets. Example: for a box from -12 to 12 with fm.top -14 and fm.bottom 4, the baseline
        // is (12 - 12 - 4 + 14)/2 = 5.
        val baseline = (白背景rect.bottom + 白背景rect.top - normalMetrics.bottom - normalMetrics.top) / 2


        if (showRect) canvas.drawRect(白背景rect,mTextNormalDatePaint!!)
        // Today gets a white disc and a 今 label in the part's colour. The part id is also passed
        // to DataFinderFactrory as header info on every draw.
        if (bean.dateStr == dateToStr(mCurrentDate)){
            canvas.drawCircle(0f,0f,AutoSizeUtils.dp2px(context,15f).toFloat(),mBgCurrentDayPaint!!)

            //今天颜色
            mTextNormalCurrentDayPaint?.color = todayColor

            DataFinderFactrory.setHeaderInfo(hashMapOf<String,Any>(
                "current_period_id" to partId
            ))
            canvas.drawText(
                "今",
                白背景rect.centerX().toFloat(),
                baseline.toFloat()-AutoSizeUtils.dp2px(context,1f),
                mTextNormalCurrentDayPaint!!
            )

        }else if (showText){
            canvas.drawText(
                dateStr,
                白背景rect.centerX().toFloat(),
                baseline.toFloat()-AutoSizeUtils.dp2px(context,1f),
                mTextNormalDatePaint!!
            )
        }
        else{
            // Non-period dates are shown as a dot on the unshifted baseline.
            canvas.drawText(
                "·",
                白背景rect.centerX().toFloat(),
                baseline.toFloat(),
                mTextNormalDatePaint!!
            )
        }

        //画布复原角度
        canvas.rotate(degreeThis)
        //画布复原
        canvas.translate(0f, -mRadius)
        //恢复所有旋转
        canvas.rotate(-degreeThis)
    }


    /**
     * Draws the day, or 今 for today, above a weekday label at the ring point, using the same
     * rotate-translate-rotate placement as drawNormalText. The baseline is centred in a 28dp box
     * using the weekday paint's metrics. From there the day is lifted 2dp and the weekday lowered
     * 6dp.
     */
    private fun drawSelectPartText(
        canvas: Canvas,
        degree: Float,
        cellSweep: Float,
        bean: PieChartBean
    ) {
        val day = DateUtil.format(DateUtil.string2Date(bean.dateStr),"dd") ?: ""

        // strToDate throws if dateStr is not in yyyy-MM-dd form.
        val weekStr = "周${weeksDayChinese.get(strToDate((bean.dateStr)).dayOfWeek.value-1)}"
        val degreeThis = degree  + (cellSweep/2)
        val rect = Rect(
            -AutoSizeUtils.dp2px(context,14f),
            -AutoSizeUtils.dp2px(context,14f),
            AutoSizeUtils.dp2px(context,14f),
            AutoSizeUtils.dp2px(context,14f)
        )
        val normalMetrics = mTextBigWeekPaint!!.fontMetricsInt
        val baseline = (rect.bottom + rect.top - normalMetrics.bottom - normalMetrics.top) / 2

        //画布移到对应cellSweep个单元的位置
        canvas.rotate(degreeThis)//旋转当前角度
        //画布移到文字扇形的正中心
        canvas.translate(0f, mRadius)
        //画布复原角度
        canvas.rotate(-degreeThis)

        if (showRect) canvas.drawRect(rect,mTextSelectDatePaint!!)
        if (bean.dateStr == dateToStr(mCurrentDate)){

             canvas.drawText(
                "今",
                    rect.centerX().toFloat(),
                 baseline.toFloat()-AutoSizeUtils.dp2px(context,2f),
                 mTextBigCurrentDayPaint!!
            )


        }else{
             canvas.drawText(
                 day,
                     rect.centerX().toFloat(),
                 baseline.toFloat()-AutoSizeUtils.dp2px(context,2f),
                 mTextBigDatePaint!!
            )
        }
         canvas.drawText(
            weekStr,
             rect.centerX().toFloat(),
             baseline.toFloat() +AutoSizeUtils.dp2px(context,6f),
             mTextBigWeekPaint!!
        )

        //画布复原角度
        canvas.rotate(degreeThis)
        //画布复原
        canvas.translate(0f, -mRadius)
        //恢复所有旋转
        canvas.rotate(-degreeThis)
    }

    /**
     * @param degree 以Y轴方向为0度
     */
    private fun drawSelectDayText(
        canvas: Canvas,
        degree: Float,
        cellSweep: Float,
        bean: PieChartBean
    ) {
        //圆形环画到单元格的中间
        val day = DateUtil.format(DateUtil.string2Date(bean.dateStr),"dd") ?: ""

        val weekStr = "周${weeksDayChinese.get(strToDate((bean.dateStr)).dayOfWeek.value-1)}"
        //文字画到扇形的中间
        val degreeThis = degree + (cellSweep/2)
        val rect = Rect(
            -AutoSizeUtils.dp2px(context,18f),
            -AutoSizeUtils.dp2px(context,18f),
            AutoSizeUtils.dp2px(context,18f),
            AutoSizeUtils.dp2px(context,18f)
        )
        val normalMetrics = mTextBigWeekPaint!!.fontMetricsInt
        val baseline = (rect.bottom + rect.top - normalMetrics.bottom - normalMetrics.top) / 2

        //画布移到对应cellSweep个单元的位置
        canvas.rotate(degreeThis)//旋转当前角度
        //画布移到文字扇形的正中心
        canvas.translate(0f, mRadius)
        // In the ring-point frame, +y points away from the centre; turning 180° makes it point
        // inward. The bitmap is centred across and starts a quarter of its height outward, so it
        // reaches three quarters of its height toward the centre.
        canvas.rotate(180f)

       canvas.drawBitmap(bitmap!!,(-bitmap!!.width/2).toFloat(),(-bitmap!!.height*0.25).toFloat(),mBgSelectDayPaint!!)
        canvas.rotate(-180f)
        //画背景
        val circleRadius =
            AutoSizeUtils.dp2px(context,26f).toFloat()
        // The 26dp white disc is drawn after the bitmap, so it covers the bitmap's outer part and
        // backs the text.
        canvas.drawCircle(
            0f,
            0f,
            circleRadius,
            mBgSelectDayPaint!!
        )
        //画布复原角度
        canvas.rotate(-degreeThis)


        if (showRect) canvas.drawRect(rect,mTextSelectDatePaint!!)
        if (bean.dateStr == dateToStr(mCurrentDate)){

            canvas.drawText(
                "今",
                rect.centerX().toFloat(),
                baseline.toFloat()-AutoSizeUtils.dp2px(context,4f),
                mTextSelectedCurrentDayPaint!!
            )


        }else{
            canvas.drawText(
                day,
                rect.centerX().toFloat(),
                baseline.toFloat()-AutoSizeUtils.dp2px(context,4f),
                mTextSelectDatePaint!!
            )
        }
        canvas.drawText(
            weekStr,
            rect.centerX().toFloat(),
            baseline.toFloat() +AutoSizeUtils.dp2px(context,10f),
            mTextSelectWeekPaint!!
        )

        //画布复原角度
        canvas.rotate(degreeThis)
        //画布复原
        canvas.translate(0f, -mRadius)
        //恢复所有旋转
        canvas.rotate(-degreeThis)
    }


    /**
     * 手按下的点为(x, y)时, 求手指与圆心(px, py)的夹角.
     *
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Returning true for ACTION_DOWN keeps the gesture coming to this view. On ACTION_UP the
        // tap is hit-tested, and handling then falls through to View's default.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> return true

            MotionEvent.ACTION_MOVE -> {
                Log.d("pie","ACTION_MOVE:"+event.x+"-"+event.y)

                return true

            }

            MotionEvent.ACTION_UP -> {

                getClickSweep(
                    event.x,
                    event.y
                )
            }
        }
        return super.onTouchEvent(event)
    }

    //扩大范围
    val expandClickRange = AutoSizeUtils.dp2px(context,30f)
    fun getClickSweep(x: Float, y: Float) {
        // The accepted band runs from the inner edge of the wide stroke out to 30dp past the
        // radius. Example: viewSize 1000 gives an outer edge of 410px + 30dp and an inner edge of
        // 410px - 23.5dp.
        val largeCircle = (viewSize / 2 * 0.82).toFloat() + expandClickRange
        val smallCircle = largeCircle -selectStrokeWidth/2 - expandClickRange
        val offsetX = x - viewSize / 2.0
        val offsetY = y - viewSize / 2.0
        // Squared distance from the centre, compared with squared radii so no square root is
        // needed.
        val distance = offsetX.pow(2) + offsetY.pow(2)

        //不在圆环内
        if (distance < smallCircle.toDouble().pow(2) || distance > largeCircle.toDouble().pow(2)){
            LogUtil.e("不在圆环内")
            return
        }

        //点击的旋转的角度
        var touchAngle = Math.toDegrees(atan2(offsetY, offsetX))
        if (touchAngle < 0) {
            touchAngle += 360
        }
        // Adding 90° and wrapping moves zero to the top, matching the ranges stored in drawParts.
        // Example: a tap straight above the centre gives -90°, wrapped to 270°, then 360°, which
        // wraps to 0°.
        var angleFromTop = mTextOffsetSweep + touchAngle
        if (angleFromTop >= 360) {
            angleFromTop -= 360
        }

        LogUtil.e("点击圆环的角度：$touchAngle  == $angleFromTop")

        //计算出来的元素
        // Before any data is set there is nothing to pick, so the tap is ignored.
        for (datas in mDatas?.pieChartDatas ?: return) {
            if(datas.dateList!=null){
                // Taps in the half cell at either end of a part fall in no range and select
                // nothing. The break stops after the first hit within a part.
                for (bean in datas.dateList!!) {

                    if (angleFromTop >=bean.startAngle && angleFromTop <=bean.endAngle){
                        mListen?.selectDay(bean.dateStr,datas.partId)
                        break
                    }
                }
            }


        }


    }


    /**
     * Formats a date as yyyy-MM-dd, the form all dateStr comparisons use.
     */
    private fun dateToStr(date: LocalDate):String{
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    }
    private fun strToDate(strDate:String):LocalDate{
        return LocalDate.parse(strDate,DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    }

    /**
     * Called from getClickSweep with the tapped date string and its part id. The view does not
     * change its own selection here, so the receiver decides whether to call setSelectDay.
     */
    interface OnSelectDay {
        fun selectDay(dateStr: String,partId:Int)
    }

}
