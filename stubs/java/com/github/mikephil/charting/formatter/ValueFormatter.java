// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    /**
     * By default at most two decimals, without trailing zeros.
     */
    public String getFormattedValue(float value) {
        // The library's default is String.valueOf(value).
        return new DecimalFormat("0.##").format(value);
    }
}
