// Stand-in for AndroidPicker (cn.qqtheme.framework): told the index and item confirmed in a SinglePicker.
package cn.qqtheme.framework.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
