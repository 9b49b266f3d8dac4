/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie:recyclerview-swipe), whose API the app calls and which no
 * registry serves (only 1.1.4 is served): the 1.0.x menu creator. SwipeMenuAdapter hands it the served SwipeMenu pair.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
