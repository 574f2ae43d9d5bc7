// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a line data set as the chart draws it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getValues();

    int getColor();

    LineDataSet.Mode getMode();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isHighlightEnabled();

    int getHighLightColor();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();
}
