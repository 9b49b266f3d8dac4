/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is), obfuscated name a.c of touch.OnItemMoveListener:
 * drag and swipe-dismiss by adapter position. SwipeMenuRecyclerView hands the served 1.1.4 one on to it.
 */
package com.yanzhenjie.recyclerview.swipe.a;

public interface c {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
