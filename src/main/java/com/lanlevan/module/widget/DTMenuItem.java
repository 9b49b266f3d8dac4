/*
 * Title-bar menu item built in code as a horizontal row of an icon followed by a label, both
 * hidden until given content. Setting an icon or text shows that part and clearing it hides it
 * again, so an item can be icon-only, text-only or both. The text setters return this for
 * chaining.
 */
package com.lanlevan.module.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏上的菜单项: 图标 + 文字, 设置了哪一个就显示哪一个
 */
public class DTMenuItem extends LinearLayout {

    private ImageView imageView;
    private TextView labelView;

    public DTMenuItem(Context context) {
        this(context, null);
    }

    public DTMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        // Both children start GONE, so an item with nothing set takes no space.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(GONE);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelView() {
        return labelView;
    }

    /**
     * Resource id 0 clears and hides the icon; any other id shows it.
     */
    public void setImageResource(@DrawableRes int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public DTMenuItem setText(@StringRes int resId) {
        return setText(getResources().getString(resId));
    }

    /**
     * Null or empty text hides the label, so it leaves no gap beside the icon.
     */
    public DTMenuItem setText(CharSequence text) {
        labelView.setText(text);
        labelView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public DTMenuItem setTextColor(@ColorInt int color) {
        labelView.setTextColor(color);
        return this;
    }

    public void setTextSize(float size) {
        labelView.setTextSize(size);
    }

    public void setTextBackgroundResource(@DrawableRes int resId) {
        labelView.setBackgroundResource(resId);
    }

    public void setMaxLines(int maxLines) {
        labelView.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        labelView.setMaxWidth(maxWidth);
    }

    /**
     * Passes the flag to both children so state-dependent drawables and text colors show the
     * disabled look.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }
}
