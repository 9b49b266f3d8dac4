/*
 * Hosts the invitation list fragment in R.id.fragment and swaps it for an empty-state fragment
 * when the list reports no data. As the IDataEmptyCallback host, it receives onDataLisEmpty from
 * the list fragment. refush puts a new FragmentInvitation in place of whatever is shown, including
 * the empty page.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;
import com.lanlevan.vr.ui.main.IRefushCallBack;

/**
 * 我的喜帖: 喜帖列表, 为空时显示空页面
 */
public class ActivityMyInvitation extends ActivityBase implements IDataEmptyCallback, IRefushCallBack {

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_my_invitation, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.my_invitation);
        replaceFragment(new FragmentInvitation(), R.id.fragment);
    }

    @Override
    public void onDataLisEmpty(@StringRes int emptyMessageRes) {
        FragmentListEmpty fragmentListEmpty = new FragmentListEmpty();
        fragmentListEmpty.setEmptyMessage(emptyMessageRes);
        replaceFragment(fragmentListEmpty, R.id.fragment);
    }

    @Override
    public void onDataListNotEmpty() {
    }

    @Override
    public void refush() {
        replaceFragment(new FragmentInvitation(), R.id.fragment);
    }
}
