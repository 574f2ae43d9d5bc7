// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a line chart view. It draws each data
// set's line (straight or cubic), fill drawable and circles, the bottom x axis and the left y axis with
// labels from their ValueFormatter, and the marker at the entry a tap (or a drag when not zoomed) picks.
// zoom() narrows the visible x range, which a drag then scrolls. Description and legend are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private Description description = new Description();
    private float extraBottomOffset;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn or read here, whereas MPAndroidChart draws a right y axis with labels unless it
     * is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private IMarker marker;

    private Highlight highlight;
    private Entry highlightedEntry;

    /**
     * Horizontal zoom (1 = all entries in view) and the x value at the left edge of the content.
     */
    private float scaleX = 1f;
    private float viewXMin;

    private final RectF content = new RectF();
    private float yMin;
    private float yMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX;
    private float lastX;
    private boolean dragging;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // settings

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Extra space (dp) below the x axis labels.
     */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Stored only: this stand-in has no pinch or double-tap zoom.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /**
     * Like scaleEnabled, this flag and the next two are only stored; onTouchEvent reads none of
     * them.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * Lets the parent intercept touches (scroll) again.
     */
    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Keeps touches in the chart, away from a scrolling parent.
     */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        scaleX = 1f;
        viewXMin = fullXMin();
        clearHighlight();
        invalidate();
    }

    /**
     * Takes in changed entries: the highlight is dropped and the visible range kept inside the data.
     */
    public void notifyDataSetChanged() {
        clearHighlight();
        clampViewport();
        invalidate();
    }

    /**
     * Multiplies the horizontal zoom by scaleX, keeping the value under pixel x in place. There is no
     * vertical zoom, so scaleY is not used.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float fraction = content.width() > 0 ? (x - content.left) / content.width() : 0f;
        float anchor = viewXMin + fraction * visibleXRange();
        this.scaleX = Math.max(1f, this.scaleX * scaleX);
        viewXMin = anchor - fraction * visibleXRange();
        clampViewport();
        invalidate();
    }

    // ranges

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    private float fullXMin() {
        if (!hasEntries()) return 0f;
        return data.getXMin() == data.getXMax() ? data.getXMin() - 0.5f : data.getXMin();
    }

    private float fullXMax() {
        if (!hasEntries()) return 1f;
        return data.getXMin() == data.getXMax() ? data.getXMax() + 0.5f : data.getXMax();
    }

    private float visibleXRange() {
        return (fullXMax() - fullXMin()) / scaleX;
    }

    private void clampViewport() {
        float max = fullXMax() - visibleXRange();
        viewXMin = Math.max(fullXMin(), Math.min(viewXMin, max));
    }

    private void computeYRange() {
        float min = data.getYMin();
        float max = data.getYMax();
        float space = (max - min) * 0.1f;
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : min - space;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : max + space;
        if (yMax == yMin) {
            yMax += 1f;
            yMin -= 1f;
        }
    }

    private float xToPixel(float x) {
        return content.left + (x - viewXMin) / visibleXRange() * content.width();
    }

    private float yToPixel(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /**
     * Label values: steps of a round size (1, 2 or 5 times a power of ten, at least the granularity), or
     * with forced labels exactly labelCount values spread evenly.
     */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = Math.max(2, axis.getLabelCount());
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) values.add(min + step * i);
            return values;
        }
        double raw = (max - min) / count;
        if (raw <= 0) return values;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = magnitude * 10;
        for (int factor : new int[]{1, 2, 5}) {
            if (magnitude * factor >= raw) {
                interval = magnitude * factor;
                break;
            }
        }
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double epsilon = interval / 1000;
        for (double v = Math.ceil(min / interval - 1e-6) * interval; v <= max + epsilon; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    // drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (!hasEntries()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeYRange();
        clampViewport();
        List<Float> yLabels = labelValues(axisLeft, yMin, yMax);

        // content area: a 15dp margin, room for the left labels and the bottom labels
        float margin = 15f * density;
        content.set(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            textPaint.setTextSize(axisLeft.getTextSize() * density);
            float widest = 0f;
            for (float v : yLabels) {
                widest = Math.max(widest, textPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(v)));
            }
            content.left += widest + axisLeft.getXOffset() * density;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize() * density);
            content.bottom -= textPaint.getFontSpacing() + xAxis.getYOffset() * density;
        }
        content.bottom -= extraBottomOffset * density;
        List<Float> xLabels = labelValues(xAxis, viewXMin, viewXMin + visibleXRange());

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas, density, xLabels, yLabels);

        int saveId = canvas.save();
        canvas.clipRect(content);
        // No value labels are drawn at the entries, whereas MPAndroidChart draws each entry's
        // value unless the data set turns value drawing off.
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, density);
        }
        canvas.restoreToCount(saveId);
        for (ILineDataSet set : data.getDataSets()) {
            drawCircles(canvas, set, density);
        }

        drawAxes(canvas, density, xLabels, yLabels);
        drawHighlight(canvas, density);
    }

    private void drawGrid(Canvas canvas, float density, List<Float> xLabels, List<Float> yLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        // Grid lines use this fixed light grey, where MPAndroidChart takes each axis's own grid
        // colour.
        paint.setColor(Color.rgb(220, 220, 220));
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (float v : yLabels) {
                float y = yToPixel(v);
                Path line = new Path();
                line.moveTo(content.left, y);
                line.lineTo(content.right, y);
                canvas.drawPath(line, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (float v : xLabels) {
                float x = xToPixel(v);
                Path line = new Path();
                line.moveTo(x, content.top);
                line.lineTo(x, content.bottom);
                canvas.drawPath(line, paint);
            }
        }
        paint.setPathEffect(null);
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            paint.setColor(axisLeft.getZeroLineColor());
            float y = yToPixel(0f);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private Path linePath(ILineDataSet set) {
        Path path = new Path();
        List<Entry> entries = set.getValues();
        for (int i = 0; i < entries.size(); i++) {
            float x = xToPixel(entries.get(i).getX());
            float y = yToPixel(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float prevX = xToPixel(entries.get(i - 1).getX());
                float prevY = yToPixel(entries.get(i - 1).getY());
                float midX = (prevX + x) / 2f;
                // Both control points sit at the midpoint x, so the curve differs from
                // MPAndroidChart's cubic mode, whose control points come from the neighbouring
                // entries and the cubic intensity.
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float density) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) return;
        Path path = linePath(set);
        Drawable fill = set.getFillDrawable();
        if (set.isDrawFilledEnabled() && fill != null) {
            Path area = new Path(path);
            // The fill always reaches the bottom of the content area, whereas MPAndroidChart's
            // default fill formatter stops at y = 0 when the set's values span zero.
            area.lineTo(xToPixel(entries.get(entries.size() - 1).getX()), content.bottom);
            area.lineTo(xToPixel(entries.get(0).getX()), content.bottom);
            area.close();
            int saveId = canvas.save();
            canvas.clipPath(area);
            fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            fill.draw(canvas);
            canvas.restoreToCount(saveId);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
    }

    private void drawCircles(Canvas canvas, ILineDataSet set, float density) {
        if (!set.isDrawCirclesEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        float visibleMax = viewXMin + visibleXRange();
        for (Entry e : set.getValues()) {
            if (e.getX() < viewXMin || e.getX() > visibleMax) continue;
            // Circles are solid here, whereas MPAndroidChart also draws a white hole in each
            // circle by default.
            canvas.drawCircle(xToPixel(e.getX()), yToPixel(e.getY()), set.getCircleRadius() * density, paint);
        }
    }

    private void drawAxes(Canvas canvas, float density, List<Float> xLabels, List<Float> yLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        // The x axis line and labels always go at the bottom, where MPAndroidChart places them by
        // the axis position, which defaults to the top.
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextSize(xAxis.getTextSize() * density);
                textPaint.setTextAlign(Paint.Align.CENTER);
                float baseline = content.bottom + xAxis.getYOffset() * density - textPaint.ascent();
                for (float v : xLabels) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), xToPixel(v), baseline, textPaint);
                }
            }
        }
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(axisLeft.getAxisLineColor());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTextSize(axisLeft.getTextSize() * density);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                float right = content.left - axisLeft.getXOffset() * density;
                float center = (textPaint.ascent() + textPaint.descent()) / 2f;
                for (float v : yLabels) {
                    canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), right, yToPixel(v) - center, textPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas, float density) {
        if (highlight == null) return;
        float x = xToPixel(highlightedEntry.getX());
        float y = yToPixel(highlightedEntry.getY());
        if (x < content.left - 1 || x > content.right + 1) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(data.getDataSetByIndex(highlight.getDataSetIndex()).getHighLightColor());
        // Only the vertical highlight line is drawn, whereas MPAndroidChart's line data sets also
        // draw a horizontal one by default.
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (marker != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, x, y);
        }
    }

    // touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && dragEnabled) {
                    if (scaleX > 1f && content.width() > 0) {
                        viewXMin -= (x - lastX) / content.width() * visibleXRange();
                        clampViewport();
                    } else {
                        highlightNearest(x, event.getY(), false);
                    }
                    invalidate();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    highlightNearest(x, event.getY(), true);
                    invalidate();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Highlights the visible entry nearest to the touch (by x, then y); on a tap the highlighted entry
     * itself clears the highlight.
     */
    private void highlightNearest(float touchX, float touchY, boolean tap) {
        // The nearest entry wins however far it is from the touch, where MPAndroidChart ignores
        // touches farther than its maximum highlight distance.
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        float visibleMax = viewXMin + visibleXRange();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getValues()) {
                if (e.getX() < viewXMin || e.getX() > visibleMax) continue;
                float dx = Math.abs(xToPixel(e.getX()) - touchX);
                float dy = Math.abs(yToPixel(e.getY()) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null || (tap && best == highlightedEntry)) {
            clearHighlight();
            return;
        }
        highlightedEntry = best;
        highlight = new Highlight(best.getX(), best.getY(), bestSet);
    }

    private void clearHighlight() {
        highlight = null;
        highlightedEntry = null;
    }
}
