/*
 * Hooks a detail screen calls for whole-list, single-item add and remove changes, plus navigation.
 */
package com.lanlevan.panoediter.local;

import com.lanlevan.module.net.player.FileInfo;

import java.util.List;

public interface IDetailCallback<T extends FileInfo> {
    void onDataSetChanged(List<T> list);

    void toAlbum();

    void onDataSetAdded(T fileInfo);

    void onDataSetRemoved(T fileInfo);

    void importData();
}
