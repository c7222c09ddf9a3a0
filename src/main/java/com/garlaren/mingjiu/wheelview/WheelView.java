/*
 * Turns a NumberPicker into a list of strings picked by index. setItems maps the strings onto
 * values 0 to n-1, and both user scrolling and setCurrentItem reach one OnWheelChangedListener.
 */
package com.garlaren.mingjiu.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * 滚轮：一列可上下滚动选择的文字
 */
public class WheelView extends NumberPicker {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        super(context);
        // Keeps the picker's inner text field from taking focus, so a value is chosen by scrolling
        // only.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    /** 换一组内容，选中第一项 */
    public void setItems(String[] items) {
        // The old array is cleared first so it never has to fit the range while min and max
        // change. The new array is set last, when its length is exactly max + 1. Three items give
        // max 2; an empty array gives max 0 and one blank entry.
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        setMaxValue(Math.max(items.length - 1, 0));
        setDisplayedValues(items.length == 0 ? new String[]{""} : items);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public String getCurrentText() {
        // The value is a direct index into the displayed array because the minimum is always 0.
        return getDisplayedValues()[getValue()];
    }

    /** 滚到第 index 项，和手动滚动一样通知监听 */
    public void setCurrentItem(int index) {
        int old = getValue();
        // setValue clamps to the range since wrapping is off, and it does not fire the
        // value-change listener, so the change is compared and reported here.
        setValue(index);
        if (old != getValue() && listener != null) {
            listener.onChanged(this, old, getValue());
        }
    }

    public void setOnChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }
}
