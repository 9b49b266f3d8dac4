/*
 * DataListAdapter typed to PlaySourceInfo for local media, passing the context and click listener
 * straight to its base.
 */
package com.lanlevan.vr.ui.main.mine.local;

import android.content.Context;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.DataListAdapter;

/**
 * 本地媒体列表的适配器
 */
public class LocalListAdapter extends DataListAdapter<PlaySourceInfo> {
    public LocalListAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        super(context, adapterItemClickListener);
    }
}
