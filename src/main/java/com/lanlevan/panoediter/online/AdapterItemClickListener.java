/*
 * Callback pair an adapter uses to report, by position and holder, clicks on an item's check
 * button and on the item.
 */
package com.lanlevan.panoediter.online;

import android.support.v7.widget.RecyclerView;

public interface AdapterItemClickListener {
    /**
     * checkBtn 的点击事件
     */
    void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder viewHolder);

    /**
     * item的   点击事件
     */
    void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder);
}
