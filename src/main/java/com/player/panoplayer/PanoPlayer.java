/*
 * Turns a parsed work into a running scene. play parses asynchronously and hands the result to the
 * main thread, where onManagerData starts the work-wide music and picks the first scene. loadPano
 * then tears down the previous scene and builds a plugin, hotspot views and scene music for the
 * new one. Each frame, draw brackets the base rendering with the video plugins' start and end
 * hooks, and renderModeType positions hotspots and runs gaze detection. The fields hold the state
 * these steps share: the current scene and plugin, the remembered options and point count, and the
 * hotspot view list.
 */
package com.player.panoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import aurelienribon.tweenengine.Tween;

import com.player.data.ManagerData;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.engine.HotspotListener;
import com.player.engine.Task;
import com.player.panoplayer.event.TriggerDetector;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.hotpot.view.Impl.HotpotDefaultStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotGraphicStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotLinkPointStyleView;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.Video4Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.plugin.WVideoPlugin;
import com.player.panoplayer.plugin.WideAngleImgPLugin;
import com.player.render.PanoModel;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全景播放器: 解析播放 XML 得到场景, 按图片类型选择插件(球面/立方体/四图/视频/四路视频/广角图/广角视频),
 * 驱动插件的各步骤, 管理热区、背景音乐与回调
 */
public class PanoPlayer extends GLPlayerView {
    private static final String TAG = PanoPlayer.class.getSimpleName();

    public enum PanoPlayerErrorCode {
        PANO_PLAY_SUCCESS,
        PANO_PLAY_MANAGER_DATA_IS_EMPTY,
        PANO_IMAGE_LOAD_ERROR
    }

    public enum PanoPlayerErrorStatus {
        ERRORSTATUS_NERWORK,
        ERRORSTATUS_FORMAT
    }

    public enum PanoVideoPluginStatus {
        VIDEO_STATUS_UNPREPARED,
        VIDEO_STATUS_PREPARED,
        VIDEO_STATUS_PLAYING,
        VIDEO_STATUS_PAUSE,
        VIDEO_STATUS_STOP,
        VIDEO_STATUS_FINISH,
        VIDEO_STATUS_BUFFER_EMPTY,
        VIDEO_STATUS_HW_TO_AVCODEC
    }

    /**
     * Used by runOnMain to move parser and notify callbacks onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPanoPlayerListener listener;
    private IPanoPlayerVideoPluginListener videoPluginListener;
    private ManagerData managerData;
    private PanoramaData currentPanoramaData;
    /**
     * Replaced on every scene load and nulled by leaveScene; draw reads it once per frame.
     */
    private Plugin curPlugin;
    /**
     * Kept from play or from the last non-null loadPano call, and reused by rePlay and by loads
     * that pass null.
     */
    private List<OptionValue> options;
    /**
     * Applied to each new plugin as it is created, and to the current one when changed; 0 until
     * set.
     */
    private int pointSizeY = 0;
    private TriggerDetector triggerDetector;
    private MusicManager musicManager;
    /**
     * Music for the whole work, kept across scene changes and released only on a new work or on
     * release.
     */
    private AbsMusicPlayer scenesMusicPlayer;
    /**
     * Music of the current scene, released by leaveScene.
     */
    private AbsMusicPlayer sceneMusicPlayer;
    /**
     * Copy-on-write because renderModeType and the music helpers iterate it while scene loads
     * clear and refill it; each iteration walks its own snapshot.
     */
    private final List<AbsHotspotView> hotspotViews = new CopyOnWriteArrayList<AbsHotspotView>();

    /**
     * 应用启动时调用: 初始化图片加载(大图解码器)与动画引擎
     */
    public static void init(Context context) {
        PLImageLoaderQueue.initImageLoader(context);
        // GradAnimation 一次动画最多 5 个值
        Tween.setCombinedAttributesLimit(5);
    }

    public PanoPlayer(PanoPlayerSurfaceView panoView, Context context) {
        super(panoView, context);
        triggerDetector = new TriggerDetector(this);
        musicManager = new MusicManager();
    }

    public void setListener(IPanoPlayerListener listener) {
        this.listener = listener;
    }

    public IPanoPlayerListener getListener() {
        return listener;
    }

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener videoPluginListener) {
        this.videoPluginListener = videoPluginListener;
    }

    public IPanoPlayerVideoPluginListener getVideoPluginListener() {
        return videoPluginListener;
    }

    public IPanoPlayerHotpotListener getHotpotListener() {
        return null;
    }

    public ManagerData getManagerData() {
        return managerData;
    }

    public PanoramaData getCurrentPanoramaData() {
        return currentPanoramaData;
    }

    public Plugin getCurPlugin() {
        return curPlugin;
    }

    public TriggerDetector getTriggerDetector() {
        return triggerDetector;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /**
     * 整个作品的背景音乐
     */
    public AbsMusicPlayer getScenesMusicPlayer() {
        return scenesMusicPlayer;
    }

    public void setModelPointcount(int pointSizeY) {
        // Stored first so plugins created by later loads get the same count.
        this.pointSizeY = pointSizeY;
        if (curPlugin != null) {
            curPlugin.setModelPointcount(pointSizeY);
        }
    }

    public void setFov(float fov) {
        // Set on both the gesture and the current model so the change shows at once; getFov reads
        // the gesture's value.
        gesture.setFovy(fov);
        if (model != null) {
            model.fovy = fov;
        }
    }

    public float getFov() {
        return gesture.getFovy();
    }

    public void setYaw(float yaw) {
        gesture.setYaw(yaw);
    }

    public void setPitch(float pitch) {
        gesture.setPitch(pitch);
    }

    // mark ---------------------------------- play ----------------------------------

    /**
     * 解析 url 给出的 XML(内容或地址), 进入初始场景
     */
    public void play(PanoPlayerUrl url, List<OptionValue> options) {
        // Stored before parsing starts, so the first loadPano uses them.
        this.options = options;
        url.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
            @Override
            public void Success(final ManagerData data) {
                // The parse callback may arrive on another thread; scene setup and listener calls
                // happen on the main thread.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onManagerData(data);
                    }
                });
            }
        });
    }

    private void onManagerData(ManagerData data) {
        // A missing work, a missing scene list or an empty list reports the error and leaves any
        // current scene as it was.
        if (data == null || data.scenes == null || data.scenes.panoramalist.isEmpty()) {
            DLog.e(TAG, "ManagerData is empty");
            notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_MANAGER_DATA_IS_EMPTY);
            return;
        }
        // The previous work's music is released before the new one is built, so the two never play
        // together.
        releaseMusic(scenesMusicPlayer);
        managerData = data;
        scenesMusicPlayer = createMusicPlayer(data.backmp3, null);
        String init = data.settings != null ? data.settings.init : null;
        // Falls back to the first scene when settings or its init are missing or name no scene;
        // for example, an init of "lobby" that is absent from the list loads scene 0.
        if (findScene(init) == null) {
            init = data.scenes.panoramalist.get(0).name;
        }
        loadPano(init, options);
    }

    private PanoramaData findScene(String name) {
        if (managerData == null || managerData.scenes == null || name == null) {
            return null;
        }
        // Linear scan; with duplicate names, the first one wins.
        for (PanoramaData data : managerData.scenes.panoramalist) {
            if (name.equals(data.name)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 进入名为 name 的场景; options 为 null 时沿用上次的参数
     */
    public void loadPano(String name, List<OptionValue> options) {
        PanoramaData data = findScene(name);
        // An unknown name or a scene without an image leaves the current scene playing and sends
        // no callback.
        if (data == null || data.image == null) {
            DLog.e(TAG, "scene not found: " + name);
            return;
        }
        if (options != null) {
            this.options = options;
        }
        // Kept before teardown so listeners learn which scene was left, after it has been torn
        // down.
        PanoramaData old = currentPanoramaData;
        leaveScene();
        if (old != null && listener != null) {
            listener.PanoPlayOnLeave(old);
        }
        currentPanoramaData = data;
        if (listener != null) {
            listener.PanoPlayOnLoading();
        }

        // Options and point count are given before setmodel, and curPlugin is assigned before the
        // plugin's setup steps run; setmodel, EnablePlugin and SetPanoData run in that order.
        Plugin plugin = createPlugin(data);
        plugin.setOptions(this.options);
        plugin.setModelPointcount(pointSizeY);
        curPlugin = plugin;
        plugin.setmodel();
        plugin.EnablePlugin();
        plugin.SetPanoData(data);
        // The scene's saved view is applied only once a model exists.
        if (model != null && data.imageViewData != null) {
            setImageViewData(data.imageViewData);
        }
        if (listener != null) {
            listener.PanoPlayOnEnter(data);
        }
        // Hotspots are built after the enter callback, and scene music comes last.
        createHotspots(data);
        sceneMusicPlayer = createMusicPlayer(data.backmp3, data);
    }

    /**
     * 按图片类型选择插件
     */
    Plugin createPlugin(PanoramaData data) {
        // A null type is treated as empty, so it falls to the sphere choices. A "|" in the image
        // url marks a multi-part source.
        String type = data.image.type == null ? "" : data.image.type;
        boolean multi = data.image.url != null && data.image.url.contains("|");
        if ("cube".equalsIgnoreCase(type)) {
            return new CubePlugin(this);
        } else if ("video".equalsIgnoreCase(type)) {
            // A video with device 4001, or with a "|" url such as "a.mp4|b.mp4", gets
            // Video4Plugin.
            return (data.image.device == 4001 || multi) ? new Video4Plugin(this) : new VideoPlugin(this);
        } else if ("wangle".equalsIgnoreCase(type)) {
            return new WideAngleImgPLugin(this);
        } else if ("wvideo".equalsIgnoreCase(type)) {
            return new WVideoPlugin(this);
        } else if (multi) {
            return new Sphere4Plugin(this);
        }
        return new SpherePlugin(this);
    }

    /**
     * 重新播放当前场景
     */
    public void rePlay() {
        if (currentPanoramaData != null) {
            // Reloads by name, so the scene goes through a full teardown and rebuild with the
            // remembered options.
            loadPano(currentPanoramaData.name, options);
        }
    }

    private void leaveScene() {
        if (curPlugin != null) {
            curPlugin.DisablePlugin();
            curPlugin = null;
        }
        // The old model is not released here but queued on events, so release runs when that queue
        // is drained; the model field itself is left in place.
        final PanoModel oldModel = model;
        if (oldModel != null) {
            events.add(new Task() {
                @Override
                public void run() {
                    oldModel.release();
                }
            });
        }
        // Each hotspot view frees itself and is detached from the layout it was added to.
        for (AbsHotspotView view : hotspotViews) {
            view.release();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        hotspotViews.clear();
        triggerDetector.clear();
        releaseMusic(sceneMusicPlayer);
        sceneMusicPlayer = null;
    }

    @Override
    public void release() {
        // Clears the scene, then the work music and every player the manager still holds. With
        // currentPanoramaData null, rePlay does nothing afterwards.
        leaveScene();
        releaseMusic(scenesMusicPlayer);
        scenesMusicPlayer = null;
        musicManager.releaseAll();
        currentPanoramaData = null;
    }

    // mark ---------------------------------- notify ----------------------------------

    public void notifyPanoOnLoaded() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set or cleared in
                // between is the one that counts.
                if (listener != null) {
                    listener.PanoPlayOnLoaded();
                }
            }
        });
    }

    public void notifyPanoPlayOnError(final PanoPlayerErrorCode errorCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnError(errorCode);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the callback runs at once, before this returns; on any other thread
        // it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // mark ---------------------------------- frame ----------------------------------

    @Override
    protected synchronized void draw() {
        // Read once so the start and end hooks go to the same plugin, even if a scene switch
        // replaces curPlugin during the frame.
        Plugin plugin = curPlugin;
        if (plugin instanceof VideoPlugin) {
            ((VideoPlugin) plugin).startdraw();
        } else if (plugin instanceof Video4Plugin) {
            ((Video4Plugin) plugin).startdraw();
        } else if (plugin instanceof WVideoPlugin) {
            ((WVideoPlugin) plugin).startdraw();
        }
        super.draw();
        if (plugin instanceof VideoPlugin) {
            ((VideoPlugin) plugin).enddraw();
        } else if (plugin instanceof Video4Plugin) {
            ((Video4Plugin) plugin).enddraw();
        } else if (plugin instanceof WVideoPlugin) {
            ((WVideoPlugin) plugin).enddraw();
        }
    }

    /**
     * 每只眼(或默认视图)画完后: 热区定位与 VR 凝视检测
     */
    @Override
    public void renderModeType(ViewModeType type) {
        for (AbsHotspotView view : hotspotViews) {
            view.HotRender(type);
        }
        triggerDetector.render(type);
    }

    // mark ---------------------------------- hotspots ----------------------------------

    private void createHotspots(PanoramaData data) {
        // Views go into the surface view's parent. If that parent is not a ViewGroup, they are
        // still tracked and given HotRender calls but are not added to any layout.
        ViewParent parent = panoView.getParent();
        String basePath = managerData != null ? managerData.basePath : null;
        for (Hotspot hotspot : data.hotspotList) {
            AbsHotspotView view;
            // Style matching ignores case; a null or unknown style gets the default view.
            if ("linkpoint".equalsIgnoreCase(hotspot.style)) {
                view = new HotpotLinkPointStyleView(this, hotspot, basePath);
            } else if ("graphic".equalsIgnoreCase(hotspot.style)) {
                view = new HotpotGraphicStyleView(this, hotspot, basePath);
            } else {
                view = new HotpotDefaultStyleView(this, hotspot, basePath);
            }
            // Every view shares the one music listener below, so all hotspot audio is driven from
            // this class.
            view.setPlayerPlayListener(hotspotMusicListener);
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).addView(view);
            }
            hotspotViews.add(view);
        }
    }

    /**
     * 热区音频: 播放/暂停/继续/停止对应热区的播放器并更新热区状态
     */
    private final HotspotListener hotspotMusicListener = new HotspotListener() {
        @Override
        public void onPlay(AbsHotspotView view) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            if (player != null) {
                player.startBackgroundMusic();
            }
            // The view's state changes even when no player exists for its hotspot.
            view.onStateChange(AbsHotspotView.UIState.Start);
        }

        @Override
        public void onPause(AbsHotspotView view) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            if (player != null) {
                player.pauseBackgroundMusic();
            }
            view.onStateChange(AbsHotspotView.UIState.Pause);
        }

        @Override
        public void onResume(AbsHotspotView view) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            if (player != null) {
                player.resumeBackgroundMusic();
            }
            view.onStateChange(AbsHotspotView.UIState.Resume);
        }

        @Override
        public void onStop(AbsHotspotView view) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            if (player != null) {
                player.stopBackgroundMusic();
            }
            view.onStateChange(AbsHotspotView.UIState.Stop);
        }

        @Override
        public void onRelease(AbsHotspotView view) {
            // Only the music is released; the view's state is left unchanged.
            releaseMusic(hotMusicPlayer(view));
        }
    };

    private AbsMusicPlayer hotMusicPlayer(AbsHotspotView view) {
        // Finds the player by an id the factory derives from the hotspot; returns null when none
        // was created.
        return musicManager.getMusicPlayerById(musicManager.getMusicPlayerFactory().getHotMusicPlayerId(view.getHotspot()));
    }

    // mark ---------------------------------- music ----------------------------------

    private AbsMusicPlayer createMusicPlayer(BackMusic music, PanoramaData scene) {
        // No music or an empty url means no player.
        if (music == null || TextUtils.isEmpty(music.url)) {
            return null;
        }
        if (scene == null) {
            // Without a scene, the player is built from the work's music. With a scene, it is
            // built from the scene, and music is only checked for a url.
            return musicManager.getMusicPlayerFactory().createScenesBgPlayer(context, music);
        }
        return musicManager.getMusicPlayerFactory().createSceneMusicPlayer(context, scene);
    }

    private void releaseMusic(AbsMusicPlayer player) {
        if (player != null) {
            // Stopped, released and dropped from the manager in that order; null is ignored.
            player.stopBackgroundMusic();
            player.release();
            musicManager.release(player);
        }
    }

    public void pauseAllHotMusic() {
        for (AbsHotspotView view : hotspotViews) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            if (player != null) {
                player.pauseBackgroundMusic();
            }
        }
    }

    public void resumeAllHotMusic() {
        for (AbsHotspotView view : hotspotViews) {
            AbsMusicPlayer player = hotMusicPlayer(view);
            // Only paused players resume, so stopped or never-started hotspot audio stays silent.
            if (player != null && player.getPlayerState() == AbsMusicPlayer.PlayerState.Pause) {
                player.resumeBackgroundMusic();
            }
        }
    }

    public void pauseAllBackgroundMusic() {
        if (scenesMusicPlayer != null) {
            scenesMusicPlayer.pauseBackgroundMusic();
        }
        if (sceneMusicPlayer != null) {
            sceneMusicPlayer.pauseBackgroundMusic();
        }
    }

    public void resumeAllBackgroundMusic() {
        // Same rule as for hotspots: a player in any state other than Pause is left as it is.
        if (scenesMusicPlayer != null && scenesMusicPlayer.getPlayerState() == AbsMusicPlayer.PlayerState.Pause) {
            scenesMusicPlayer.resumeBackgroundMusic();
        }
        if (sceneMusicPlayer != null && sceneMusicPlayer.getPlayerState() == AbsMusicPlayer.PlayerState.Pause) {
            sceneMusicPlayer.resumeBackgroundMusic();
        }
    }
}
