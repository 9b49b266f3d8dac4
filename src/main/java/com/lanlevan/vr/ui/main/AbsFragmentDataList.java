/*
 * Base fragment for a recycler list of FileInfo items. Subclasses supply the adapter, and this
 * class installs it, defaults the layout to a two-column vertical grid, and forwards insert,
 * remove, update and clear calls to it. Callbacks come from the hosting context in onAttach or
 * from the setters, and they receive batch inserts, empty-list notices, back-arrow events and
 * right-menu events.
 */
package com.lanlevan.vr.ui.main;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.datamodule.widget.recycler.DGridLayoutManager;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.ui.common.IDetailCallback;

import java.util.ArrayList;

public abstract class AbsFragmentDataList<T extends FileInfo> extends FragmentWithRecyclerView implements AdapterItemClickListener {

    private static final String TAG = AbsFragmentDataList.class.getSimpleName();
    /**
     * 要预创建的数据
     */
    public static final String EXTRA_WILL_SHOW_DATA = "extra_will_show_data";
    /**
     * 最大可选个数
     */
    public static final String EXTRA_MAX_CAN_CHOOSE = "extra_max_can_choose";

    IDetailCallback iDataSetCahnged;
    IDataEmptyCallback iDataEmptyCallback;
    /**
     * Set by setLayoutManager so that initViews keeps a caller's layout manager instead of
     * installing the default grid.
     */
    boolean isSet;

    @Override
    public void initViews() {
        super.initViews();
        if (!isSet){
            DGridLayoutManager layoutManager = new DGridLayoutManager(getContext(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            getRecyclerView().setLayoutManager(layoutManager);
        }
        // getAdapter is called here and by every item method, so it must return the same instance
        // each time for changes to reach the list on screen.
        getRecyclerView().setAdapter(getAdapter());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        getRecyclerView().setLayoutManager(layoutManager);
        isSet = true;
    }

    public abstract DataListAdapter getAdapter();

    /**
     * Only the batch insert reports to iDataSetCahnged; the single-item insert, remove and update
     * do not.
     */
    public void itemInserted(ArrayList<T> infoB) {
        getAdapter().itemInserted(infoB);
        if (iDataSetCahnged != null) {
            iDataSetCahnged.onDataSetChanged(infoB);
        }
    }

    public void setShowCheckedState(boolean visibility) {
        getAdapter().setShowCheckState(visibility);
    }

    public void itemInserted(T info) {
        getAdapter().itemInserted(info);
    }

    public void itemRemoved(T info) {
        getAdapter().itemRemoved(info);
    }

    public void itemUpdate(T info) {
        getAdapter().itemUpdate(info);
    }

    public void clearItems() {
        getAdapter().clearItems();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context callbacks are assigned at attach time, so a setter called before attach is
        // overwritten when the context implements the interface.
        if (context instanceof IDetailCallback) {
            iDataSetCahnged = (IDetailCallback) context;
        }
        if (context instanceof IDataEmptyCallback) {
            iDataEmptyCallback = (IDataEmptyCallback) context;
        }
    }

    public void setDetailCallback(IDetailCallback iDataSetCahnged) {
        this.iDataSetCahnged = iDataSetCahnged;
    }

    public void setDataEmptyCallback(IDataEmptyCallback iDataEmptyCallback){
        this.iDataEmptyCallback = iDataEmptyCallback;
    }

    public void onDataListEmpty(@StringRes int resId){
        if (iDataEmptyCallback != null){
            iDataEmptyCallback.onDataLisEmpty(resId);
        }else{
            LogUtil.i(TAG,"onDataListEmpty() :iDataEmptyCallback  is null  !!!");
        }
    }

    @Override
    protected boolean onBackArrowCliked() {
        // Returning true marks the event handled; with no callback, false is returned.
        if (iDataSetCahnged != null) {
            iDataSetCahnged.toAlbum();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem menuItem) {
        if (iDataSetCahnged != null) {
            iDataSetCahnged.importData();
            return true;
        }
        return false;
    }
}
