package com.lanlevan.vr.ui.main;

/**
 * 刷新: 与 panoediter 的同一接口
 */
public interface IRefushCallBack extends com.lanlevan.panoediter.local.IRefushCallBack {
}
