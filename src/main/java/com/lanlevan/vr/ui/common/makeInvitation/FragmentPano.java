/*
 * Shows the logged-in user's online panoramas in a paged list and lets the user pick up to three.
 * getUserDataList fetches pages by an id cursor (lastId), filters them, wraps them as
 * PlaySourceInfo and appends them to the CloudListAdapter. A tap does not toggle the check mark
 * itself; it only forwards the item to the host's IDetailCallback. Check marks, checkedFileList
 * and the remaining-pick counter change only through onCheckedDataAdded and onCheckedDataRemoved.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.IDetailCallback;
import com.lanlevan.vr.ui.main.AbsFragmentDataList;
import com.lanlevan.vr.ui.main.mine.online.CloudListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPano extends AbsFragmentDataList<PlaySourceInfo> implements OnCheckedDataSetChanged{
    private final static int PAGE_SIZE = 20;
    private static final String TAG = FragmentPano.class.getSimpleName();
    /**
     * Id of the last item received in the previous page, used as the paging cursor; 0 requests
     * from the start, and a refresh resets it to 0.
     */
    private long lastId = 0;
    private CloudListAdapter cloudListAdapter;
    public boolean curPageCanChecked = false;
    /**
     * Ids of the selected items, kept across reloads so that rows in newly fetched pages are
     * marked checked again.
     */
    private List<Long> checkedFileList ;
    /**
     * Set only when the hosting activity implements IDetailCallback; otherwise a tap changes
     * nothing.
     */
    IDetailCallback iDataSetCahnged;

    /**
     * Remaining picks out of 3: decremented when a loaded row is checked and incremented when it
     * is unchecked. When it reaches 0, taps on unchecked rows are refused.
     */
    int maxCanChoose;
    int checkedCount;
    @Override
    public void initViews() {
        super.initViews();
        checkedFileList=new ArrayList<>();
        maxCanChoose=3;
        checkedCount=0;
        initUserData();
        refreshLayout.setAnimatingColor(getResources().getColor(R.color.color_loading_ball));
    }

    public void initUserData(){
        // Without a login, no request is made and the empty-online message is shown at once.
        if (NetIdentity.isLogin()) {
            startRefresh();
        } else {
            onDataListEmpty(R.string.empty_online);
        }
    }

    @Override
    public CloudListAdapter getAdapter() {
        // Created lazily on first request, with the check-state display switched on.
        if(cloudListAdapter==null){
            cloudListAdapter=new CloudListAdapter(getContext(),this);
            cloudListAdapter.setShowCheckState(true);
        }
        return cloudListAdapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IDetailCallback) {
            iDataSetCahnged=(IDetailCallback) context;
        }
    }


    public void getUserDataList(final boolean loadMore) {
        // Requests PAGE_SIZE items after lastId for the user's domain name. On refresh, the old
        // rows are cleared only when the response arrives, so they stay visible while the request
        // is pending.
        NetIdentity.requestUserDataList(NetIdentity.getUserInfo().getDomainname(),lastId,PAGE_SIZE,new JsonToDataListener<PlayerData>(){
            @Override
            public void onSuccess(int i, String s, NetData<PlayerData> netData) {
                if(loadMore){
                    finishLoadmore();
                }else {
                    finishRefreshing();
                    clearItems();
                }
                int size=netData.getData().size();
                ArrayList<PlayerData> playerDatas=netData.getData();
                // Moves the cursor to the id of the last raw item, even if the filter below drops
                // that item, so the next page starts after everything received. For example, with
                // 20 items received, lastId becomes the 20th item's id.
                if(playerDatas!=null&&playerDatas.size()>0){
                    lastId=playerDatas.get(size-1).getId();
                }
                ArrayList<PlaySourceInfo> datas=new ArrayList<>();
                for(PlayerData playerData:playerDatas){
                    // Keeps only items whose sync status equals 2 and which are not marked
                    // see-self.
                    if(!playerData.isSeeSelf()&&playerData.getSyncstatus()==2) {
                        PlaySourceInfo info = new PlaySourceInfo();
                        info.setSource(PlayerData.DataSource.Net);
                        info.setPlayerData(playerData);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("can_del", true);
                        bundle.putBoolean("can_share", true);
                        if (playerData.getPicMode() != 7) {//picMode为7时不可下载
                            bundle.putBoolean("can_download", true);
                        }
                        info.setBundle(bundle);
                        info.setHtml5_path(OnlineConfigure.getInstance().getShareDetuNetUrl(info.getId()));

                        // Restores the check state by matching ids against checkedFileList, so
                        // selections survive paging and refresh.
                        for (Long path:checkedFileList
                                ) {
                            if(info.getId()==path){
                                info.setChecked(true);
                                break;
                            }
                        }
                        datas.add(info);
                    }
                }

                itemInserted(datas);
                LogUtil.i(TAG,"加载数据...");
                // The empty message appears only when no rows remain after insertion, for example
                // when a refresh returns a page that the filter removes entirely.
                if (getAdapter().getItemCount() == 0) {
                    onDataListEmpty(R.string.empty_online);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                super.onFailure(errorCode, e);
                // The no-network message is shown on every failure, including a failed load-more.
                onDataListEmpty(R.string.net_error_nonet);
                if(loadMore){
                    finishLoadmore();
                }else {
                    finishRefreshing();
                }
            }
        });
    }

    boolean result=false;


    @Override
    public void onItemClickListener(int i, RecyclerView.ViewHolder viewHolder) {
        // Reads the row's current state instead of toggling it. An unchecked row is rejected with
        // a toast when no picks are left, so it never reaches the host.
        boolean isChecked = getAdapter().getAdapterData().get(i).isChecked();
        if (!isChecked && maxCanChoose==0) {
            toast("最多可选3张", true);
            return;
        }
        if(iDataSetCahnged!=null){
            if(!isChecked){
                iDataSetCahnged.onDataSetAdded(getAdapter().getAdapterData().get(i));
            }else {
                iDataSetCahnged.onDataSetRemoved(getAdapter().getAdapterData().get(i));
            }
        }
    }

    @Override
    public void onItemCheckBtnClickListener(int i, RecyclerView.ViewHolder viewHolder) {

    }

    public void onItemChecked(FileInfo folder) {
        // Marks the first loaded row whose id matches. If the item is not among the loaded rows,
        // neither its check mark nor the counters change.
        if(cloudListAdapter==null||cloudListAdapter.getAdapterData()==null||folder==null){
            return;
        }
        for (int i=0;i<cloudListAdapter.getAdapterData().size();i++){
            FileInfo path=(FileInfo)cloudListAdapter.getAdapterData().get(i);
            if(path!=null){
                if(path.getId()==folder.getId()){
                    getAdapter().getAdapterData().get(i).setChecked(true);
                    getAdapter().notifyItemChanged(i);
                    maxCanChoose--;
                    checkedCount++;
                    break;
                }
            }

        }
    }

    public void onItemUnChecked(FileInfo folder) {
        if(cloudListAdapter==null||cloudListAdapter.getAdapterData()==null||folder==null){
            return;
        }
        for (int i=0;i<cloudListAdapter.getAdapterData().size();i++){
            FileInfo path=(FileInfo)cloudListAdapter.getAdapterData().get(i);
            if(path!=null){
                if(path.getId()==folder.getId()){
                    cloudListAdapter.getAdapterData().get(i).setChecked(false);
                    cloudListAdapter.notifyItemChanged(i);
                    // Unchecking gives the pick back, so another row can be chosen.
                    maxCanChoose++;
                    checkedCount--;
                    break;
                }
            }

        }
    }
    @Override
    public void onRecyclerViewRefresh() {
        // Resetting the cursor makes the request start again from the first page.
        lastId = 0;
        getUserDataList(false);
    }

    @Override
    public void onRecyclerViewLoadMore() {
        getUserDataList(true);
    }


    @Override
    public void onCheckedDataAdded(FileInfo playerData) {
        // The id list blocks duplicates, so a repeated add for the same id neither marks the row
        // again nor decrements maxCanChoose a second time.
        if(!checkedFileList.contains(playerData.getId())){
            onItemChecked(playerData);
            checkedFileList.add(playerData.getId());
        }
    }

    @Override
    public void onCheckedDataRemoved(FileInfo playerData) {
        // Only ids that were added earlier are unchecked, which keeps maxCanChoose from growing
        // above its starting value through stray removes.
        if(checkedFileList.contains(playerData.getId())){
            onItemUnChecked(playerData);
            checkedFileList.remove(playerData.getId());
        }
    }

}
