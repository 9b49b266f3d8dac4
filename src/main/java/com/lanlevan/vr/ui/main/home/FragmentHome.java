/*
 * Runs a home screen that shows a banner carousel above a single horizontal row of items fetched
 * from one channel, with pull-to-refresh reloading both. Tapping a row item turns the whole list
 * into a playlist for the player, switching any item already downloaded to its local file. Tapping
 * a banner either fetches one item by id and plays it, or opens a web page. The per-item download
 * button queues a download, subject to a Wi-Fi-only preference. The fragment listens to the shared
 * download manager from initViews until onDestroyView and forwards each change to the adapter so
 * row status stays current.
 */
package com.lanlevan.vr.ui.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanlevan.datamodule.widget.recycler.RefreshListenerAdapter;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.FileSimpleDownloadListener;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.downloadui.manager.common.FileDownloadSaveUtils;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.NetPlayer;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.support.DataCarousel;
import com.lanlevan.module.ui.common.WebViewActivity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.mine.local.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends FragmentBase implements FileSimpleDownloadListener,AdapterItemClickListener, CycleRotationView.OnItemClickListener, ItemClickListener {

    @BindView(R.id.mLoadMoreRecyclerView1)
    RecyclerView mLoadMoreRecyclerView1;
    @BindView(R.id.banner_view)
    CycleRotationView banner_view;
    @BindView(R.id.twinklingRefreshLayout)
    public TwinklingRefreshLayout refreshLayout;

    /**
     * Number of items requested in one fetch. The fetch always uses pageIndex, which starts at
     * PAGEINDEX_FIRST.
     */
    static final int PAGE_SIZE = 100;

    static final int PAGEINDEX_FIRST = 1;
    static final int ID_CHANNEL_FIND = 38;
    static final boolean FLAG_SHOW_MORE = true;
    /**
     * Created in initViews, so the download callbacks check it for null before using it.
     */
    HomeListAdapter homeListAdapter;
    /**
     * Set to the id of the last item in the most recent non-empty successful fetch.
     */
    private long lastId=0;
    int pageIndex =PAGEINDEX_FIRST;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_home2, null);
    }


    @Override
    public void initViews() {
        // Registering here pairs with the unregister in onDestroyView, so the download manager
        // only calls back while this view exists.
        TasksManager.getImpl().registerListener(this);
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) banner_view.getLayoutParams();
        // Makes the banner half as tall as the screen is wide; a 1080 px wide screen gives a 540
        // px banner.
        lp.height= DTUtils.getScreenWidth(getContext())/2;
        banner_view.setLayoutParams(lp);
        // A grid with one span laid out horizontally puts every item in one horizontally scrolling
        // row.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(getContext(), 1);
        mLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager1.setAutoMeasureEnabled(true);
        mLoadMoreRecyclerView1.setLayoutManager(mLayoutManager1);

        banner_view.setOnItemClickListener(this);
        homeListAdapter = new HomeListAdapter(getContext(), this);
        homeListAdapter.setItemClickListener(this);
        mLoadMoreRecyclerView1.setAdapter(homeListAdapter);
        loadData(false);
        homeListAdapter.notifyDataSetChanged();
        refreshLayout.setAnimatingColor(getResources().getColor(R.color.color_loading_ball));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh reloads the banner as well as the list.
                banner_view.refreshBanner();
                loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TasksManager.getImpl().unregisterListener(this);
    }

    /**
     * The flag only decides which indicator to stop when the request ends: the load-more one when
     * true, the refresh one when false.
     */
    public void loadData(boolean isLoadmore){
        NetPlayer.getCollectionByChannel( ID_CHANNEL_FIND,PAGE_SIZE,pageIndex,NetPlayer.WorkListOrderType.Recommend, new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int code, String msg, NetData<PlayerData> result) {
                // The last real item's id is taken before the placeholder is appended, so lastId
                // never points at the placeholder.
                int allsize = result.getData().size();
                ArrayList<PlayerData> list = result.getData();
                if(list!=null&&list.size()>0)lastId=list.get(allsize-1).getId();
                // trailing placeholder item rendered as the "more" entry
                list.add(new PlayerData());
                // Turns on the adapter's "more" display, then calls clearItems before inserting
                // the new list.
                homeListAdapter.setShowMore(FLAG_SHOW_MORE);
                homeListAdapter.clearItems();
                homeListAdapter.itemInserted(list);
                if(isLoadmore)refreshLayout.finishLoadmore();
                else refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(int errorCode, Throwable exception) {
                super.onFailure(errorCode, exception);
                // The indicator is also stopped on failure, so a failed request doesn't leave it
                // spinning.
                if(isLoadmore)refreshLayout.finishLoadmore();
                else refreshLayout.finishRefreshing();
            }
        });
    }



    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder holder) {

        // Without a network connection the tap only shows a toast and no playlist is built.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        } else {
            getList(position);
        }
    }

    private void getList(int position){
        // Taking the item count minus one leaves off the final entry, which matches the trailing
        // placeholder that loadData appends.
        List<PlayerData> list = homeListAdapter.getAdapterData().subList(0, homeListAdapter.getItemCount() - 1);
        ArrayList<PlaySourceInfo> playerDataList = new ArrayList<>();
        for (PlayerData playerData : list) {
            PlaySourceInfo playerInfo = new PlaySourceInfo();
            playerInfo.setPlayerData(playerData);
            // Starts from the fragment's arguments when there are any, otherwise from an empty
            // Bundle, then sets the player's permission flags for this item.
            Bundle bundle=getArguments();
            if(bundle==null)bundle=new Bundle();
            bundle.putBoolean("can_download", true);
            bundle.putBoolean("can_del", false);
            bundle.putBoolean("can_share", true);
            bundle.putBoolean("can_share_more", false);
            bundle.putInt("player_position",position);
            // Items whose pic mode is 7 are not offered for download.
            if(playerData.getPicMode()== 7){
                bundle.putBoolean("can_download", false);
            }
            TasksManagerModel tasksManagerModel1 = FileDownloadSaveUtils.createTasksManagerModel(playerInfo, true);
            // If the item is already fully downloaded, it plays from the local path as an Offline
            // source. Download and share-more are turned off, and the panorama XML is built from
            // that file. Otherwise the item streams as a Net source.
            if(FileDownloadStatus.isDownloaded(tasksManagerModel1.getState())){
                playerInfo.setFilePath(tasksManagerModel1.getPath());
                playerInfo.setSource(PlayerData.DataSource.Offline);
                bundle.putBoolean("can_share_more", false);
                bundle.putBoolean("can_download", false);
                playerInfo.setMax_quality(4);
                playerInfo.setDefault_quality(4);
                playerInfo.setXmlContent(OnlineConfigure.getInstance().getPanoPlayerXmlStr(tasksManagerModel1.getPath(), playerInfo.getDevice(), playerInfo.getPicMode(), playerInfo.getCalibration()));

            }
            else playerInfo.setSource(PlayerData.DataSource.Net);
            playerInfo.setBundle(bundle);
            playerDataList.add(playerInfo);
        }
        // A separate bundle tells the player which entry in the list to open first, using the
        // tapped position.
        Bundle bundle=getArguments();
        if(bundle==null)bundle=new Bundle();
        bundle.putInt("player_position",position);
        CommonUtils.toActivityPlayer(getContext(), playerDataList,bundle);
    }
    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemBannerClick(View v, int position) {

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        } else {
            DataCarousel dataCarousel = banner_view.getDataCarousels().get(position);
            // The type check ignores case. An "app" banner's url must be a decimal item id,
            // because Long.parseLong throws on anything else. An "h5" banner opens its url in a
            // web view, and any other type does nothing.
            if (dataCarousel.getType().equalsIgnoreCase("app")) {
                // The progress shown here is hidden by playerInfoListener on both success and
                // failure.
                showProgress(R.string.qr_code_isGettingInfo);
                NetPlayer.getPlayerDataById( Long.parseLong(dataCarousel.getUrl()), playerInfoListener);
            } else if (dataCarousel.getType().equalsIgnoreCase("h5")) {
                WebViewActivity.startWebViewActivity(getContext(), dataCarousel.getUrl(), dataCarousel.getTitle());
            }
        }
    }


    /**
     * Plays the first item in the response as a single source with no extra bundle. On failure it
     * shows an error toast instead.
     */
    JsonToDataListener playerInfoListener = new JsonToDataListener<PlayerData>() {
        @Override
        public void onSuccess(int code, String msg, NetData<PlayerData> result) {
            hideProgress();
            PlaySourceInfo playerInfo = new PlaySourceInfo();
            playerInfo.setPlayerData(result.getData().get(0));
            CommonUtils.toActivityPlayer(getContext(), playerInfo,null);
        }

        @Override
        public void onFailure(int errorCode, Throwable exception) {
            super.onFailure(errorCode, exception);
            hideProgress();
            toast(R.string.infoDataIsError);
        }
    };

    @Override
    public void OnClickBtnDownload(int position) {
        PlaySourceInfo playerInfo = new PlaySourceInfo();
        // Builds a Net source from the item at the tapped position and passes it to downloadFile.
        playerInfo.setPlayerData(homeListAdapter.getItemAt(position));
        playerInfo.setSource(PlayerData.DataSource.Net);
        downloadFile(playerInfo);
    }
    /**
     * The returned model is the one from addTask when a task is queued, and otherwise the model
     * built here.
     */
    private TasksManagerModel downloadFile (final PlaySourceInfo playerInfo) {
        TasksManagerModel tasksManagerModel = FileDownloadSaveUtils.createTasksManagerModel(playerInfo, true, true);
        // When a download can start: on Wi-Fi it is queued at once. Off Wi-Fi, it is queued only
        // if the "download_only_wifi" preference is false; the preference defaults to true, and
        // while it is true a dismiss-only dialog appears and nothing is queued. When a download
        // can't start, the toast says whether the file is already downloaded or not.
        if (FileDownloadSaveUtils.canDownload(playerInfo)) {
            // add to download tasks manager
            final boolean isDownloadWifi = AppSettingInfo.getPreferences().getBoolean("download_only_wifi", true);
            if (NetworkUtil.checkWifiConnected(getContext())) {
                tasksManagerModel = TasksManager.getImpl().addTask(tasksManagerModel);
                toast(R.string.tip_download_added);
            } else if (isDownloadWifi) {
                final DTTipDialog dialog = new DTTipDialog(getContext());
                dialog.updataMessage(R.string.download_ui_tip_download_only_wifi).setOnCenterClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                tasksManagerModel = TasksManager.getImpl().addTask(tasksManagerModel);
                toast(R.string.tip_download_added);
            }
        } else if (FileDownloadStatus.isDownloaded(tasksManagerModel.getState())) {
            toast(R.string.file_downloaded);
        } else {
            toast(R.string.file_downloadind);
        }

        return tasksManagerModel;
    }
    @Override
    public void onDownloadFileAdd(TasksManagerModel tasksManagerModel, BaseDownloadTask task) {
        // Add, remove, progress and error events all go through onDownloadStateChange, so the
        // adapter gets a single status update path.
        onDownloadStateChange( tasksManagerModel, task);
    }

    @Override
    public void onDownloadFileRemoved(TasksManagerModel tasksManagerModel, BaseDownloadTask task) {
        onDownloadStateChange(tasksManagerModel, task);
    }

    @Override
    public void onDownloadStateChange(TasksManagerModel tasksManagerModel, BaseDownloadTask task) {
        // Both null checks are needed: the adapter may not exist yet, and a callback may carry no
        // model. The row is found by pano id and given the task's current state.
        if(homeListAdapter!=null&&tasksManagerModel!=null){
            int state = tasksManagerModel.getState();
            int panoId = tasksManagerModel.getPanoId();
            homeListAdapter.notifyItemStatusChange(panoId,state);
        }
    }

    @Override
    public void onDownloadProgressChange(TasksManagerModel tasksManagerModel, BaseDownloadTask task, int soFarBytes) {
        onDownloadStateChange(tasksManagerModel, task);
    }

    @Override
    public void onDownloadError(TasksManagerModel tasksManagerModel, BaseDownloadTask task, Throwable e) {
        onDownloadStateChange(tasksManagerModel, task);
    }
}
