/*
 * Base fragment for invitation lists that shows the subclass's adapter in a two-column vertical
 * grid and forwards insert and clear calls to that adapter. When attached to a host that
 * implements IDataEmptyCallback, it keeps that host and passes empty-list notices to it. With no
 * such host it logs instead.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;

import com.lanlevan.datamodule.widget.recycler.DGridLayoutManager;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.FragmentWithRecyclerView;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;

import java.util.ArrayList;

/**
 * 喜帖列表的基类 (同 AbsFragmentDataList, 数据为 Invitation)
 */
public abstract class InvitationDataList<T extends Invitation> extends FragmentWithRecyclerView implements AdapterItemClickListener {

    private static final String TAG = InvitationDataList.class.getSimpleName();

    IDataEmptyCallback iDataEmptyCallback;

    @Override
    public void initViews() {
        super.initViews();
        DGridLayoutManager layoutManager = new DGridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setAdapter(getAdapter());
    }

    /**
     * Called again by itemInserted and clearItems, so a subclass must return the same adapter each
     * time; otherwise changes go to an adapter the RecyclerView is not showing.
     */
    public abstract InvitationAdapter getAdapter();

    public void itemInserted(ArrayList<T> infos) {
        getAdapter().itemInserted(infos);
    }

    public void clearItems() {
        getAdapter().clearItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves the field null, and onDataListEmpty
        // then only logs.
        if (context instanceof IDataEmptyCallback) {
            iDataEmptyCallback = (IDataEmptyCallback) context;
        }
    }

    public void onDataListEmpty(@StringRes int resId) {
        if (iDataEmptyCallback != null) {
            iDataEmptyCallback.onDataLisEmpty(resId);
        } else {
            LogUtil.i(TAG, "onDataListEmpty() :iDataEmptyCallback  is null  !!!");
        }
    }
}
