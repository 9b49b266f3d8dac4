/*
 * Draws the ImageView's normal content clipped to its own bounds with corners rounded by a fixed 6
 * dp radius.
 */
package com.com.detu.makeposter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角矩形图片
 */
public class RoundRectImageView extends ImageView {

    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels: at density 2 this is 12 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt each draw so it follows the current size; save and restore keep the
        // clip from reaching later drawing on the canvas.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
