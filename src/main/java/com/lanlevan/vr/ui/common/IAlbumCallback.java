package com.lanlevan.vr.ui.common;

import com.lanlevan.module.net.player.FileInfo;

/**
 * 相册的回调: 与 panoediter 的同一接口
 */
public interface IAlbumCallback<T extends FileInfo> extends com.lanlevan.panoediter.local.IAlbumCallback<T> {
}
