/*
 * Draws a solid divider below every RecyclerView row. getItemOffsets reserves dividerHeight pixels
 * under each item, and onDraw paints that strip in the list-divider color.
 */
package com.lanlevan.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlevan.module.R;

/**
 * 列表项之间的分割线
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    /**
     * @param dividerHeightDp 分割线高度 (dp)
     */
    public ListViewDecoration(Context context, int dividerHeightDp) {
        // Converts dp to pixels by truncation with a floor of one pixel: 1 dp at density 2.75
        // gives 2 px, and 0 dp still gives 1 px.
        dividerHeight = Math.max(1, (int) (dividerHeightDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(context.getResources().getColor(R.color.public_list_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, the last one included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children get a strip; each spans the list width inside its horizontal
        // padding and starts at the child's bottom edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
