/*
 * Gates the pager's own touch handling with one flag.
 */
package com.lanlevan.vr.ui.widget.vp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off (pages then change only through setCurrentItem)
 */
public class DTViewPager extends ViewPager {

    private boolean enableSwap = true;

    public DTViewPager(Context context) {
        super(context);
    }

    public DTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, returning false leaves touches to the children, and the pager never starts a
        // drag.
        return enableSwap && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also refused here, so touches that reach the pager directly cannot scroll it.
        return enableSwap && super.onTouchEvent(ev);
    }
}
