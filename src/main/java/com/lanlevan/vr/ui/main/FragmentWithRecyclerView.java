package com.lanlevan.vr.ui.main;

/**
 * 带下拉刷新/上拉加载的列表 Fragment: 即 panoediter 的 FragmentWithRecyclerView
 */
public abstract class FragmentWithRecyclerView extends com.lanlevan.panoediter.online.FragmentWithRecyclerView {
}
