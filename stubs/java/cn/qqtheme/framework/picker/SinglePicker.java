// Stand-in for AndroidPicker (cn.qqtheme.framework): a one-wheel picker over the given items (shown by
// toString()); confirming reports the index and item.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.listeners.OnItemPickListener;
import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> extends WheelPicker {
    private final T[] items;
    private int selectedIndex;
    private WheelView wheelView;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = items;
    }

    public int getSelectedIndex() {
        return wheelView != null ? wheelView.getValue() : selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (wheelView != null) {
            wheelView.setValue(index);
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheelView = createWheelView();
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = String.valueOf(items[i]);
        }
        wheelView.setMinValue(0);
        wheelView.setMaxValue(items.length - 1);
        wheelView.setDisplayedValues(names);
        wheelView.setValue(selectedIndex);
        styleWheelView(wheelView);
        return wheelView;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null) {
            int index = getSelectedIndex();
            onItemPickListener.onItemPicked(index, items[index]);
        }
    }
}
