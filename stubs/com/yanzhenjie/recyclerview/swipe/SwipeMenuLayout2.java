/*
 * Stand-in for the app's own SwipeMenuLayout2 that its build of recyclerview-swipe 1.0.x (not served; only 1.1.4 is)
 * carried: the served 1.1.4 SwipeMenuLayout that tells a listener when its menu scrolls open and when it is closed
 * again (a = setOnSwipeStateListener). SwipeMenuAdapter wraps each item in one.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeMenuLayout2 extends SwipeMenuLayout {

    public interface OnSwipeStateListener {
        void scollerOpen(SwipeMenuLayout swipeMenuLayout);

        void scollerClose(SwipeMenuLayout swipeMenuLayout);
    }

    private OnSwipeStateListener onSwipeStateListener;
    private boolean open;

    public SwipeMenuLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setOnSwipeStateListener
     */
    public void a(OnSwipeStateListener listener) {
        this.onSwipeStateListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        boolean nowOpen = getScrollX() != 0;
        if (nowOpen != open) {
            open = nowOpen;
            if (onSwipeStateListener != null) {
                if (open) {
                    onSwipeStateListener.scollerOpen(this);
                } else {
                    onSwipeStateListener.scollerClose(this);
                }
            }
        }
    }
}
