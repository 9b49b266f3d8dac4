/*
 * Builds a panorama tour editor from the sources passed in the launching intent. Each chosen
 * source becomes a scene in a DetuVr config, which is serialized to XML and handed to a
 * PlayerListenerImpl that renders it in the surface view. The player calls back through
 * WorkPlayerListener with the loaded scene list, which fills a horizontal thumbnail strip, and
 * with each scene it starts, which moves the strip's highlight; tapping a thumbnail asks the
 * player to load that scene by name. The right menu item turns the same source list into a
 * DetuVrPano JSON string and opens ActivitySetMYname, whose OK result is passed back to this
 * screen's caller.
 */
package com.lanlevan.panoediter.editer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.DetuVRView;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Image;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Preview;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scenes;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Settings;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.data.bean.PanoDataManager;
import com.lanlevan.panoediter.data.bean.PanoJson;
import com.lanlevan.panoediter.data.net.DetuVrPano;
import com.lanlevan.playerui.PlayerListenerImpl;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class ActivityPanoEditor extends ActivityWithTitleBar implements PlayerListenerImpl.WorkPlayerListener {
    private static final String TAG = "ActivityPanoEditor";
    public static final int CODE_REQUEST_CHOOSESCENE = 100;
    /**
     * Scene list last reported by the player; it is replaced whole on each OnWorkSceneInfosLoaded.
     */
    List<WorkSceneInfo> sceneInfoList;
    AdapterPanoItem2 adapter;
    RecyclerView recyclerView;
    /**
     * Sources the tour is built from; it starts empty, so savePano does nothing until
     * setFileInfoList has accepted a non-empty list.
     */
    ArrayList<PlaySourceInfo> fileInfoChoosedList = new ArrayList<>();
    DetuVr detuVr;
    /**
     * Adapter position currently highlighted, updated both by player callbacks and by taps; it
     * starts at 0, so a first tap on position 0 is ignored as already checked.
     */
    int checkedIndex;
    PanoJson panoJson;

    //---------------------工程代码--------------------------------
    // 渲染view
    PanoPlayerSurfaceView playerSurfaceView;
    /**
     * Shown on OnPlayLoading and hidden on OnPlayLoaded.
     */
    ProgressBar pbPlayer;
    // 播放控制器的封装类
    PlayerListenerImpl playerListenerImpl;
    //---------------------工程代码--------------------------------


    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edite_activity_pano_editor, container, attachToRoot);
    }

    @Override
    public void initViews() {
        //---------------------工程代码--------------------------------
        playerSurfaceView = (PanoPlayerSurfaceView) ViewUtil.findViewById(this, R.id.player);
        recyclerView = (RecyclerView) ViewUtil.findViewById(this, R.id.recyclerView);
        pbPlayer = (ProgressBar) ViewUtil.findViewById(this, R.id.pbPlayer);
        PanoDataManager.get().init(this);
        //---------------------工程代码--------------------------------

        getRightMemuItem().setText("下一步").setVisibility(View.VISIBLE);
        getRightMemuItem().setTextSize(15);
        ViewGroup.MarginLayoutParams rightMemuLayout = (ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams();
        rightMemuLayout.rightMargin = 12;

        int spaceDp = (int) DTUtils.dpToPx(getContext(), 2);
        int extraDp = (int) DTUtils.dpToPx(getContext(), 5);
        //设置recyclerView 竖屏下高度为屏幕宽度1/5,横屏为屏幕高度1/5
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Portrait uses the screen width and landscape the height; e.g. a 1080-px-wide portrait
        // screen gives 216 px, and the 5 dp extra is added on top for the final strip height.
        int rvHeight = (DTUtils.isLandscape(getContext()) ? dm.heightPixels : dm.widthPixels) / 5;
        recyclerView.getLayoutParams().height = rvHeight + extraDp;

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        //---------------------工程代码--------------------------------
        playerListenerImpl = new PlayerListenerImpl(this, playerSurfaceView, this);
        playerListenerImpl.setFixMode(false);
        //---------------------工程代码--------------------------------

        adapter = new AdapterPanoItem2();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.addOnScrollListener(scrollListener);

        // This local list shadows the field, which is only set once setFileInfoList accepts it; a
        // missing or empty extra leaves the editor with nothing to play.
        ArrayList<PlaySourceInfo> fileInfoChoosedList = getIntent().getParcelableArrayListExtra("extra_data");
        if (fileInfoChoosedList == null || fileInfoChoosedList.isEmpty()) {
            return;
        }
        setFileInfoList(fileInfoChoosedList);
    }

    private static final int MIN_SCENE = 1;//最少1个场景
    private static final int MAX_SCENE = 9;//最多9个场景
    private static final int MAX_LENGTH = 20;//默认长度

    /**
     * Keeps the first MAX_LENGTH (20) characters; e.g. a 25-character title keeps characters 0–19,
     * and a title of 20 or fewer comes back unchanged. A null name throws NullPointerException.
     */
    public String subFileName(String fileName) {
        String result = fileName;
        if (fileName.length() > MAX_LENGTH) {
            result = fileName.substring(0, MAX_LENGTH);
        }
        return result;
    }

    private com.lanlevan.uploader.DataSign2 dataSign3;

    /**
     * Null or empty input returns at once, so any earlier list and config stay in place.
     */
    public void setFileInfoList(ArrayList<PlaySourceInfo> fileInfoChoosedList) {
        if (fileInfoChoosedList == null || fileInfoChoosedList.isEmpty()) {
            return;
        }
        this.fileInfoChoosedList = fileInfoChoosedList;

        detuVr = new DetuVr();
        // The tour title comes from the first source only, truncated to 20 characters.
        String pano3Title = subFileName(fileInfoChoosedList.get(0).getTitle());
        setTitle("编辑漫游");
        Settings settings = new Settings();
        settings.setTitle(pano3Title);
        settings.setInit("pano1");
        settings.setInitMode("default");
        settings.setEnableVr(false);
        detuVr.setSettings(settings);

        Scenes scenes = new Scenes();
        List<Scene> sceneList = new ArrayList<>();

        int index = 0;
        for (PlaySourceInfo info : fileInfoChoosedList) {
            // The index is incremented before use, so names are 1-based: a second source titled
            // "Lobby" becomes "pano-2-Lobby".
            index++;
            Scene scene = new Scene();
            String sceneTitle = subFileName(info.getTitle());
            scene.setName("pano-" + index + "-" + sceneTitle);
            scene.setTitle(sceneTitle);
            scene.setThumburl(info.getThumburl());

            Image image = new Image();
            image.setDevice(info.getDevice());
            image.setUrl(info.getOriginal());
            // Every scene is a sphere image using the full original as its url, while the
            // thumbnail is reused as both list thumb and preview.
            image.setType("sphere");
            scene.setImage(image);

            DetuVRView detuVRView = new DetuVRView();
            detuVRView.setViewmode("default");
            scene.setView(detuVRView);

            Preview preview = new Preview();
            preview.setUrl(info.getThumburl());
            scene.setPreview(preview);

            sceneList.add(scene);
            // The same list object is set on each pass, so after the loop it holds every scene,
            // and detuVr receives that list directly.
            scenes.setSceneList(sceneList);
        }
        detuVr.setScenes(scenes.getSceneList());
        playManagerData(detuVr);

    }


    /**
     * Serializes the config to XML with Simple XML's Persister and plays it as inline XML content.
     * Any exception during serialization or startPlayWork shows the error toast and closes the
     * editor.
     */
    void playManagerData(DetuVr detuVr) {
        PlaySourceInfo playSourceInfo = new PlaySourceInfo();
        //---------------------工程代码--------------------------------
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            new Persister().write(detuVr, baos);
            String result = baos.toString();
            baos.close();
            // Nulling after close keeps the finally block from closing the stream a second time;
            // if an exception comes first, finally does the close.
            baos = null;
            //播放xml文本
            playSourceInfo.setXmlContent(result);
            playSourceInfo.setSource(PlayerData.DataSource.Net);
            // Picture mode 7 is also the value ActivityPanoSavedSuccess uses.
            playSourceInfo.setPicmode(7);
            playerListenerImpl.startPlayWork(playSourceInfo);

        } catch (Exception e) {
            e.printStackTrace();
            //播放错误
            toast(R.string.pano_edite_error_source);
            finish();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //---------------------工程代码--------------------------------
    }

    /**
     * Built from fileInfoChoosedList directly, not from detuVr, so it carries full titles rather
     * than the 20-character ones.
     */
    void savePano() {
        if (fileInfoChoosedList.isEmpty()) {
            return;
        }
        DetuVrPano detuVrPano = new DetuVrPano();
        List<com.lanlevan.panoediter.data.net.Scene> sceneList = new ArrayList<>();

        for (PlaySourceInfo infData : fileInfoChoosedList) {
            com.lanlevan.panoediter.data.net.Scene scene = new com.lanlevan.panoediter.data.net.Scene();
            // Numeric id, width and height become strings by concatenation with an empty string.
            scene.setId(infData.getId() + "");
            scene.setThumb(infData.getThumburl());
            scene.setHtml5Path(infData.getHtml5_path());
            scene.setSphere(infData.getOriginal());
            scene.setPreview(infData.getHtml5_3dpreview());
            scene.setWidth(infData.getWidth() + "");
            scene.setHeight(infData.getHeight() + "");
            scene.setName(infData.getTitle());
            scene.setBgsound("");
            // Each scene gets the same fixed starting view: yaw and pitch 0, field of view 90
            // within 60–120, and vertical look limited to −90..90.
            scene.setAth(0);
            scene.setAtv(0);
            scene.setFov(90);
            scene.setFovmax(120);
            scene.setFovmin(60);
            scene.setVlookatmin(-90);
            scene.setVlookatmax(90);
            scene.setPrealign("0");
            sceneList.add(scene);
        }
        detuVrPano.setTopLogoAddress("");
        detuVrPano.setFloorLogoAddress("");
        detuVrPano.setLittlePlanetStart(true);
        detuVrPano.setPlayerLogoAddress("");
        detuVrPano.setName(fileInfoChoosedList.get(0).getTitle());
        detuVrPano.setScenes(sceneList);

       // Everything the next screen needs from this editor travels as one JSON string under
       // "jsonStr".
       String jsonStr = GsonUtil.getJsonString(detuVrPano);
        Intent intent = new Intent(getContext(), ActivitySetMYname.class);
        intent.putExtra("jsonStr",jsonStr);
        Bundle b = new Bundle();
        b.putAll(getIntent().getExtras());
        intent.putExtras(b);
        // The result comes back to onActivityResult under CODE_REQUEST_CHOOSESCENE.
        startActivityForResult(intent, CODE_REQUEST_CHOOSESCENE);
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem v) {
        super.onRightMenuItemClicked(v);
        savePano();
    }

    @Override
    public void OnPlaySurfaceViewClicked() {

    }

    public void loadPanoScene(String name) {
        playerListenerImpl.loadPano(name);
    }

    /**
     * A null list is stored but not passed to the adapter; otherwise the adapter receives the
     * whole list.
     */
    @Override
    public void OnWorkSceneInfosLoaded(List<WorkSceneInfo> workSceneInfos) {
        sceneInfoList = workSceneInfos;
        if (sceneInfoList != null) {
            adapter.itemInserted(workSceneInfos);
        }
    }

    /**
     * Takes the player's scene number; −1 still updates checkedIndex and the adapter highlight,
     * but skips scrolling.
     */
    public void onChangedToHot(int sceneIndex) {
        checkedIndex = sceneIndex;
        if (adapter != null && recyclerView != null) {
            adapter.checkedByPositionAndUpdateView(sceneIndex);
            if (sceneIndex != -1) {
                recyclerView.scrollToPosition(sceneIndex);
            }
        }
    }

    @Override
    public void OnBeginPlayScene(int mHotNumber, WorkSceneInfo workHotInfo, int currhot) {
        onChangedToHot(mHotNumber);
    }

    @Override
    public void OnPlayLoading() {
        pbPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPlayLoaded() {
        pbPlayer.setVisibility(View.GONE);
    }

    @Override
    public void OnPlayError(PlayerListenerImpl.PlayError error) {
        // Unlike a failure inside playManagerData, a player error only shows the toast and keeps
        // the screen open.
        toast(R.string.pano_edite_error_source);
    }

    @Override
    public void OnVideoPlayStatusChanged(PlayerListenerImpl.VideoPlayStatus videoPlayStatus) {

    }

    @Override
    public void OnVideoPlayProgressChanged(int currentPosition, int duration, int buffer) {
    }

    @Override
    public void onVideoQualityChanged(int curVideoQuality) {

    }

    @Override
    public void onViewModelChange(ViewMode viewMode) {

    }

    @Override
    public void onGyroStateChange(boolean b) {

    }

    //---------------------工程代码--------------------------------

    @Override
    protected void onBackArrowClicked(DTMenuItem v) {
        // Back arrow and system back both finish without setting a result, so the caller gets the
        // default RESULT_CANCELED.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    AdapterPanoItem2.OnItemClickListener onItemClickListener =
            new AdapterPanoItem2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int size = adapter.getItemCount();
                    // Clamps the tapped position to 0..size-1; e.g. size 3 and position 5 give 2,
                    // while an empty adapter gives −1, which the next line raises to 0.
                    int itemPosition = position >= size ? size - 1 : position;
                    itemPosition = itemPosition <= 0 ? 0 : itemPosition;
                    if (itemPosition == checkedIndex) {
                        return;
                    }
                    checkedIndex = itemPosition;

                    //---------------------工程代码--------------------------------
                    WorkSceneInfo item = adapter.getItem(checkedIndex);
                    // A null item loads nothing, though checkedIndex has already been changed.
                    if (item != null) {
                        loadPanoScene(item.getName());
                    }
                    //---------------------工程代码--------------------------------
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code with a non-null intent is forwarded to the caller
        // and closes the editor; any other outcome leaves it open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE_REQUEST_CHOOSESCENE:
                        if (data != null) {
                            setResult(Activity.RESULT_OK,data);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerListenerImpl is null if initViews never ran; otherwise the player is released
        // here.
        if (playerListenerImpl != null) {
            playerListenerImpl.release();
        }
    }


}
