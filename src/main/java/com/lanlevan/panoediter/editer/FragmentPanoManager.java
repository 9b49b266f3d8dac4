/*
 * Shows the signed-in user's published panorama works as a paged, pull-to-refresh list with a
 * two-item swipe menu per row. getUserDataList fetches pages keyed by the last loaded item's id
 * and fills playSourceInfos, which MenuAdapter reads directly for its count and its bindings. A
 * row tap or the edit menu item fetches that work's template JSON; playmanyou then builds a DetuVr
 * config through getDetuVrdata. On the playback path it sends the config as XML to the player
 * route; on the edit path getDetuVrdata opens ActivitySelectPano. An OK result from that screen
 * triggers a full refresh from the first page.
 */
package com.lanlevan.panoediter.editer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.datamodule.widget.recycler.RefreshListenerAdapter;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.core.StringTaskListener;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.DetuVRView;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Image;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Preview;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scenes;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Settings;
import com.lanlevan.module.widget.ListViewDecoration;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.data.net.DetuVrPano;
import com.lanlevan.panoediter.data.net.DetuVrPanoData;
import com.lanlevan.panoediter.online.ActivitySelectPano;
import com.lanlevan.panoediter.online.IDataEmptyCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * @Description:
 * 用户拼接作品管理列表界面
 */
public class FragmentPanoManager extends FragmentBase implements ItemContentClickListener {
    private static final String TAG = FragmentPanoManager.class.getSimpleName();
    /**
     * Both this code and CODE_REQUEST_EDIT are matched in onActivityResult, where an OK result
     * reloads the list from the first page.
     */
    private static final int CODE_REQUEST_RENAME = 100;  // 请求重命名
    private static final int CODE_REQUEST_EDIT = 101;  // 请求编辑

    SwipeMenuRecyclerView swipeMenuRecyclerView;
    MenuAdapter menuAdapter;

    private static final int PAGE_SIZE = 20;

    public TwinklingRefreshLayout refreshLayout;
    /**
     * Paging cursor sent as lastid. It is 0 for the first page. After each non-empty page it
     * becomes the id of that page's last item, so the next load-more continues from there.
     */
    private long lastId = 0;
    /**
     * Notified with the empty-list message when a load or a delete leaves the adapter with no
     * rows.
     */
    IDataEmptyCallback iDataEmptyCallback;
    /**
     * Row position of the most recently opened work, recorded by getJsonByPosition.
     */
    int positionChecked;
    /**
     * Stays -1 until the edit menu item is chosen, then holds that row's adapter position.
     */
    int editIndex = -1;

    /**
     * Backing list for MenuAdapter. Row clicks and menu actions index into it by position, so it
     * must stay in step with the adapter notifications.
     */
    ArrayList<DetuVrPanoData> playSourceInfos = new ArrayList<>();

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pano_edite_fragment_pano_manager, null);
    }


    @Override
    public void initViews() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.setAnimatingColor(getResources().getColor(R.color.color_loading_ball));
        // Refresh and load-more both go through getUserDataList; the flag decides whether the
        // reply replaces the rows or is appended to them.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                onRecyclerViewRefresh();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                onRecyclerViewLoadMore();
            }
        });

        swipeMenuRecyclerView = ViewUtil.findViewById(getActivity(), R.id.swipeMenuRecyclerView);

        // Shared Glide request template reused by every row bind: centre-cropped, with source and
        // result cached on disk, and a logo placeholder shown while loading.
        requestManager = Glide
                .with(this)
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.public_detu_logo_empty_1);

        // Requests the first page with isLoadmore false, so the reply clears the list and ends the
        // refresh animation instead of appending.
        getUserDataList(false);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        swipeMenuRecyclerView.addItemDecoration(new ListViewDecoration(getContext(), 1));// 添加分割线。

        swipeMenuRecyclerView.setLayoutManager(mLayoutManager);// 布局管理器。
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 右侧添加菜单。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener); // 菜单点击监听。

        menuAdapter = new MenuAdapter();
        // The fragment itself receives the row-content taps and more-button taps through
        // ItemContentClickListener.
        menuAdapter.setItemContentClickListener(this);
        swipeMenuRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * Resetting lastId to 0 makes the next request start from the first page, and false makes the
     * reply replace the list rather than extend it.
     */
    public void onRecyclerViewRefresh() {
        lastId = 0;
        getUserDataList(false);
    }

    public void setDataEmptyCallback(IDataEmptyCallback iDataEmptyCallback) {
        this.iDataEmptyCallback = iDataEmptyCallback;
    }

    public void onRecyclerViewLoadMore() {
        // Keeps the current lastId, so the server continues after the last item already shown.
        getUserDataList(true);
    }

    /**
     * 请求作品列表
     *
     * @param lastId
     * @param page_size
     * @param listener
     */
    public static void requestUserDataList(long lastId, int page_size, JsonToDataListener<DetuVrPanoData> listener) {
        // Builds a GET for the get_manyous action. A page_size of 0 or less falls back to
        // PAGE_SIZE; for example, requestUserDataList(0, -1, l) asks for 20 items from the start.
        NetParam param = new NetParam()
                .action("get_manyous")
                .column("lastid", lastId)
                .column("pagesize", page_size > 0 ? page_size : PAGE_SIZE);
        NetBase.execute(Method.GET, param, listener);
    }

    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }

    public void finishRefreshing() {
        refreshLayout.finishRefreshing();
    }

    public void clearItems() {
        // Assigns a new empty list instead of clearing the old one. MenuAdapter reads the field on
        // every call, so after this notify it sees zero rows.
        playSourceInfos = new ArrayList<>();
        menuAdapter.notifyDataSetChanged();
    }


    public void getUserDataList(final boolean isLoadmore) {

        // The callback runs on the reply. It stops whichever indicator started the request, merges
        // the page into playSourceInfos, and reports the empty state if needed.
        requestUserDataList(lastId, PAGE_SIZE, new JsonToDataListener<DetuVrPanoData>() {

            @Override
            public void onSuccess(int code, String msg, NetData<DetuVrPanoData> data) {
                // A refresh also drops the old rows here, so the new first page replaces them
                // instead of being added after them.
                if (isLoadmore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                    clearItems();
                }
                int num = data.getData().size();
                ArrayList<DetuVrPanoData> manyouList = data.getData();
                if (manyouList != null && manyouList.size() > 0) {
                    // The last item's id becomes the cursor. For example, a page ending with id
                    // "1532" sets lastId to 1532 for the next load-more.
                    lastId = Integer.parseInt(manyouList.get(num - 1).getId());
                    // 增加作品数据
                    for (DetuVrPanoData manyou : manyouList) {
                        playSourceInfos.add(manyou);
                    }
                }
                menuAdapter.notifyDataSetChanged();
                // Fires only when the adapter has no rows at all after this reply, not when a
                // load-more page merely comes back empty.
                if (menuAdapter.getItemCount() == 0) {
                    iDataEmptyCallback.onDataLisEmpty(R.string.pano_edite_pano_manager_empty);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                // On failure only the indicator is stopped; the rows already shown are kept.
                if (isLoadmore) {
                    finishLoadmore();
                } else {
                    finishRefreshing();
                }
            }
        });
    }


    /**
     * 侧滑菜单相关
     */

    /**
     * 菜单点击。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候。
         *
         * @param closeable       closeable.
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中的position。
         * @param menuPosition    menuPosition. 这个菜单的position：0 编辑，1 删除。
         * @param direction       菜单所在的方向。
         */
        @Override
        public void onItemClick(SwipeMenuBridge closeable, int adapterPosition, int menuPosition, int direction) {
            swipeMenuRecyclerView.c(); // 关闭菜单。
            // Menu positions follow the order in which swipeMenuCreator adds items: 0 is the edit
            // icon, 1 is the delete icon.
            switch (menuPosition) {
                case 0:
                    editIndex = adapterPosition;
                    editIndex = adapterPosition;
                    // false selects the edit path, which opens ActivitySelectPano instead of the
                    // player.
                    getJsonByPosition(adapterPosition, false);
                    break;
                case 1:
                    // This only asks for confirmation; the server delete runs from the dialog's
                    // positive button.
                    delPanoInDatabase(adapterPosition);
                    break;
            }
        }
    };

    /**
     * Kept in a field so the button listeners created inside delPanoInDatabase can dismiss it.
     */
    DTTipDialog dtDeleleDialog;

    void delPanoInDatabase(final int posotion) {

        // The positive button deletes the work on the server by its id and changes the list only
        // after success. The negative button only dismisses the dialog.
        dtDeleleDialog = new DTTipDialog(getContext())
                .updataMessage(R.string.pano_edite_tip_delCurPano)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MYUpload myUpload = MYUpload.getInstance(getContext());
                        myUpload.deleteManyou(playSourceInfos.get(posotion).getId(), new JsonToDataListener<NetData>() {
                            @Override
                            public void onSuccess(int i, String s, NetData<NetData> data) {
                                // The row is removed from both the view and the list. All
                                // remaining positions are then rebound, because each row's click
                                // listeners captured their position at bind time.
                                menuAdapter.notifyItemRemoved(posotion);
                                playSourceInfos.remove(posotion);
                                // 集合删除后刷新剩余Item的位置。
                                menuAdapter.notifyItemRangeChanged(0, playSourceInfos.size());
                                dtDeleleDialog.dismiss();
                                toast(R.string.pano_edite_delete_success);
                                // Deleting the last row reports the empty state, the same way an
                                // empty load does.
                                if (playSourceInfos.isEmpty()) {
                                    iDataEmptyCallback.onDataLisEmpty(R.string.pano_edite_pano_manager_empty);
                                }
                            }

                            @Override
                            public void onFailure(int code, Throwable e) {
                                // On failure the dialog stays open and the list is left unchanged.
                                super.onFailure(code, e);
                            }
                        });
                    }
                }).setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dtDeleleDialog.dismiss();
                    }
                });
        dtDeleleDialog.show();
    }

    /**
     * 菜单创建器。
     */
    private OnSwipeMenuCreator swipeMenuCreator = new OnSwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each menu item is as wide as the edit icon plus a 10dp margin on each side. For
            // example, a 48px icon at density 3 gets 48 + 30 * 2 = 108px.
            int margin = (int) DTUtils.dpToPx(getContext(), 10);

            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(rightMenu.c())
                        .c(R.mipmap.pano_edite_manager_edit2);

                // The width is measured from the decoded edit bitmap and reused for the delete
                // item, so both buttons are equally wide.
                int width = BitmapFactory.decodeResource(getResources(), R.mipmap.pano_edite_manager_edit2).getWidth();
                deleteItem.h(width + (margin << 1));
                rightMenu.a(deleteItem); // 在Item右侧添加一个菜单。

                SwipeMenuItem deleteItem2 = new SwipeMenuItem(rightMenu.c())
                        .c(R.mipmap.pano_edite_manager_del2);
                deleteItem2.h(width + (margin << 1));
                rightMenu.a(deleteItem2); // 又添加了一个菜单，最终效果就是 编辑和删除都有了。
            }
        }
    };

    /**
     * Adapter over the fragment's playSourceInfos. It also hides a row's more button while that
     * row's swipe menu is open and shows it again when the menu closes.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder>
            implements SwipeMenuLayout2.OnSwipeStateListener {

        public void setItemContentClickListener(ItemContentClickListener itemContentClickListener) {
            this.itemContentClickListener = itemContentClickListener;
        }

        ItemContentClickListener itemContentClickListener;

        @Override
        public int getItemCount() {
            // Reads the field at call time, so a list replaced by clearItems is picked up
            // immediately.
            return playSourceInfos.size();
        }

        /**
         * 创建ContentView，就是Item的View。
         */
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.pano_edite_item_pano_manager, parent, false);
        }

        /**
         * 如过你不需要自定义SwipeMenu，请使用该方法创建ViewHolder。
         */
        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // The view handed in is cast to SwipeMenuLayout2, so the swipe wrapper built around
            // each row must be of that type.
            SwipeMenuLayout2 swipeMenuLayout = (SwipeMenuLayout2) realContentView;
            swipeMenuLayout.a(this);
            // 右侧菜单居中显示。
            View childOneLeftMenu = swipeMenuLayout.findViewById(R.id.swipe_right);
            SwipeMenuView swipeMenuViewLeft = (SwipeMenuView) childOneLeftMenu;
            swipeMenuViewLeft.setGravity(Gravity.CENTER);
            return new DefaultViewHolder(swipeMenuLayout);
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, final int position) {
            // Both listeners capture the position at bind time. They stay correct because every
            // path that changes playSourceInfos notifies the adapter, which rebinds the affected
            // rows.
            holder.iv_menu_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemContentClickListener != null) {
                        itemContentClickListener.onItemMenuMoreClickListener(position);
                    }
                }
            });
            holder.LinearLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemContentClickListener != null) {
                        itemContentClickListener.onItemContentClickListener(position);
                    }
                }
            });
            // Loads through the shared requestManager template, so every row gets the same crop,
            // caching and placeholder.
            requestManager.load(playSourceInfos.get(position).getThumb()).into(holder.iv_thumb);
            holder.tv_title.setText(playSourceInfos.get(position).getName());
            holder.tv_title.setTextColor(getTrueColor(R.color.color_3a3a3a));
        }

        @Override
        public void scollerOpen(SwipeMenuLayout swipeMenuLayout) {
            View rightMenuLayout = swipeMenuLayout.findViewById(R.id.iv_menu_more);
            // INVISIBLE keeps the button's space, so the row content does not shift while the menu
            // is open.
            rightMenuLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void scollerClose(SwipeMenuLayout swipeMenuLayout) {
            View rightMenuLayout = swipeMenuLayout.findViewById(R.id.iv_menu_more);
            // Restores the more button once the swipe menu has closed.
            rightMenuLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Looks up the row's views once so that binding does not search the view hierarchy each
         * time.
         */
        public class DefaultViewHolder extends RecyclerView.ViewHolder {
            LinearLayout LinearLayoutContent;
            ImageView iv_thumb;
            TextView tv_title;
            ImageView iv_menu_more;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                LinearLayoutContent = (LinearLayout) itemView.findViewById(R.id.LinearLayoutContent);
                iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_menu_more = (ImageView) itemView.findViewById(R.id.iv_menu_more);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    DrawableRequestBuilder<String> requestManager;

    @Override
    public void onItemMenuMoreClickListener(int position) {
        // 打开菜单。
        swipeMenuRecyclerView.b(position);
    }

    @Override
    public void onItemContentClickListener(int position) {
        // true selects the playback path in playmanyou.
        getJsonByPosition(position, true);
    }

    /**
     * Scenes of the last parsed template, as PlaySourceInfo items. getDetuVrdata rebuilds it and
     * passes it to ActivitySelectPano as the pre-checked selection.
     */
    ArrayList<PlaySourceInfo> fileInfoChoosedList = new ArrayList<>();

    /**
     * Fetches the row's template as a string. A template that is not an http or https URL stops
     * with a toast and sends no request. On success the body goes to playmanyou with the same mode
     * flag; a failure is only logged.
     */
    private void getJsonByPosition(int position, final boolean isPlayVideo) {
        positionChecked = position;
        final DetuVrPanoData detuVrPanoData = playSourceInfos.get(position);
        final String templateUrl = detuVrPanoData.getTemplate();
        if (!URLUtil.isNetworkUrl(templateUrl)) {
            toast("资源异常");
            return;
        }
        NetBase.executeStringTask(Method.GET, templateUrl, new StringTaskListener() {

            @Override
            protected void onSuccess(int code, String response) {
                playmanyou(response, detuVrPanoData, isPlayVideo);
            }

            @Override
            protected void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                LogUtil.e(TAG, error.getMessage());
            }
        });
    }

    private DetuVr getDetuVrdata(DetuVrPano detuVrPano, boolean isPlayVideo, DetuVrPanoData detuVrPanoData) {
        /**
         * 组装播放配置：settings 以第一个场景名作为标题，
         * 每个场景生成一个 scene（球面原图、默认视角、缩略图和预览图）。
         * 非播放时同时整理场景列表，跳转重新组图。
         */

        DetuVr detuVr = new DetuVr();

        Settings settings = new Settings();
        // Takes index 0 without checking, so the template must contain at least one scene.
        com.lanlevan.panoediter.data.net.Scene sceneNoSort = detuVrPano.getScenes().get(0);
        settings.setTitle(sceneNoSort.getName());
        settings.setInit("pano1");
        settings.setInitMode("default");
        settings.setEnableVr(false);
        detuVr.setSettings(settings);


        Scenes scenes = new Scenes();

        List<com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene> sceneList = new ArrayList<>();

        // Replaced with a fresh list on each call, so the selection passed on reflects only this
        // template.
        fileInfoChoosedList = new ArrayList<>();
        for (com.lanlevan.panoediter.data.net.Scene sceneItem : detuVrPano.getScenes()) {
            PlaySourceInfo psi = new PlaySourceInfo();
            // Id, width and height arrive as strings and are parsed; a non-numeric value throws
            // NumberFormatException.
            psi.setId(Integer.parseInt(sceneItem.getId()));
            psi.setWidth(Integer.parseInt(sceneItem.getWidth()));
            psi.setHeight(Integer.parseInt(sceneItem.getHeight()));
            psi.setHtml5_path(sceneItem.getHtml5Path());
            psi.setHtml5_3dpreview(sceneItem.getPreview());
            psi.setSource(PlayerData.DataSource.Net);
            psi.setPicmode(3);
            psi.setThumburl(sceneItem.getThumb());
            psi.setDevice(0);
            psi.setOriginal(sceneItem.getSphere());
            psi.setTitle(sceneItem.getName());
            fileInfoChoosedList.add(psi);

            com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene scene = new com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene();
            scene.setTitle(sceneItem.getName());
            // A scene is named by its index in the template's list. For example, the third scene
            // is named "2".
            scene.setName("" + detuVrPano.getScenes().indexOf(sceneItem));
            scene.setThumburl(sceneItem.getThumb());

            Image image = new Image();
            image.setDevice(0);
            image.setUrl(sceneItem.getSphere());
            image.setType("sphere");

            scene.setImage(image);
            DetuVRView detuVRView = new DetuVRView();
            detuVRView.setViewmode("default");

            scene.setView(detuVRView);
            Preview preview = new Preview();
            preview.setUrl(sceneItem.getThumb());
            scene.setPreview(preview);
            sceneList.add(scene);
            scenes.setSceneList(sceneList);
        }


        detuVr.setScenes(scenes.getSceneList());
        // Only the edit path starts ActivitySelectPano, with the scenes pre-checked, at most 9
        // picks and the work id. It uses CODE_REQUEST_EDIT so an OK result triggers a refresh. The
        // config is built and returned on both paths.
        if (!isPlayVideo) {
            // 重新组图
            Intent ActivitySelectPano = new Intent(getContext(), ActivitySelectPano.class);
            ActivitySelectPano.putExtra("extra_is_show_choosed", true);
            ActivitySelectPano.putExtra("extra_max_num", 9);
            ActivitySelectPano.putExtra("extra_data_checked", fileInfoChoosedList);
            ActivitySelectPano.putExtra("set_manyou_id", detuVrPanoData.getId());
            startActivityForResult(ActivitySelectPano, CODE_REQUEST_EDIT);
        }

        return detuVr;

    }

    /**
     * Parses the template JSON into DetuVrPano, and shows a source error if the result is null.
     * Otherwise it builds the config (on the edit path this also opens the selection screen) and
     * writes it to XML with the Simple XML Persister. On the playback path the XML goes into a
     * PlaySourceInfo with share options, which is routed to /player/play.
     */
    final void playmanyou(String jsonConfig, DetuVrPanoData detuVrPanoData, boolean isPlayVideo) {
        if (detuVrPanoData != null) {
            DetuVrPano detuVrPano = GsonUtil.createFromJsonString(jsonConfig, DetuVrPano.class);

            // 准备传参
            DetuVr detuVrdata = detuVrPano != null ? getDetuVrdata(detuVrPano, isPlayVideo, detuVrPanoData) : null;

            if (detuVrPano != null) {

                PlaySourceInfo psi = new PlaySourceInfo();

                psi.setSource(PlayerData.DataSource.AppPanoEdit);
                psi.setPicmode(7);
                psi.setTitle(detuVrPanoData.getName());

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                try {
                    Persister persister = new Persister();
                    // Failures while writing the XML or parsing the work id land in the catch,
                    // which shows the same source-error toast.
                    persister.write(detuVrdata, bos);

                    psi.setId(Integer.parseInt(detuVrPanoData.getId())); // 作品管理中已经发布的作品有ID。
                    String xml = bos.toString();
                    // Setting bos to null after closing lets the finally block skip a second
                    // close. If an exception occurs first, bos is still set and is closed there.
                    bos.close();
                    bos = null;
                    // The player receives the config inline as XML text rather than by URL.
                    psi.setXmlContent(xml);
                    psi.setPicmode(7);
                    if (isPlayVideo) {
                        // Sharing is allowed, but deleting, downloading and extra sharing are not.
                        // The share description and thumbnail come from the signed-in user's
                        // nickname and avatar, and the link carries the work id.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("can_del", false);
                        bundle.putBoolean("can_share", true);
                        bundle.putBoolean("can_download", false);
                        bundle.putBoolean("can_share_more", false);
                        bundle.putString("share_desc", NetIdentity.getUserInfo().getNickname());
                        bundle.putString("share_target_link", "http://media.panoshare.example/manyou/index.html?id=" + psi.getId());
                        bundle.putString("share_title", psi.getTitle());
                        bundle.putString("share_thumb_link", NetIdentity.getUserInfo().getHeadphoto());
                        psi.setBundle(bundle);

                        ARouter.getInstance()
                                .build("/player/play")
                                .withParcelable("extra_data", psi)
                                .navigation();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(R.string.pano_edite_error_source);
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                toast(R.string.pano_edite_error_source);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either request code reloads from the first page so the changed works
        // appear; any other result leaves the list as it is.
        if (requestCode == CODE_REQUEST_EDIT || requestCode == CODE_REQUEST_RENAME) {
            if (Activity.RESULT_OK == resultCode) {
                // 编辑成功
                onRecyclerViewRefresh();
            }
        }
    }

}
