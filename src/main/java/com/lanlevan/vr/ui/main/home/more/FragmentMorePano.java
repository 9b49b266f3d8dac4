/*
 * Shows a paged, pull-to-refresh list of network items from channel 45 in recommended order, and
 * opens the player when an item is tapped. A refresh resets pageIndex to the first page and
 * replaces the list, while load-more requests pageIndex and appends to it. pageIndex advances only
 * on a successful response, so a failed load-more asks for the same page again. On a tap, every
 * item is checked against its download record: downloaded ones are switched to their local file
 * with a player XML, the rest are set to network, and the whole list goes to the player with the
 * tapped index.
 */
package com.lanlevan.vr.ui.main.home.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.datamodule.widget.recycler.RefreshListenerAdapter;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.downloadui.manager.common.FileDownloadSaveUtils;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.NetPlayer;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.ui.adapter.AdapterItemClickListener;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;

import java.util.ArrayList;

public class FragmentMorePano extends FragmentBase implements AdapterItemClickListener {
    private static final String TAG = "FragmentMorePano";

    /**
     * Request parameters: the channel id, 20 items per page, and page numbering that starts at 1.
     */
    private static final int ID_CHANNEL = 45;
    private static final int SIZE_ONE_PAGE = 20;
    private static final int INDEX_PAGE_FIRST = 1;

    TextView textViewError;
    TwinklingRefreshLayout twinklingRefreshLayout;
    RecyclerView recyclerView;
    AdapterHomeMore adapterHomeMore;

    /**
     * Number of the next page to request; incremented after every successful response, even an
     * empty one.
     */
    private int pageIndex = INDEX_PAGE_FIRST;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_more_recyclerview_2, null);
    }

    @Override
    public void initViews() {
        // Kept hidden until a load fails.
        textViewError = findViewById(R.id.tv_emptyPano);
        textViewError.setVisibility(View.GONE);
        twinklingRefreshLayout = findViewById(R.id.twinklingRefreshLayoutPano);
        recyclerView = findViewById(R.id.recyclerViewPano);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Gives a 20dp vertical divider between rows.
        DividerItemDecoration divider1 = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        divider1.setDrawable(getResources().getDrawable(R.drawable.divideritem_v));
        divider1.setDividerHeight(DTUtils.dpToPxInt(getContext(), 20));

        recyclerView.addItemDecoration(divider1);

        adapterHomeMore = new AdapterHomeMore();
        recyclerView.setAdapter(adapterHomeMore);

        adapterHomeMore.setItemClickListener(this);

        // Pull-down calls loadData(false) to replace the list; pull-up calls loadData(true) to
        // append the next page.
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                loadData(true);
            }
        });
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setEnableLoadmore(true);
        twinklingRefreshLayout.startRefresh();
    }

    public void loadData(final boolean loadMore) {

        // Only a refresh resets the page. For example, after the first success pageIndex is 2, so
        // load-more asks for page 2.
        if (!loadMore) pageIndex = INDEX_PAGE_FIRST;

        NetPlayer.getCollectionByChannel(ID_CHANNEL, SIZE_ONE_PAGE, pageIndex, NetPlayer.WorkListOrderType.Recommend, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int requestCode, String json, NetData<PlayerData> data) {
                // The old items are cleared only when the new response arrives, so a failed
                // refresh leaves the previous list in place.
                if (loadMore) twinklingRefreshLayout.finishLoadmore();
                else {
                    twinklingRefreshLayout.finishRefreshing();
                    adapterHomeMore.clearItems();
                }
                textViewError.setVisibility(View.GONE);

                pageIndex++;
                ArrayList<PlayerData> netData = data.getData();
                ArrayList<PlaySourceInfo> allData = new ArrayList<>();
                // A null or empty page adds nothing; after a refresh this leaves an empty list
                // with the error text hidden.
                if (netData != null && netData.size() > 0) {

                    for (PlayerData item : netData) {
                        PlaySourceInfo itemSource = new PlaySourceInfo();
                        itemSource.setSource(PlayerData.DataSource.Net);
                        itemSource.setPlayerData(item);

                        //下载相关
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("can_del", true);
                        bundle.putBoolean("can_share", true);
                        if (item.getPicMode() != 7) {
                            bundle.putBoolean("can_download", true);
                        }

                        bundle.putBoolean("can_download", true);
                        bundle.putBoolean("can_del", false);
                        bundle.putBoolean("can_share", true);
                        bundle.putBoolean("can_share_more", false);

                        itemSource.setBundle(bundle);

                        itemSource.setBundle(bundle);

                        allData.add(itemSource);
                    }

                    // The whole page is appended in a single insertion.
                    adapterHomeMore.itemInserted(allData);
                }
            }

            @Override
            public void onFailure(int requestCode, Throwable method) {
                super.onFailure(requestCode, method);

                if (twinklingRefreshLayout != null) {
                    if (loadMore) twinklingRefreshLayout.finishLoadmore();
                    else twinklingRefreshLayout.finishRefreshing();
                }

                // The error shows the throwable's message, and the list keeps the items it already
                // had.
                textViewError.setText(method.getMessage());
                textViewError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder, View view) {

        // Without a network only a toast is shown, even if the list holds downloaded items.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        } else {
            // Every item is rewritten, not just the tapped one, so the player receives a
            // consistent playlist.
            ArrayList<PlaySourceInfo> allData = adapterHomeMore.getAdapterData();

            //查找其中下载的视频，将网络地址替换成本地地址
            for (PlaySourceInfo item : allData) {
                Bundle bundle = item.getBundle();
                // An item without a bundle gets a new one, which is stored on it at the end of the
                // loop.
                if (bundle == null) bundle = new Bundle();
                TasksManagerModel model = FileDownloadSaveUtils.createTasksManagerModel(item, true);
                // A downloaded item plays from its local path as offline, with share-more and
                // download hidden, quality fixed at 4 for both max and default, and a player XML
                // built from the path, device, pic mode and calibration.
                if (FileDownloadStatus.isDownloaded(model.getState())) {
                    //其中的视频都设置为 offline 单独执行
                    item.setFilePath(model.getPath());
                    item.setSource(PlayerData.DataSource.Offline);

                    //判断是否显示下载按钮
                    bundle.putBoolean("can_share_more", false);
                    bundle.putBoolean("can_download", false);

                    //加入离线视频清晰度
                    item.setMax_quality(4);
                    item.setDefault_quality(4);

                    String xmlStr = OnlineConfigure.getInstance().getPanoPlayerXmlStr(model.getPath(), item.getDevice(), item.getPicMode(), item.getCalibration());
                    item.setXmlContent(xmlStr);
                } else { //源应该是网络视频的
                    // Items are reset to network on each tap, so an item that was offline earlier
                    // but is no longer downloaded goes back to streaming.
                    item.setSource(PlayerData.DataSource.Net);
                }

                item.setBundle(bundle);
            }

            // The player gets the full list plus the tapped index under "player_position".
            Bundle bundle = new Bundle();
            bundle.putInt("player_position", position);
            CommonUtils.toActivityPlayer(getContext(), allData, bundle);
        }

    }
}
