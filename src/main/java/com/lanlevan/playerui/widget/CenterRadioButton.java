/*
 * RadioButton that draws its button drawable centered at intrinsic size instead of at the start
 * edge, and can measure itself as a square. setButtonDrawable keeps the drawable for itself and
 * hands null to the superclass. drawableStateChanged, verifyDrawable and onDraw then do for that
 * drawable what the superclass would have done: update its state, accept its invalidations and
 * draw it.
 */
package com.lanlevan.playerui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanlevan.playerui.R;

/**
 * 按钮图居中绘制的 RadioButton (square: 宽高取相同)
 */
public class CenterRadioButton extends RadioButton {

    private Drawable buttonDrawable;
    private boolean square;

    public CenterRadioButton(Context context) {
        this(context, null);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterRadioButton);
        // square comes from the square XML attribute and defaults to false.
        square = a.getBoolean(R.styleable.CenterRadioButton_square, false);
        a.recycle();
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        buttonDrawable = drawable;
        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
            buttonDrawable.setCallback(this);
        }
        // Passing null stops the superclass from drawing its own button at the start edge.
        super.setButtonDrawable(null);
        refreshDrawableState();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The drawable may still be null here, so its state is only synced once one is set.
        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations raised by the drawable, such as state animations, would not
        // redraw the view.
        return super.verifyDrawable(who) || who == buttonDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (square) {
            // The larger side wins: measuring 80 by 48 gives 80 by 80.
            int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            int w = buttonDrawable.getIntrinsicWidth();
            int h = buttonDrawable.getIntrinsicHeight();
            // Centering example: a 100 px wide view and a 40 px wide drawable give left = 30.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            buttonDrawable.setBounds(left, top, left + w, top + h);
            buttonDrawable.draw(canvas);
        }
    }
}
