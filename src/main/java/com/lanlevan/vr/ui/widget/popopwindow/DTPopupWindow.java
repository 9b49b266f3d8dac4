/*
 * Extends the player UI popup to move a triangle view under the target's center once the popup has
 * been placed.
 */
package com.lanlevan.vr.ui.widget.popopwindow;

import android.view.View;

/**
 * 带三角指示的弹出框: 三角对准目标控件的中心
 */
public class DTPopupWindow extends com.lanlevan.playerui.widget.DTPopupWindow {

    private View shapeTriangleView;

    public DTPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setShapeTriangleView(View shapeTriangleView) {
        this.shapeTriangleView = shapeTriangleView;
    }

    @Override
    protected void onLocated(View target, int targetOffsetX) {
        if (shapeTriangleView != null) {
            // Measured with unspecified specs so its width is known before layout. The shift is
            // the target's center in popup coordinates minus the triangle's left and half its
            // width. For example, offset 100, target width 40, left 10 and width 20 give 100.
            shapeTriangleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            shapeTriangleView.setTranslationX(targetOffsetX + target.getWidth() / 2
                    - shapeTriangleView.getLeft() - shapeTriangleView.getMeasuredWidth() / 2);
        }
    }
}
