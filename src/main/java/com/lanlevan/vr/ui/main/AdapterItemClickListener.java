package com.lanlevan.vr.ui.main;

/**
 * 列表项与其选择按钮的点击: 与 panoediter 列表的同一接口
 */
public interface AdapterItemClickListener extends com.lanlevan.panoediter.online.AdapterItemClickListener {
}
