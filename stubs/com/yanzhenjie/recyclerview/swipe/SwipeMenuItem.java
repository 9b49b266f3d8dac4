/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is): SwipeMenuItem with the obfuscated names the app
 * calls (c = setImage, h = setWidth). It takes the place of the served 1.1.4 SwipeMenuItem, keeping the getters the
 * served SwipeMenuView reads when it builds the menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class SwipeMenuItem {

    private Context mContext;
    private Drawable icon;
    private int width = -2;
    private int height = -2;
    private int weight = 0;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return null;
    }

    /**
     * setImage
     */
    public SwipeMenuItem c(int resId) {
        this.icon = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public Drawable getImage() {
        return icon;
    }

    public String getText() {
        return null;
    }

    public ColorStateList getTitleColor() {
        return null;
    }

    public int getTextSize() {
        return 0;
    }

    public int getTextAppearance() {
        return 0;
    }

    public Typeface getTextTypeface() {
        return null;
    }

    /**
     * setWidth
     */
    public SwipeMenuItem h(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
