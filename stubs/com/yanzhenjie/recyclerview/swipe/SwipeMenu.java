/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is): SwipeMenu with the obfuscated names the app
 * calls (a = addMenuItem, c = getContext). It takes the place of the served 1.1.4 SwipeMenu, keeping the members the
 * served SwipeMenuView and SwipeAdapterWrapper read (constructor, getMenuItems, getOrientation).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    private SwipeMenuLayout mSwipeMenuLayout;
    private int mViewType;
    private int orientation = HORIZONTAL;
    private List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>(2);

    public SwipeMenu(SwipeMenuLayout swipeMenuLayout, int viewType) {
        this.mSwipeMenuLayout = swipeMenuLayout;
        this.mViewType = viewType;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * addMenuItem
     */
    public void a(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }

    /**
     * getContext
     */
    public Context c() {
        return mSwipeMenuLayout.getContext();
    }
}
