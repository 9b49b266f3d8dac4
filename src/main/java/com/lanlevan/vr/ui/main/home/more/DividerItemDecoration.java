/*
 * RecyclerView divider decoration whose gap size can be forced by a setter.
 */
package com.lanlevan.vr.ui.main.home.more;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线, 可以设置分割的高度 (为 0 时用分割线图片本身的高度)
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    private final int orientation;
    private int dividerHeight;

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For a positive height the base offsets are overwritten: a vertical list gets the gap
        // below each item, a horizontal one gets it to the right. Example: setDividerHeight(8) on
        // a vertical list yields (0, 0, 0, 8).
        if (dividerHeight > 0) {
            if (orientation == VERTICAL) outRect.set(0, 0, 0, dividerHeight);
            else outRect.set(0, 0, dividerHeight, 0);
        }
    }
}
