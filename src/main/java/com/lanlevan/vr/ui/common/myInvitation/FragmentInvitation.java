/*
 * Shows the logged-in user's invitations as a paged list, fetched page by page with a "get_xities"
 * GET request that sends a lastid cursor and a page size. A refresh resets the cursor to 0, clears
 * the adapter and loads the first page. A load-more request continues from the id of the last item
 * received. Tapping an item opens ActivityWeb for that invitation with request code 112, and an OK
 * result from that screen triggers a refresh. Users who are not logged in get the empty state
 * without any request.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.common.makeInvitation.webSupport.ActivityWeb;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvitation extends InvitationDataList<Invitation> {
    private static final String TAG = FragmentInvitation.class.getSimpleName();

    /**
     * Used for every page request, and as the fallback when requestUserDataList is given a size of
     * zero or less.
     */
    private static final int PAGE_SIZE = 20;

    private int currentIndex;

    /**
     * Cursor sent as lastid: the id of the last item of the most recent page, or 0 after a
     * refresh.
     */
    private long lastId = 0;

    /**
     * Created lazily by getAdapter; click handling and playItemByPosition read this field
     * directly, so getAdapter must have run first.
     */
    private adapterInvitation invitationAdapter;

    public boolean curPageCanChecked = false;
    boolean result = false;

    @Override
    public void initViews() {
        super.initViews();
        initUserData();
    }
    public void initUserData(){
        if (NetIdentity.isLogin()) {
            startRefresh();
        } else {
            onDataListEmpty(R.string.empty_my_invitation);
        }
    }
    /**
     * Static, so it needs no fragment state; a pageSize of 0 or less is replaced by PAGE_SIZE, so
     * 0 sends pagesize=20.
     */
    public static void requestUserDataList(long lastId, int pageSize, JsonToDataListener<Invitation> dataListener) {
        NetParam param = new NetParam()
                .action("get_xities")
                .column("lastid", lastId)
                .column("pagesize", pageSize > 0 ? pageSize : PAGE_SIZE);

        NetBase.execute(Method.GET, param, dataListener);
    }

    public void getUserDataList(final boolean loadMore) {
        requestUserDataList(lastId, PAGE_SIZE, new JsonToDataListener<Invitation>() {
            @Override
            public void onSuccess(int code, String msg, NetData<Invitation> netData) {
                // Only a refresh clears the old items, so a refreshed first page replaces the list
                // while a load-more page is appended after it.
                if (loadMore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                    clearItems();
                }
                LogUtil.e(TAG,msg+code+netData.getData().size());
                ArrayList<Invitation> msgList = netData.getData();
                int size = netData.getData().size();
                if (msgList != null && msgList.size() > 0){
                    // Advances the cursor to the id of the page's last item, parsed as a long. For
                    // example, a page ending with id "57" makes the next load-more send lastid=57.
                    // An empty page leaves the cursor unchanged.
                    lastId = Long.parseLong(msgList.get(size - 1).getId());
                }
                for (Invitation invitation:msgList){
                    LogUtil.e(TAG, invitation.getXmlurl());
                }
                itemInserted(msgList);
                LogUtil.i(TAG, "加载数据...");
                // Checked after insertion against the adapter's total, so an empty load-more page
                // after earlier pages keeps the list on screen.
                if (getAdapter().getItemCount() == 0) {
                    onDataListEmpty(R.string.empty_online);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                super.onFailure(statusCode, throwable);
                // Shows the no-network empty state for any failure, whether it came from a refresh
                // or a load-more, and then stops the matching loading indicator.
                onDataListEmpty(R.string.net_error_nonet);
                if (loadMore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                }
            }
        });
    }

    public void notifityDelete(){
        List<String> deleteIdsList = new ArrayList<>();
        for (Invitation file : invitationAdapter.getAdapterData()){
        }
        if (deleteIdsList.size() != 0){
            deleteFile(deleteIdsList);
        }
    }

    // 删除请求
    public void deleteFile(List deleteIdsList){
        // On success the list is reloaded from the first page so deleted items disappear; on
        // failure the list is left as it is and only an error toast is shown.
        NetIdentity.requestDelUserDatas(deleteIdsList, new JsonToDataListener<NetBase>() {
            @Override
            public void onSuccess(int code, String msg, NetData<NetBase> netData) {

                toast(R.string.delete_success);
                startRefresh();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                super.onFailure(statusCode, throwable);

                toast(R.string.error_delete);
            }
        });
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder) {
        // The page URL carries the item's xml url as its xml query parameter. The same item's xml
        // url, id and JSON-serialised extension are also passed as separate extras, together with
        // isFromList=true.
        String url ="http://media.panoapp.example/hunqing/html/index.html?xml="+getAdapter().getAdapterData().get(position).getXmlurl();
        Intent intent = new Intent(getContext(), ActivityWeb.class);
        intent.putExtra("Url", url);
        intent.putExtra("xml",invitationAdapter.getAdapterData().get(position).getXmlurl());
        intent.putExtra("isFromList", true);
        intent.putExtra("extention_info", GsonUtil.getJsonString(invitationAdapter.getAdapterData().get(position).getExtention()));
        intent.putExtra("invitation_id", invitationAdapter.getAdapterData().get(position).getId());
        // Request code 112 is the one onActivityResult checks to decide whether to reload.
        startActivityForResult(intent, 112);
    }

    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the web screen ends with RESULT_OK for this request; a
        // cancel leaves it unchanged.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK){
            startRefresh();
        }
    }

    private void playItemByPosition(int position) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        }else {
            // Reuses the fragment's own arguments bundle when one exists, so player_position is
            // also written into the fragment's arguments. The whole adapter list is passed on, and
            // the position selects the item within it.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("player_position", position);
            CommonUtils.toActivityPlayer(getContext(),invitationAdapter.getAdapterData(), args);
        }
    }

    @Override
    public void onRecyclerViewRefresh() {
        // Resetting the cursor first makes the request fetch the first page instead of continuing
        // after the last loaded item.
        lastId = 0;
        getUserDataList(false);
    }

    @Override
    public void onRecyclerViewLoadMore() {
        getUserDataList(true);
    }

    @Override
    public adapterInvitation getAdapter() {
        // Built once and reused on later calls, with the check state turned off for this screen.
        if (invitationAdapter == null) {
            invitationAdapter = new adapterInvitation(getContext(), this);
            invitationAdapter.setShowCheckState(false);
        }
        return invitationAdapter;
    }
}
