// Stand-in for AndroidPicker (cn.qqtheme.framework): what the pickers share: a dialog (at the bottom by
// default) with a top bar of cancel, title and confirm over the picker's wheels, and the look of the
// wheels. getContentView() gives the wheels alone, to put in a layout instead of showing the dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private int gravity = Gravity.BOTTOM;
    private int animationStyle;
    private int backgroundColor = Color.WHITE;
    private boolean topLineVisible = true;
    private int topLineColor = 0xFFDDDDDD;
    private int topHeight = 40;
    private int topLineHeight = 1;
    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;
    private int cancelTextColor = Color.BLACK;
    private int cancelTextSize;
    private int submitTextColor = Color.BLACK;
    private int submitTextSize;
    private int textSize = 16;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private boolean cycleDisable;
    private boolean dividerVisible = true;
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private View contentView;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The wheels, made on first use.
     */
    protected abstract View makeCenterView();

    /**
     * The confirm button was pressed: report the selection.
     */
    protected abstract void onSubmit();

    protected WheelView createWheelView() {
        return new WheelView(activity);
    }

    protected void styleWheelView(WheelView wheel) {
        // Only size, focused colour, divider visibility and cycling reach the wheel.
        // textColorNormal and dividerConfig are kept but never passed on in this stub, unlike
        // AndroidPicker, which paints the unselected items and the divider lines with them.
        wheel.applyStyle(textSize, textColorFocus, dividerVisible, cycleDisable);
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = makeCenterView();
        }
        return contentView;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        if (topHeight > 0) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView cancel = barText("取消", cancelTextColor, cancelTextSize);
            cancel.setOnClickListener(v -> dialog.dismiss());
            TextView title = barText(titleText, titleTextColor, titleTextSize);
            title.setGravity(Gravity.CENTER);
            TextView submit = barText("确定", submitTextColor, submitTextSize);
            submit.setOnClickListener(v -> {
                dialog.dismiss();
                onSubmit();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        }
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));
        }
        View center = getContentView();
        if (center.getParent() instanceof ViewGroup) {
            ((ViewGroup) center.getParent()).removeView(center);
        }
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barText(CharSequence text, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    // settings

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /**
     * Height of the top bar, in dp.
     */
    public void setTopHeight(int height) {
        topHeight = height;
    }

    /**
     * Height of the line under the top bar, in dp.
     */
    public void setTopLineHeight(int height) {
        topLineHeight = height;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(int sizeSp) {
        titleTextSize = sizeSp;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sizeSp) {
        cancelTextSize = sizeSp;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sizeSp) {
        submitTextSize = sizeSp;
    }

    /**
     * Text size of the wheels, in sp.
     */
    public void setTextSize(int sizeSp) {
        textSize = sizeSp;
    }

    /**
     * Colours of the selected item and of the others.
     */
    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    /**
     * Whether the wheels stop at their ends instead of wrapping round.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        dividerConfig = config;
    }
}
