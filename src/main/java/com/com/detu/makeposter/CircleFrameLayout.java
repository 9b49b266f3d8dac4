/*
 * Clips itself and all its children to a circle. The clip path is rebuilt after each measure pass,
 * centred on the measured size with a radius of half the measured height, and applied in draw
 * before anything is drawn.
 */
package com.com.detu.makeposter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleFrameLayout extends FrameLayout {

    private Path clipPath;

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleFrameLayout(Context context) {
        super(context);
    }

    private void init() {
        clipPath = new Path();
        //构建圆形裁剪区域
        clipPath.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                getMeasuredHeight() / 2, Path.Direction.CW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come before init so the measured size is current; 200x100 gives centre (100,50) and
        // radius 50.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //初始化圆形裁剪区域
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        //裁剪为圆形
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
