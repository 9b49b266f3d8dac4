/*
 * Lists the user's online panoramas, fetched page by page, as a checkable list for picking images.
 * A refresh resets the paging cursor lastId and replaces the rows, while load-more appends the
 * page after the last received id. Fetched items are filtered and pre-checked if the host
 * ActivitySelectPano's adapter already holds an equal item. Clicks toggle selection, keep
 * maxCanChoose as a remaining-slot counter and report each change to the host's IDetailCallback.
 */
package com.lanlevan.panoediter.online;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.local.IDetailCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentPano extends AbsFragmentDataList<PlaySourceInfo>{
    private static final String TAG = FragmentPano.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private static final int MAX_CHOOSE = 9;
    private CloudListAdapter cloudListAdapter;

    /**
     * Paging cursor: the id of the last item of the latest page. It starts at 0 and is reset to 0
     * on every refresh.
     */
    private long lastId = 0;
    IDetailCallback iDataSetCahnged;
    /**
     * Remaining selections; each check lowers it and each uncheck raises it, and a value of 0 or
     * less blocks further checks.
     */
    int maxCanChoose;


    @Override
    public void initViews() {
        super.initViews();
        initUserData();
        refreshLayout.setAnimatingColor(getResources().getColor(R.color.color_loading_ball));
    }

    public void initUserData() {
        startRefresh();
    }

    public void setMaxCanChoose(int maxCanChoose) {
        this.maxCanChoose = maxCanChoose;
    }

    @Override
    public CloudListAdapter getAdapter() {
        // Created lazily so all callers share one adapter, with check marks shown because this
        // list is for selection.
        if (cloudListAdapter == null) {
            cloudListAdapter = new CloudListAdapter(getContext(), this);
            cloudListAdapter.setShowCheckState(true);
        }

        return cloudListAdapter;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IDetailCallback) {
            iDataSetCahnged = (IDetailCallback) context;
        }
    }

    public void getUserDataList(final boolean isLoadMore) {
        // isLoadMore decides whether the response appends to the list or replaces it.
        NetIdentity.requestUserDataList(NetIdentity.getUserInfo().getDomainname(), 3, lastId, PAGE_SIZE, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int statusCode, String message, NetData<PlayerData> netData) {
                if (isLoadMore) {
                    finishLoadmore();
                } else {
                    // Old rows are cleared only after a new page arrives, so a failed refresh
                    // leaves the list as it was.
                    finishRefreshing();
                    clearItems();
                }
                int size = netData.getData().size();

                ArrayList<PlayerData> data1 = netData.getData();
                if (data1 != null && data1.size() > 0) {
                    // The cursor comes from the unfiltered page, so skipped items still advance
                    // paging: if the last entry has id 120, the next load-more starts after 120.
                    lastId = data1.get(size - 1).getId();
                }

                ArrayList<PlaySourceInfo> sourceInfos = new ArrayList<>();

                PlaySourceInfo playSourceInfo;
                // An item must pass all three checks below to become a row, so a page can yield
                // fewer than PAGE_SIZE rows, or none.
                for (PlayerData p : data1) {
                    //先判断是否是自己照片
                    if (p.isSeeSelf()) {
                        continue;
                    }

                    //再判断是否是全景照片
                    if (p.getPicMode() != 3) {
                        continue;
                    }

                    //最后判断同步状态
                    if (p.getSyncstatus() != 2) {
                        continue;
                    }

                    playSourceInfo = new PlaySourceInfo();
                    playSourceInfo.setSource(PlayerData.DataSource.Net);
                    playSourceInfo.setPlayerData(p);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("can_del", true);
                    bundle.putBoolean("can_share", true);
                    // Only pic mode 3 reaches this point, so can_download is set on every row
                    // built here.
                    if (p.getPicMode() != 7) {
                        bundle.putBoolean("can_download", true);
                    }

                    playSourceInfo.setBundle(bundle);
                    // Requires the host activity to be ActivitySelectPano. An item equal to one
                    // already in its adapter is shown checked, so picks survive reloads.
                    ActivitySelectPano activitySelectPano = (ActivitySelectPano) getActivity();
                    if (activitySelectPano.adapter != null) {
                        List<PlaySourceInfo> adapterData = activitySelectPano.adapter.getAdapterData();
                        for (PlaySourceInfo o : adapterData) {
                            if (o.equals(playSourceInfo)) {
                                playSourceInfo.setChecked(true);
                                break;
                            }
                        }

                    }
                    sourceInfos.add(playSourceInfo);
                }

                itemInserted(sourceInfos);

                LogUtil.i(TAG, "加载数据...");
                // This tests the whole adapter, not just this page, so an empty filtered page
                // during load-more shows no message while earlier rows exist.
                if (getAdapter().getItemCount() == 0) {
                    onDataListEmpty(R.string.pano_edite_empty_online);
                }
            }


            @Override
            public void onFailure(int errorNo, Throwable strMsg) {
                super.onFailure(errorNo, strMsg);
                onDataListEmpty(R.string.pano_edite_net_error_nonet);
                if (isLoadMore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                }

            }
        });
    }


    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder holder) {
        // The check state is read by position, and the counter and row are updated before the host
        // is told. Clicks do nothing without a host callback.
        boolean itemChecked = getAdapter().getAdapterData().get(position).isChecked();
        if (iDataSetCahnged != null) {
            if (itemChecked) {
                onItemUnChecked(getAdapter().getItemAt(position));
                iDataSetCahnged.onDataSetRemoved(getAdapter().getItemAt(position));
            } else {
                // Example: with maxCanChoose 2, two checks bring it to 0 and a third tap only
                // shows the toast; unchecking one raises it back to 1.
                if (maxCanChoose <= 0) {
                    toast("最多可选9张", true);
                    return;
                }
                onItemChecked(getAdapter().getItemAt(position));
                iDataSetCahnged.onDataSetAdded(getAdapter().getItemAt(position));
            }
        }

    }

    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder holder) {

    }

    /**
     * Public so the host can check an item by id. The counter drops even when no row matches, and
     * only the first matching row is updated and redrawn.
     */
    public void onItemChecked(FileInfo fileInfo) {
        maxCanChoose--;
        if (cloudListAdapter != null && cloudListAdapter.getAdapterData() != null && fileInfo != null) {
            for (int i = 0; i < cloudListAdapter.getAdapterData().size(); i++) {
                FileInfo itemAt = cloudListAdapter.getAdapterData().get(i);
                if (itemAt != null && itemAt.getId() == fileInfo.getId()) {
                    getAdapter().getAdapterData().get(i).setChecked(true);
                    getAdapter().notifyItemChanged(i);
                    return;
                }
            }

        }
    }


    /**
     * Mirrors onItemChecked; the counter rises even when no row matches.
     */
    public void onItemUnChecked(FileInfo fileInfo) {
        maxCanChoose++;
        if (cloudListAdapter != null && cloudListAdapter.getAdapterData() != null && fileInfo != null) {
            for (int i = 0; i < cloudListAdapter.getAdapterData().size(); i++) {
                FileInfo itemAt = cloudListAdapter.getAdapterData().get(i);
                if (itemAt != null && itemAt.getId() == fileInfo.getId()) {
                    cloudListAdapter.getAdapterData().get(i).setChecked(false);
                    cloudListAdapter.notifyItemChanged(i);

                    return;
                }
            }

        }
    }


    @Override
    public void onRecyclerViewRefresh() {
        lastId = 0;
        getUserDataList(false);
    }

    @Override
    public void onRecyclerViewLoadMore() {
        getUserDataList(true);
    }

}
