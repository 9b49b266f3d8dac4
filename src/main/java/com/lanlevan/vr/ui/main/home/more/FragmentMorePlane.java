/*
 * Shows a vertical list of flat videos read as JSON from one fixed URL, and opens the player when
 * a row is tapped. initViews wires the views, adapter and refresh listener, then starts a refresh,
 * which runs loadData(false). On success the adapter is cleared and each PlayerData becomes a
 * PlaySourceInfo carrying flag bundle, quality values and player XML from getPanoPlayerXmlStr.
 * Load more is switched off, and loadData(true) sends no request. A tap passes the whole adapter
 * list plus the tapped position to the player.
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
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.StringTaskListener;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.ui.adapter.AdapterItemClickListener;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;

import java.util.ArrayList;

public class FragmentMorePlane extends FragmentBase implements AdapterItemClickListener {
    private static final String TAG = "FragmentMorePlane";

    /**
     * Single endpoint with no paging parameters, so every refresh fetches and replaces the full
     * list.
     */
    private static final String URL_PLANE = "http://media.example/app-video-json/video.json";

    TextView textViewError;
    TwinklingRefreshLayout twinklingRefreshLayout;
    RecyclerView recyclerView;
    AdapterHomeMore adapterHomeMore;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_more_recyclerview, null);
    }

    @Override
    public void initViews() {

        LogUtil.i(TAG, "initViews()");

        textViewError = findViewById(R.id.tv_emptyPlane);
        // Hidden at start; only onFailure makes it visible, and the next successful load hides it
        // again.
        textViewError.setVisibility(View.GONE);
        twinklingRefreshLayout = findViewById(R.id.twinklingRefreshLayoutPlane);
        recyclerView = findViewById(R.id.recyclerViewPlane);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider1 = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        divider1.setDrawable(getResources().getDrawable(R.drawable.divideritem_v));
        // Gives 20 dp of spacing between rows, converted to pixels for this device.
        divider1.setDividerHeight(DTUtils.dpToPxInt(getContext(), 20));

        recyclerView.addItemDecoration(divider1);

        adapterHomeMore = new AdapterHomeMore();
        recyclerView.setAdapter(adapterHomeMore);

        // Row taps from the adapter come back to onItemClickListener below.
        adapterHomeMore.setItemClickListener(this);

        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Pull-down refresh reloads and replaces the whole list.
                loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // loadData ignores a true argument, and load more is disabled below, so this path
                // fetches nothing.
                loadData(true);
            }
        });

        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setEnableLoadmore(false);
        // Starts a refresh as soon as the views are ready, so the first load runs through the
        // onRefresh listener above.
        twinklingRefreshLayout.startRefresh();
    }

    /**
     * Only acts when loadMore is false; with true it returns at once, with no request and no
     * finishLoadmore call.
     */
    public void loadData(final boolean loadMore) {

        if (!loadMore) {

            NetBase.executeStringTask(Method.GET, URL_PLANE, new StringTaskListener() {
                @Override
                protected void onSuccess(int requestCode, String result) {
                    // loadMore is always false inside this listener, so the else branch runs: it
                    // stops the refresh spinner and clears the old rows before new ones are added,
                    // which keeps repeated refreshes from duplicating rows.
                    if (loadMore) twinklingRefreshLayout.finishLoadmore();
                    else {
                        twinklingRefreshLayout.finishRefreshing();
                        adapterHomeMore.clearItems();
                    }
                    textViewError.setVisibility(View.GONE);

                    // Any parse or conversion error is caught and logged, which leaves the list
                    // empty after the clear above, with no error text shown.
                    try {
                        NetData<PlayerData> netData = NetBase.parseResponse(result, PlayerData.class);
                        ArrayList<PlayerData> data = netData.getData();

                        ArrayList<PlaySourceInfo> allData = new ArrayList<>();

                        // Null or empty data leaves the cleared list empty and shows no message.
                        if (data != null && data.size() > 0) {

                            for (PlayerData item : data) {
                                PlaySourceInfo itemSource = new PlaySourceInfo();
                                itemSource.setSource(PlayerData.DataSource.Net);
                                itemSource.setPlayerData(item);
                                itemSource.setHtml5_path(item.getOriginal());


                                // Per-item flags: download and delete off, plain share on, extra
                                // share off.
                                Bundle bundle = new Bundle();
                                if (bundle == null) bundle = new Bundle();
                                bundle.putBoolean("can_download", false); //普通视频不显示下载按钮
                                bundle.putBoolean("can_del", false); //下载 视频没有删除
                                bundle.putBoolean("can_share", true);
                                bundle.putBoolean("can_share_more", false);

                                // Pic mode 7 sets can_download to false, the value it already has,
                                // so its flags end up the same as any other item's.
                                if (item.getPicMode() == 7) {
                                    bundle.putBoolean("can_download", false);
                                }

                                itemSource.setSource(PlayerData.DataSource.Net);
                                // Both quality values are set to -1 for every network item.
                                itemSource.setMax_quality(-1);
                                itemSource.setDefault_quality(-1);
                                itemSource.setSource(PlayerData.DataSource.Net);
                                // Player XML is built from the source's original path.
                                itemSource.setXmlContent(getPanoPlayerXmlStr(itemSource.getOriginal()));

                                itemSource.setBundle(bundle);

                                allData.add(itemSource);
                            }

                            // Added in one batch after the loop, in the same order as the
                            // response.
                            adapterHomeMore.itemInserted(allData);
                        }
                    } catch (Throwable throwable) {
                        LogUtil.i(TAG, throwable.getMessage());
                    }


                }

                @Override
                public void onFailure(int requestCode, Throwable method) {
                    super.onFailure(requestCode, method);

                    // Stops the spinner and shows the error message, but does not clear the
                    // adapter, so rows from an earlier load stay listed under it.
                    if (loadMore) twinklingRefreshLayout.finishLoadmore();
                    else twinklingRefreshLayout.finishRefreshing();

                    textViewError.setText(method.getMessage());
                    textViewError.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder, View view) {

        // With no network the user only gets a toast, and the player does not open.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        } else {
            Bundle bundle = new Bundle();
            // The position indexes into the full adapter list passed next, so the player can start
            // at the tapped item and still move to the others.
            bundle.putInt("player_position", position);
            CommonUtils.toActivityPlayer(getContext(), adapterHomeMore.getAdapterData(), bundle);
        }
    }


    //播放网页 视频 特殊处理
    public String getPanoPlayerXmlStr(String path) {
        // Fills the XML template through String.format with type 'video', the given path as url
        // and device 0. For example, path "a.mp4" gives image type='video' url='a.mp4' device='0'.
        // The scene opens in plane mode with a flat view, field of view 60 within 50 to 130, and
        // the gyro off.
        String filePath = path;
        String modeStr = "video";
        int device = 0; //目前是普通视频
        String projectionStr = "";

        String xmlStr = String.format("<DetuVr>" +
                "    <settings init='pano1' initmode='plane' enablevr='true' title='' />" +
                "    <scenes>" +
                "           <scene name='pano1' title='' thumburl=''>" +
                "              <image type='%s' url='%s' device='%d' a='0.00' b='0.00' c='0.00'/>" +
                "              <view fovmin='50' fov ='60'  vlookat ='0' hlookat = '0' viewmode = 'flat' fovmax='130' gyroEnable='false'/>" +
                "           </scene>" +
                "   </scenes>" +
                "</DetuVr>", modeStr, filePath, device, projectionStr);

        return xmlStr;
    }
}
