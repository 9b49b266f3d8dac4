/*
 * Base fragment that shows FileInfo items in a RecyclerView, laid out as a two-column vertical
 * grid unless another layout manager was set, and passes insert, remove, update, clear and
 * check-state calls to the adapter a subclass returns. Two callbacks come from the host context
 * when it implements them, or from the setters. One receives back-arrow and right-menu clicks as
 * toAlbum and importData. The other receives a string resource when a subclass reports an empty
 * list.
 */
package com.lanlevan.panoediter.online;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.datamodule.widget.recycler.DGridLayoutManager;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.local.IDetailCallback;

import java.util.ArrayList;

public abstract class AbsFragmentDataList<T extends FileInfo> extends FragmentWithRecyclerView implements AdapterItemClickListener {

    public static final String EXTRA_WILL_SHOW_DATA = "extra_will_show_data";
    public static final String EXTRA_MAX_CAN_CHOOSE = "extra_max_can_choose";
    IDetailCallback iDataSetCahnged;
    IDataEmptyCallback iDataEmptyCallback;
    /**
     * Set by setLayoutManager so that a later initViews keeps that manager instead of installing
     * the default two-column grid.
     */
    boolean isSet;
    private static final String TAG = AbsFragmentDataList.class.getSimpleName();


    /**
     * Every item method and initViews call this, so each change reaches whichever adapter it
     * returns at that moment.
     */
    public abstract DataListAdapter getAdapter();


    @Override
    public void initViews() {
        super.initViews();
        // A manager set earlier through setLayoutManager wins, but the adapter is attached in
        // either case.
        if (!isSet) {
            DGridLayoutManager gridLayoutManager = new DGridLayoutManager(getContext(), 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets item heights decide the list height, as the inline note says.
            gridLayoutManager.setAutoMeasureEnabled(true);/*保证高度由item决定*/
            getRecyclerView().setLayoutManager(gridLayoutManager);
        }
        getRecyclerView().setAdapter(getAdapter());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRecyclerView().setLayoutManager(layoutManager);
        isSet = true;
    }

    public void itemInserted(ArrayList<T> dataList) {
        getAdapter().itemInserted(dataList);
    }

    public void setShowCheckedState(boolean dataSet) {
        getAdapter().setShowCheckState(dataSet);
    }

    public void itemInserted(T fileInfo) {
        getAdapter().itemInserted(fileInfo);
    }

    public void itemRemoved(T fileInfo) {
        getAdapter().itemRemoved(fileInfo);
    }

    public void itemUpdate(T fileInfo) {
        getAdapter().itemUpdate(fileInfo);
    }

    public void clearItems() {
        getAdapter().clearItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface becomes the callback; the setters below can
        // replace it after attach.
        if (context instanceof IDetailCallback) {
            this.iDataSetCahnged = (IDetailCallback) context;
        }
        if (context instanceof IDataEmptyCallback) {
            this.iDataEmptyCallback = (IDataEmptyCallback) context;
        }
    }

    public void setDetailCallback(IDetailCallback iDataSetCahnged) {
        this.iDataSetCahnged = iDataSetCahnged;
    }

    public void setDataEmptyCallback(IDataEmptyCallback iDataEmptyCallback) {
        this.iDataEmptyCallback = iDataEmptyCallback;
    }

    /**
     * The message is a string resource id; with no empty-data callback the call only writes an
     * info log.
     */
    public void onDataListEmpty(@StringRes int message) {
        if (iDataEmptyCallback != null) {
            iDataEmptyCallback.onDataLisEmpty(message);
        } else {
            LogUtil.i(TAG, "onDataListEmpty() :iDataEmptyCallback  is null  !!!");
        }
    }


    @Override
    protected boolean onBackArrowCliked() {
        boolean b = false;
        if (iDataSetCahnged != null) {
            iDataSetCahnged.toAlbum();
            b = true;
        }
        return b;
    }

    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem item) {
        boolean b = false;
        if (iDataSetCahnged != null) {
            iDataSetCahnged.importData();
            b = true;
        }
        return b;
    }
}
