/*
 * Draws a ring progress indicator. Setters store colour, width, text size, maximum and progress,
 * and most of them post a redraw. onDraw paints the full ring, then an arc running clockwise from
 * twelve o'clock in proportion to progress/max, then the centred percentage. Only the Context
 * constructor exists, so the view cannot be inflated from XML.
 */
package com.player.util.barview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环进度条: 底色圆环上按 progress/max 画出进度弧, 中间显示百分比
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cricleColor = Color.GRAY;
    private int progressColor = Color.WHITE;
    private int textSize = 15;
    private int roundWidth = 5;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        postInvalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    /**
     * Non-positive values are ignored, which keeps max above 0 for the divisions in onDraw.
     * Progress already stored is not re-clamped, and no redraw is posted.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max, e.g. 150 with max 100 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side, so in a non-square view the ring hugs the top-left corner, e.g.
        // center (50, 50) in a 200 x 100 view. The radius is pulled in by half the stroke so the
        // stroke stays inside the bounds.
        int center = Math.min(getWidth(), getHeight()) / 2;
        int radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(center, center, radius, paint);

        paint.setColor(progressColor);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // -90 degrees is twelve o'clock; progress 25 of 100 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        // The percentage is truncated, so 2 of 3 shows 66%.
        String text = (int) (100f * progress / max) + "%";
        // Placing the baseline half the text size below the centre roughly centres the text
        // vertically.
        canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 2f, paint);
    }
}
