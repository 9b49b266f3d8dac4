package com.lanlevan.datamodule.widget.recycler;

/**
 * TwinklingRefreshLayout 的刷新/加载更多回调, 按需覆写
 */
public abstract class RefreshListenerAdapter {

    /**
     * 下拉刷新
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * 上拉加载更多
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
