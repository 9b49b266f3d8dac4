/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is): the 1.0.x menu item click listener, called by
 * SwipeMenuRecyclerView from the served 1.1.4 SwipeMenuView's click with the served SwipeMenuBridge.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge closeable, int adapterPosition, int menuPosition, int direction);
}
