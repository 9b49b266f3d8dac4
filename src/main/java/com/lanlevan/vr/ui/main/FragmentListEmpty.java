/*
 * Shows an empty-list message inside a pull-to-refresh layout and turns both a pull and a tap on
 * the empty area into a refush call on the callback. Settings made before the view exists, the
 * refresh flag and the message resource, are stored in fields and applied once getContentView and
 * initViews run. Load-more is turned off when the view is built.
 */
package com.lanlevan.vr.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanlevan.datamodule.widget.recycler.RefreshListenerAdapter;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;

public class FragmentListEmpty extends FragmentBase implements View.OnClickListener {
    private TextView textViewEmpty;
    private IRefushCallBack refushCallBack;
    /**
     * 0 means no message has been set; the layout's own text is then left in place.
     */
    private int emptyTextId;
    private boolean refreshEnable = false;
    TwinklingRefreshLayout refreshLayout;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) inflater.inflate(R.layout.fragment_loacal_empty, null);
        ViewUtil.findViewById(refreshLayout, R.id.Root).setOnClickListener(this);
        ViewUtil.findViewById(refreshLayout, R.id.iv).setOnClickListener(this);
        textViewEmpty = ViewUtil.findViewById(refreshLayout, R.id.tv_empty);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                if (refushCallBack != null) {
                    refushCallBack.refush();
                }
            }
        });
        // Applies the value stored by any earlier setRefreshEnable call, since refreshLayout was
        // still null at that point.
        setRefreshEnable(refreshEnable);
        refreshLayout.setOverScrollTopShow(false);
        return refreshLayout;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
            refreshLayout.setEnableOverScroll(enable);
        }
    }

    public void setRefreshFinished() {
        if (refreshLayout != null) {
            refreshLayout.onFinishRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IRefushCallBack) {
            refushCallBack = (IRefushCallBack) context;
        }
    }

    public void setIRefushCallBack(IRefushCallBack iRefushCallBack) {
        this.refushCallBack = iRefushCallBack;
    }

    /**
     * Unlike setRefreshEnable, this neither stores the flag nor changes over-scroll, so a
     * recreated view falls back to refreshEnable.
     */
    public void setPullEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }

    }

    @Override
    public void initViews() {
        // Applies a message set by setEmptyMessage before the view was created.
        if (textViewEmpty != null && emptyTextId != 0) textViewEmpty.setText(emptyTextId);
    }

    public void setEmptyMessage(@StringRes int resId) {
        this.emptyTextId = resId;
        if (textViewEmpty != null && this.emptyTextId != 0) textViewEmpty.setText(this.emptyTextId);
    }

    @OnClick({R.id.Root, R.id.iv, R.id.tv_empty})
    @Override
    public void onClick(View v) {
        // Root and iv also get this listener directly in getContentView; tv_empty reaches here
        // only through FragmentListEmpty_ViewBinding.
        if (v.getId() == R.id.Root || v.getId() == R.id.iv || v.getId() == R.id.tv_empty) {
            if (refushCallBack != null) {
                refushCallBack.refush();
            }
        }
    }
}
