/*
 * Popup shown above a target view and centered on it horizontally; it is focusable and dismisses
 * on outside touches. showAtLocation measures the content, computes screen coordinates, reports
 * the target's offset to subclasses through onLocated, then shows the popup.
 */
package com.lanlevan.playerui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框: 显示在目标控件的上方, 水平居中对准目标控件
 */
public class DTPopupWindow extends PopupWindow {

    public DTPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * 在目标控件上方弹出
     *
     * @param target  弹出框所指的控件
     * @param base    弹出框所依附的父控件
     * @param gravity 对齐方式
     */
    public void showAtLocation(View target, View base, int gravity) {
        View contentView = getContentView();
        // The content is measured unconstrained because the popup has not been laid out yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // Example: a target at x 100 and 60 wide, with 200 px of content, gives x = 100 + 30 - 100
        // = 30 and a target offset of 70. Negative coordinates are clamped to 0 when shown.
        int x = location[0] + target.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        int y = location[1] - contentView.getMeasuredHeight();
        onLocated(target, location[0] - x);
        showAtLocation(base, gravity, Math.max(0, x), Math.max(0, y));
    }

    /**
     * 位置确定后回调
     *
     * @param target        目标控件
     * @param targetOffsetX 目标控件相对弹出框左边的偏移
     */
    protected void onLocated(View target, int targetOffsetX) {
    }
}
