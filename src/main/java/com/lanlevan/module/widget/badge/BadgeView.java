/*
 * Small text badge that places itself at the top-right corner of another view. bindTarget wraps
 * the target in a new FrameLayout inserted where the target was, and the setters style the text
 * and the rounded background. The badge stays hidden until setBadgeText receives non-empty text.
 */
package com.lanlevan.module.widget.badge;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: 显示在目标 View 右上角的文字
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(View view) {
        super(view.getContext());
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // A 100 dp radius exceeds a badge's height, so the ends become full semicircles, giving a
        // pill or a circle for short text.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    /**
     * 把角标放到目标 View 上: 用一个 FrameLayout 在原位置包住目标与角标
     */
    public BadgeView bindTarget(View target) {
        // Detaches from any earlier host first, since a view may have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left untouched and the badge stays unattached.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            // The container takes the target's old index and layout params, so siblings and layout
            // rules stay as before; the target itself now wraps its content.
            parent.addView(container, index, params);
        }
        return this;
    }

    public BadgeView setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public BadgeView setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    /**
     * @param isSpValue true: size 为 sp; false: 为 px
     */
    public BadgeView setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public BadgeView setBadgeText(String text) {
        setText(text);
        // Null or empty text hides the badge.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }
}
