package com.lanlevan.vr.ui.common;

import com.lanlevan.module.net.player.FileInfo;

/**
 * 相册详情的选择回调: 与 panoediter 的同一接口
 */
public interface IDetailCallback<T extends FileInfo> extends com.lanlevan.panoediter.local.IDetailCallback<T> {
}
