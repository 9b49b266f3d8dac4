/*
 * Base fragment that inflates a RecyclerView inside a TwinklingRefreshLayout. It forwards the
 * layout's refresh and load-more events to the abstract onRecyclerViewRefresh and
 * onRecyclerViewLoadMore. The remaining methods are thin wrappers that subclasses use to start,
 * enable and finish those gestures.
 */
package com.lanlevan.panoediter.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.datamodule.widget.recycler.RefreshListenerAdapter;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.panoediter.R;

public abstract class FragmentWithRecyclerView extends FragmentBase {
    public RecyclerView recyclerView;
    public TwinklingRefreshLayout refreshLayout;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied here.
        return inflater.inflate(R.layout.pano_edite2_fragment_recyclerview, null);
    }

    @Override
    public void initViews() {
        // Both views are looked up here rather than in getContentView, so the public fields stay
        // null until initViews has run.
        recyclerView = (RecyclerView) findViewById(getContentView(), R.id.recyclerView);
        refreshLayout = (TwinklingRefreshLayout) findViewById(getContentView(), R.id.twinklingRefreshLayout);
        refreshLayout.setAnimatingColor(getResources().getColor(R.color.color_loading_ball));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onRecyclerViewRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onRecyclerViewLoadMore();
            }
        });
    }

    public abstract void onRecyclerViewRefresh();
    public abstract void onRecyclerViewLoadMore();


    /**
     * This wrapper and the ones below dereference refreshLayout unchecked, so they must not be
     * called before initViews.
     */
    public void startRefresh() {
        refreshLayout.startRefresh();
    }

    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void finishRefreshing() {
        refreshLayout.finishRefreshing();
    }
    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }
}
