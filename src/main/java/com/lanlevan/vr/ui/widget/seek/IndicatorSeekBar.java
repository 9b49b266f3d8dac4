/*
 * Draws the callback's text above the thumb while the bar is pressed. The text is fetched on each
 * draw from the current progress and max. A null text or a missing callback draws nothing extra.
 */
package com.lanlevan.vr.ui.widget.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 拖动时在滑块上方显示指示文字的进度条, 文字由 {@link SeekBarInterface} 提供
 */
public class IndicatorSeekBar extends SeekBar {

    private SeekBarInterface seekBarCallBack;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setSeekBarCallBack(SeekBarInterface seekBarCallBack) {
        this.seekBarCallBack = seekBarCallBack;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn only while pressed, so the label vanishes when the drag ends and the bar redraws.
        if (seekBarCallBack == null || !isPressed()) {
            return;
        }
        String text = seekBarCallBack.progressChangeCallBack(this, getProgress(), getMax());
        if (text == null) {
            return;
        }
        Drawable thumb = getThumb();
        // Uses the thumb's drawn center, shifted by padding and thumb offset. Without a thumb it
        // interpolates across the track: width 300, padding 10 on each side and progress 50 of 100
        // give 10 + 280 * 0.5 = 150. Max is held at 1 or more so a max of 0 does not divide by
        // zero.
        float x = thumb != null ? getPaddingLeft() - getThumbOffset() + thumb.getBounds().centerX()
                : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / (float) Math.max(1, getMax());
        // A baseline at minus ascent puts the top of the text at the top of the view.
        canvas.drawText(text, x, -textPaint.ascent(), textPaint);
    }
}
