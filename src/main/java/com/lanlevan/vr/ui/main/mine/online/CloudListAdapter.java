/*
 * DataListAdapter for cloud works that binds rows as its base does, then hides the progress bar,
 * progress text, hover view and time label.
 */
package com.lanlevan.vr.ui.main.mine.online;

import android.content.Context;
import android.view.View;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.DataListAdapter;
import com.lanlevan.vr.ui.main.RecyclerViewHolderDataList;

/**
 * 云端作品列表 (同 panoediter.online.CloudListAdapter)
 */
public class CloudListAdapter extends DataListAdapter<PlaySourceInfo> {
    public CloudListAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        super(context, adapterItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderDataList holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base binding on every bind, so these four views stay hidden on recycled
        // rows whatever the base set.
        holder.progressBar.setVisibility(View.GONE);
        holder.tv_progress.setVisibility(View.GONE);
        holder.hoverView.setVisibility(View.GONE);
        holder.tv_time.setVisibility(View.GONE);
    }
}
