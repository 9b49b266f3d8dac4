/*
 * Hooks an album screen calls on its host, typed to a FileInfo subtype.
 */
package com.lanlevan.panoediter.local;

import com.lanlevan.module.net.player.FileInfo;

import java.util.ArrayList;

public interface IAlbumCallback<T extends FileInfo> {
    void toDetail(ArrayList<T> fileInfos);

    void importData();

    void localNotEmpty();

    void localEmpty();

    void scnnerFinsih();
}
