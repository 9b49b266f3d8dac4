/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is), obfuscated name a.e of
 * touch.OnItemStateChangedListener. SwipeMenuRecyclerView hands the served 1.1.4 one on to it.
 */
package com.yanzhenjie.recyclerview.swipe.a;

import android.support.v7.widget.RecyclerView;

public interface e {

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
