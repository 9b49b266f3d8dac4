/*
 * Adapter for PlaySourceInfo items that reuses the shared cell binding and then hides the progress
 * bar, progress text, hover view and date, so cloud cells show no progress or time.
 */
package com.lanlevan.panoediter.online;

import android.content.Context;
import android.view.View;

import com.lanlevan.module.net.player.PlaySourceInfo;

public class CloudListAdapter extends DataListAdapter<PlaySourceInfo> {
    public CloudListAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        super(context, adapterItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderDataList holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.progressBar.setVisibility(View.GONE);
        holder.tv_progress.setVisibility(View.GONE);
        holder.hoverView.setVisibility(View.GONE);
        holder.tv_time.setVisibility(View.GONE);
    }
}
