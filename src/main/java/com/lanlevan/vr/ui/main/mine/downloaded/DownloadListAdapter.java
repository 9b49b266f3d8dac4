/*
 * DataListAdapter typed to PlaySourceInfo for downloaded files; it only passes the context and
 * click listener to its base.
 */
package com.lanlevan.vr.ui.main.mine.downloaded;

import android.content.Context;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.DataListAdapter;

/**
 * 已下载文件列表的适配器
 */
public class DownloadListAdapter extends DataListAdapter<PlaySourceInfo> {
    public DownloadListAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        super(context, adapterItemClickListener);
    }
}
