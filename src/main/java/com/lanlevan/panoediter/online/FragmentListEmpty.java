/*
 * Shows an empty-list placeholder whose root is a refresh layout with every pull gesture turned
 * off, so it only displays a message and reacts to taps. Tapping the root, the image or the text
 * calls refush on an IRefushCallBack. That callback comes from the host context on attach or from
 * the setter. The message resource may be set before or after the view exists and is applied once
 * the text view is available.
 */
package com.lanlevan.panoediter.online;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.local.IRefushCallBack;

public class FragmentListEmpty extends FragmentBase implements View.OnClickListener {
    /**
     * Stays null until the host implements the callback or the setter is called; taps are ignored
     * while it is null.
     */
    private IRefushCallBack refushCallBack;

    TwinklingRefreshLayout refreshLayout;

    /**
     * Zero means no message was chosen, so the text from the layout is left unchanged.
     */
    private int emptyTextId;

    private TextView textViewEmpty;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) inflater.inflate(R.layout.pano_edite_fragment_loacal_empty, null);
        ViewUtil.findViewById(refreshLayout, R.id.Root).setOnClickListener(this);
        ViewUtil.findViewById(refreshLayout, R.id.iv).setOnClickListener(this);
        ViewUtil.findViewById(refreshLayout, R.id.tv_empty).setOnClickListener(this);
        textViewEmpty = (TextView) ViewUtil.findViewById(refreshLayout, R.id.tv_empty);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOverScrollTopShow(false);


        return refreshLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IRefushCallBack) {
            refushCallBack = (IRefushCallBack) context;
        }
    }
    /**
     * If this is called before attach, a host context that implements the interface replaces the
     * value in onAttach.
     */
    public void setIRefushCallBack(IRefushCallBack iRefushCallBack){
        this.refushCallBack = iRefushCallBack;
    }

    public void setPullEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
    }

    @Override
    public void initViews() {
        if (textViewEmpty != null && emptyTextId != 0) {
            textViewEmpty.setText(emptyTextId);
        }
    }

    public void setEmptyMessage(@StringRes int messageRes) {
        this.emptyTextId = messageRes;
        if (textViewEmpty != null && emptyTextId != 0) {
            textViewEmpty.setText(emptyTextId);
        }

    }

    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.Root || v.getId() == R.id.iv || v.getId() == R.id.tv_empty) && refushCallBack != null) {
            refushCallBack.refush();
        }
    }
}
