// Stand-in for AndroidPicker (cn.qqtheme.framework): one wheel of a picker, here the platform NumberPicker.
// Text size and colour and the divider's visibility take effect on API 29+ (where NumberPicker has those
// setters); NumberPicker shows one text colour, the focused one.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    /**
     * Applies the picker's text size (sp), focused text colour, divider and cycling.
     */
    public void applyStyle(int textSizeSp, int textColorFocus, boolean dividerVisible, boolean cycleDisable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    getResources().getDisplayMetrics()));
            setTextColor(textColorFocus);
            if (!dividerVisible) {
                setSelectionDividerHeight(0);
            }
        }
        setWrapSelectorWheel(!cycleDisable);
    }

    /**
     * The divider lines' colour and alpha; stored, as NumberPicker has no setter for its divider colour.
     */
    public static class DividerConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }
    }
}
