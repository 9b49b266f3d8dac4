package com.lanlevan.vr.ui.main;

/**
 * 列表为空/不为空: 与 panoediter 列表的同一接口
 */
public interface IDataEmptyCallback extends com.lanlevan.panoediter.online.IDataEmptyCallback {
}
