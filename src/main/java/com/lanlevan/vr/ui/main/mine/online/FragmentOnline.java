/*
 * Shows the logged-in user's online files as a paged list, and lets the user either play an item
 * or, in edit mode, check items and delete them. Refresh resets the lastId cursor and reloads from
 * the start, while load-more reuses the cursor left by the previous page; both go through
 * getUserDataList and share the lastId field. Each returned record is wrapped as a network-sourced
 * PlaySourceInfo, with permission flags in a Bundle, before it reaches the adapter. Edit mode is
 * copied from the grandparent FragmentMine in notifityViewChange, and that flag decides whether an
 * item click plays the item or toggles its selection.
 */
package com.lanlevan.vr.ui.main.mine.online;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.main.AbsFragmentDataList;
import com.lanlevan.vr.ui.main.mine.FragmentMine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线文件列表
 */

public class FragmentOnline extends AbsFragmentDataList<PlaySourceInfo> {

    private static final String TAG = FragmentOnline.class.getSimpleName();
    private CloudListAdapter cloudListAdapter;
    private static final int PAGE_SIZE = 20;
    private int currentIndex;
    // 分页时使用，用最后一项的id作为last id进行查询
    private long lastId = 0;

    /**
     * Set only in notifityViewChange; while true, item clicks toggle the check state instead of
     * starting playback.
     */
    public boolean curPageCanChecked = false;
    boolean result = false;

    @Override
    public void initViews() {
        super.initViews();
        initUserData();
    }

    public void initUserData() {

        // When not logged in, no request is made and the empty view is shown directly.
        if (NetIdentity.isLogin()) {
            startRefresh();
        } else {
            onDataListEmpty(R.string.empty_online);
        }
    }

    @Override
    public CloudListAdapter getAdapter() {
        // The cloudListAdapter field is assigned only here, so methods that read the field
        // directly (notifityDelete, notifityViewChange, playItemByPosition) expect getAdapter to
        // have been called first; check boxes start hidden.
        if (cloudListAdapter == null) {
            cloudListAdapter = new CloudListAdapter(getContext(), this);
            cloudListAdapter.setShowCheckState(false);
        }
        return cloudListAdapter;
    }

    /**
     * 在线列表
     *
     * @param isLoadMore
     */
    public void getUserDataList(final boolean isLoadMore) {
        String domain = NetIdentity.getUserInfo().getDomainname();
        // Requests up to PAGE_SIZE (20) items after lastId; a refresh sends lastId 0 and so gets
        // the first page.
        NetIdentity.requestUserDataList(domain, lastId, PAGE_SIZE, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int code, String message, NetData<PlayerData> datas) {
                // A load-more page is appended, while a refresh clears the current items first so
                // the new page replaces the list.
                if (isLoadMore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                    clearItems();
                }

                int size = datas.getData().size();
                ArrayList<PlayerData> playerDatas = datas.getData();
                if (playerDatas != null && playerDatas.size() > 0) {
                    // Advances the paging cursor to the last item's id: a page ending with id 540
                    // makes the next load-more ask for items after 540. An empty page leaves
                    // lastId unchanged.
                    lastId = playerDatas.get(size - 1).getId();
                }

                ArrayList<PlaySourceInfo> playSourceInfoList = new ArrayList<>();
                for (PlayerData playerData : playerDatas) {
                    PlaySourceInfo playSourceInfo = new PlaySourceInfo();
                    playSourceInfo.setSource(PlayerData.DataSource.Net);
                    playSourceInfo.setPlayerData(playerData);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("can_del", true);
                    bundle.putBoolean("can_share", true);
                    // Every item gets can_del and can_share, and can_download is added for all
                    // items whose pic mode is not 7.
                    if (playerData.getPicMode() != 7) {
                        bundle.putBoolean("can_download", true);
                    }

                    playSourceInfo.setBundle(bundle);
                    playSourceInfoList.add(playSourceInfo);
                }
                itemInserted(playSourceInfoList);
                LogUtil.i(TAG, "加载数据...");
                // 数据为空时，加载相应的错误页面
                if (getAdapter().getItemCount() == 0) {
                    onDataListEmpty(R.string.empty_online);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                super.onFailure(code, throwable);
                // Refresh and load-more failures both show the no-network empty view, then stop
                // whichever indicator was running.
                onDataListEmpty(R.string.net_error_nonet);
                if (isLoadMore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                }
            }
        });
    }

    /**
     * 删除选中项的通知
     */
    public void notifityDelete() {
        // Collects the ids of checked items only; no delete request is sent when nothing is
        // checked.
        List<PlaySourceInfo> adapterDatas = cloudListAdapter.getAdapterData();
        ArrayList<Long> ids = new ArrayList<>();
        for (PlaySourceInfo playerData : adapterDatas) {
            if (playerData.isChecked()) {
                ids.add(playerData.getId());
            }
        }
        if (ids.size() != 0) {
            deleteFile(ids);
        }
    }

    /**
     * 删除文件
     *
     * @param ids
     */
    public void deleteFile(List ids) {
        // On success the list is fully refreshed, which also resets lastId to reload from the
        // first page.
        NetIdentity.requestDelUserDatas(ids, new JsonToDataListener<NetBase>() {
            @Override
            public void onSuccess(int code, String message, NetData<NetBase> datas) {
                toast(R.string.delete_success);
                startRefresh();
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                super.onFailure(code, throwable);
                toast(R.string.error_delete);
            }
        });
    }

    /**
     * 通知界面变化，当编辑时，需要选择不同类型文件进行编辑操作
     */
    public void notifityViewChange() {
        // Requires this fragment to sit inside a FragmentOnlineManager whose parent is a
        // FragmentMine; any other parent chain makes these casts throw ClassCastException.
        curPageCanChecked = ((FragmentMine) ((FragmentOnlineManager) getParentFragment()).getParentFragment()).curPageCanChecked;
        cloudListAdapter.setShowCheckState(curPageCanChecked);
        toggleNavigationBarVisible(curPageCanChecked, true);
        // Entering edit mode clears old selections; leaving it keeps the checked flags but hides
        // the boxes.
        if (curPageCanChecked) {//进入编辑时清空选中状态
            List<PlaySourceInfo> datas = getAdapter().getAdapterData();
            for (PlaySourceInfo data : datas) {
                data.setChecked(false);
            }
        }

        cloudListAdapter.notifyDataSetChanged();
    }

    /**
     * 处理item点击事件
     *
     * @param position
     * @param cardViewHolder
     */
    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder cardViewHolder) {

        if (!curPageCanChecked) {
            playItemByPosition(position);
        } else {
            PlayerData data = getAdapter().getAdapterData().get(position);
            if (data.isChecked()) {
                onItemUnChecked(data, position);
            } else {
                onItemChecked(data, position);
            }
        }
    }

    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder cardViewHolder) {

    }

    public void onItemChecked(PlayerData playerData, int position) {
        // 列表数据为空或某一项为空时，不更新数据
        if (getAdapter().getAdapterData() == null || playerData == null) {
            return;
        }

        // Finds the item by id rather than by position, marks only the first match, redraws the
        // whole list and stops.
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            PlayerData playerData1 = getAdapter().getItemAt(i);
            if (playerData1 != null && playerData1.getId() == playerData.getId()) {
                playerData1.setChecked(true);
                cloudListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onItemUnChecked(PlayerData playerData, int position) {
        // 列表数据为空或某一项为空时，不更新数据
        if (getAdapter().getAdapterData() == null || playerData == null) {
            return;
        }

        // Same id lookup as onItemChecked, clearing the flag on the first match.
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            PlayerData playerData1 = getAdapter().getItemAt(i);
            if (playerData1 != null && playerData1.getId() == (playerData.getId())) {
                playerData1.setChecked(false);
                cloudListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void playItemByPosition(int position) {

        // With no network the player is not opened at all.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
            return;
        }

        // Reuses the fragment's arguments when present and adds player_position; the player
        // receives the whole adapter list plus the index to start from.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("player_position", position);
        CommonUtils.toActivityPlayer(getContext(), cloudListAdapter.getAdapterData(), bundle);
    }

    @Override
    public void onRecyclerViewRefresh() {
        // Reset the cursor so the refresh asks for the first page.
        lastId = 0;
        getUserDataList(false);
    }

    @Override
    public void onRecyclerViewLoadMore() {
        // Keeps lastId from the last successful page, so pages continue after it.
        getUserDataList(true);
    }
}
