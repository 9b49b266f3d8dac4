/*
 * Callback for a tapped row, receiving its current adapter position, the holder and the clicked
 * view.
 */
package com.lanlevan.module.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项点击
 */
public interface AdapterItemClickListener {

    void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder, View view);
}
