// Stand-in for AndroidPicker (cn.qqtheme.framework): a 24-hour time picker with an hour and a minute wheel;
// confirming reports both as two-digit strings ("07", "05").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class TimePicker extends WheelPicker {
    public static final int HOUR_24 = 0;

    private final int mode;
    private String hourLabel = "";
    private String minuteLabel = "";
    private int selectedHour;
    private int selectedMinute;
    private WheelView hourView;
    private WheelView minuteView;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        super(activity);
        // The mode is stored but never read, so hours always run 0 to 23 in this stub, unlike
        // AndroidPicker, whose TimePicker also takes a 12-hour mode.
        this.mode = mode;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
        if (hourView != null) {
            hourView.setValue(hour);
            minuteView.setValue(minute);
        }
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        hourView = wheel(23, selectedHour);
        layout.addView(hourView);
        addLabel(layout, hourLabel);
        minuteView = wheel(59, selectedMinute);
        layout.addView(minuteView);
        addLabel(layout, minuteLabel);
        return layout;
    }

    private WheelView wheel(int max, int value) {
        WheelView view = createWheelView();
        view.setMinValue(0);
        view.setMaxValue(max);
        view.setFormatter(v -> String.format(Locale.US, "%02d", v));
        view.setValue(value);
        styleWheelView(view);
        return view;
    }

    private void addLabel(LinearLayout layout, String label) {
        if (label == null || label.isEmpty()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(label);
        layout.addView(view);
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(String.format(Locale.US, "%02d", hourView.getValue()),
                    String.format(Locale.US, "%02d", minuteView.getValue()));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
