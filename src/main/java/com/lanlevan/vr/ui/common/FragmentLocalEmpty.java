/*
 * Placeholder shown for an empty local album; a tap on its root, icon or text calls the host's
 * refush through IRefushCallBack.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.vr.R;

/**
 * @desc 本地相册为空
 */
public class FragmentLocalEmpty extends FragmentBase {
    private IRefushCallBack refushCallBack;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loacal_empty, null);
    }
    @Override
    public void initViews() {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IRefushCallBack)
            refushCallBack = (IRefushCallBack) context;
    }

    /**
     * The three bound views share one handler. refushCallBack is set in onAttach only when the
     * host Activity implements IRefushCallBack.
     */
    @OnClick({R.id.Root, R.id.iv, R.id.tv_empty})
    void refush(View view) {
        refushCallBack.refush();
    }
}
