// Stand-in for AndroidAutoSize (me.jessyan.autosize): sets a Resources' density so that the design size
// (in dp) spans the screen's width (or height): density = screen px / design dp, with the system's
// font scale kept in scaledDensity.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screenPx = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = screenPx / sizeInDp;
        // Unlike AndroidAutoSize, which also adapts the application's metrics, this stub changes
        // only these resources'.
        metrics.density = density;
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
