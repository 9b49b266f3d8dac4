/*
 * Maps indexes 0..count-1 onto the inclusive range minValue..maxValue and formats each number with
 * a pattern such as "%02d月".
 */
package com.lanlevan.vr.ui.common.TimeDialog.widget.adapters;

/**
 * 数字滚轮数据: minValue 到 maxValue, 按 format 显示
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? String.format(format, minValue + index) : null;
    }

    @Override
    public int getMaximumLength() {
        return String.format(format, maxValue).length();
    }

    /**
     * Plain arithmetic with no range check or formatting: on 1..12, index 2 gives 3.
     */
    public int getValue(int index) {
        return minValue + index;
    }
}
