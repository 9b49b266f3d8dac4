/*
 * Wraps a PanoPlayer taken from a PanoPlayerSurfaceView and turns its callbacks into
 * WorkPlayerListener events. The class registers itself as the player's load, video-plugin, click
 * and long-click listener. startPlayWork stores a PlaySourceInfo, and playWork builds a
 * PanoPlayerUrl from inline XML or a config URL, then calls play with the gathered options. When
 * the player reports loaded, the class captures the video plugin, applies any pending seek and
 * reconciles the view mode. For picMode 7 sources it also builds the scene list that
 * playSceneAtIndex and end-of-playback looping rely on. Plugin status is mirrored in
 * mVideoPlayStatus, which togglePlayerState reads to pick its next action.
 */
package com.lanlevan.playerui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import aurelienribon.tweenengine.equations.Linear;

import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.app.online.View;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.player.data.ManagerData;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.GLGesture;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.OptionType;
import com.player.panoplayer.OptionValue;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.PlayerClearColor;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.Video4Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.StatisticsData;

public class PlayerListenerImpl implements
        GLGesture.ClickPanoViewListener, GLGesture.LongClickPanoViewListener,
        IPanoPlayerListener, IPanoPlayerVideoPluginListener {

    private static final String TAG = PlayerListenerImpl.class.getSimpleName();
    /**
     * Sentinel meaning no current scene, shared by the index lookups and the current-scene field.
     */
    private static final int INVALID_WORKSCENE_INDEX = -1;
    private PlaySourceInfo mPlaySourceInfo;
    private PanoPlayerSurfaceView mPlayerSurfaceView;
    private PanoPlayer mPlayer;
    private Video4Plugin mVideo4Plugin;
    private VideoPlugin mVideoPlugin;
    /**
     * Never reassigned in this class, so checkPlayNext always loops a finished collection or
     * video.
     */
    private boolean mLoopPlay = true;
    private static final String OPTION_SEEK_AT_START = "seek-at-start";
    /**
     * Index into mSceneInfoListOfCollectionWork of the scene on screen; it stays -1 until the
     * scene list is built or a listed scene is entered.
     */
    private int mCurSceneIndexOfCollectionWork = INVALID_WORKSCENE_INDEX;
    /**
     * Rebuilt by notityWorkSceneInfosLoaded after each load, and cleared at the start of every
     * playWork so a reload builds it again.
     */
    private List<WorkSceneInfo> mSceneInfoListOfCollectionWork = new ArrayList<WorkSceneInfo>();
    /**
     * Pending seek in milliseconds, kept when seekTo arrives before a video plugin exists and
     * applied in PanoPlayOnLoaded; -1 means none.
     */
    private int mSeekTo = INVALID_SEEK_POSITION;
    /**
     * Starts at Stop, so the first togglePlayerState call runs playWork again from the stored
     * source.
     */
    private VideoPlayStatus mVideoPlayStatus = VideoPlayStatus.Stop;
    /**
     * Preferred view mode. When shouleFixMode is true it is forced onto each loaded panorama;
     * otherwise it is overwritten by the panorama's own mode.
     */
    private ViewMode viewMode = ViewMode.VIEWMODE_FISHEYE;
    //为 true 时, 加载完成后固定使用当前设置的模式, 否则采用数据中的模式
    private boolean shouleFixMode = true;
    /**
     * Sent to the player as the hw_decoder codec option each time playWork runs.
     */
    private boolean hw_decoder = true;
    private boolean gyroEnable;//陀螺仪開關
    /**
     * Options passed to every play call; setInitPlaySeekTo updates or adds the seek-at-start entry
     * here.
     */
    private List<OptionValue> options;

    private WorkPlayerListener mListener;

    private PluginVideoOnStatisticsListener onStatisticsListener;
    /**
     * Optional overrides for getFisheyeView and getDefView; when null, those fall back to the
     * online configuration and then to built-in values.
     */
    private View fisheyeView;
    private View defView;

    public PlayerListenerImpl(
            PanoPlayerSurfaceView playerSurfaceView,
            WorkPlayerListener listener) {
        this(playerSurfaceView.getContext(), playerSurfaceView, listener);
    }

    public PlayerListenerImpl(Context context, PanoPlayerSurfaceView playerSurfaceView,
                              WorkPlayerListener listener) {
        this.mListener = listener;
        this.mPlayerSurfaceView = playerSurfaceView;
        options = new ArrayList<>();
        // The player belongs to the surface view; hooking all four listener roles here means
        // callbacks can only reach this object after construction.
        mPlayer = mPlayerSurfaceView.getRender();
        mPlayer.setListener(this);
        mPlayer.setVideoPluginListener(this);
        mPlayer.setOnClickPanoViewListener(this);
        mPlayer.setOnLongClickPanoViewListener(this);
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }

    public void setHw_decoder(boolean hw_decoder) {
        this.hw_decoder = hw_decoder;
    }

    public void addOptionValue(OptionValue value) {
        options.add(value);
    }

    public void setPluginVideoOnStatisticsListener(PluginVideoOnStatisticsListener pluginVideoOnStatisticsListener) {
        onStatisticsListener = pluginVideoOnStatisticsListener;
    }

    public void setFixMode(boolean shouleFixMode) {
        this.shouleFixMode = shouleFixMode;
    }

    public void setDefViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setFisheyeView(com.lanlevan.module.app.online.View fisheyeView) {
        this.fisheyeView = fisheyeView;
    }

    public void setDefView(com.lanlevan.module.app.online.View defView) {
        this.defView = defView;
    }

    /**
     * 配置可视化点数
     *
     * @param point 点数
     */
    public void setModelPointcount(int point) {
        mPlayer.setModelPointcount(point);
        LogUtil.i(TAG, "setModelPointcount ():   " + point);
    }


    public PanoPlayer getPlayer() {
        return mPlayer;
    }

    public void setPlayerGLClearColor(PlayerClearColor playerGlClearColor) {
        mPlayer.setPlayerGLClearColor(playerGlClearColor);
    }

    public void startPlayWork(PlaySourceInfo playSourceInfo) {
        // Replaces the source; the next playWork reads XML, quality and picMode from it.
        mPlaySourceInfo = playSourceInfo;
        playWork();
    }

    private void recyclePlay() {
        playWork();
    }

    public void toggleGyroEnable() {
        // The local flag is flipped first so the player and the listener receive the same new
        // value.
        gyroEnable = !gyroEnable;
        mPlayer.setGyroEnable(gyroEnable);

        if (mListener != null) {
            mListener.onGyroStateChange(gyroEnable);
        }
    }

    public void togglePlayerState() {
        if (mVideoPlayStatus == null) {
            return;
        }
        // Example: Playing pauses, Pause starts the plugin again, Stop rebuilds playback from the
        // source, Finish advances to the next scene or replays, and BufferEmpty or any other state
        // pauses.
        switch (mVideoPlayStatus) {
            case Playing:
                pausePlayer();
                break;
            case Pause:
                startPlayer();
                break;
            case Stop:
                recyclePlay();
                break;
            case Finish:
                checkPlayNext();
                break;
            case BufferEmpty:
                pausePlayer();
                break;
            default:
                pausePlayer();
                break;
        }
    }

    public boolean playerIsPlaying() {
        // A stalled buffer counts as playing, matching togglePlayerState, which pauses in both
        // states.
        return mVideoPlayStatus == VideoPlayStatus.Playing || mVideoPlayStatus == VideoPlayStatus.BufferEmpty;
    }

    public VideoPlayStatus getVideoPlayStatus() {
        return mVideoPlayStatus;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Stops and drops only the video plugin and keeps the player; PluginVideoOnInit or the next
     * PanoPlayOnLoaded picks up a new plugin.
     */
    public void releaseVideoPlugin() {
        if (mVideoPlugin != null) {
            mVideoPlugin.stop();
            mVideoPlugin.release();
            mVideoPlugin = null;
        }
    }

    /**
     * 播放器退出时主动调用
     */
    public void release() {
        // After this mPlayer is null, so guarded methods do nothing, while calls that use mPlayer
        // unguarded, such as rePlayer or getScreenShot, must not be made afterwards.
        if (mPlayer != null) {
            if (mVideoPlugin != null) {
                mVideoPlugin.stop();
                mVideoPlugin.release();
                mVideoPlugin = null;
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Activity 调用onPause时调用
     */
    public void pauseView() {
        // Pauses the GL surface, hot-spot and background music, and the video plugin; resumeView
        // brings back the surface, the music and the plugin.
        if (mPlayer != null) {
            mPlayerSurfaceView.onPause();
            mPlayer.onGLSurfaceViewPause();
            mPlayer.pauseAllHotMusic();
            mPlayer.pauseAllBackgroundMusic();
            if (mPlayer != null) {
                mPlayer.onGLSurfaceViewPause();
            }
            if (mVideoPlugin != null && mVideoPlugin instanceof VideoPlugin) {
                mVideoPlugin.pause();
            }
        }
    }


    public void pausePlayer() {
        if (mVideoPlugin != null) {
            mVideoPlugin.pause();
        }
    }

    /**
     * The start position is stored as the seek-at-start option before replaying, so the player
     * restarts from it.
     */
    public void rePlayer(int seek) {
        setInitPlaySeekTo(seek);
        mPlayer.rePlay();
    }


    /**
     * Activity 调用onResume时回调
     */
    public void resumeView() {
        if (mPlayer != null) {
            mPlayerSurfaceView.onResume();
            mPlayer.resumeAllHotMusic();
            mPlayer.resumeAllBackgroundMusic();
            if (mVideoPlugin != null && mVideoPlugin instanceof VideoPlugin) {
                mVideoPlugin.resume();
            }
        }
    }


    public void resumePlayer() {
        if (mVideoPlugin != null) {
            mVideoPlugin.resume();
        }
    }

    public void startPlayer() {
        if (mVideoPlugin != null) {
            mVideoPlugin.start();
        }
    }

    public void setGyroEnable(boolean enable) {
        // Unlike toggleGyroEnable, the flag is kept even without a player, and PanoPlayOnLoaded
        // writes it into the next loaded panorama.
        this.gyroEnable = enable;
        if (mPlayer != null) {
            mPlayer.setGyroEnable(gyroEnable);
            if (mListener != null) {
                mListener.onGyroStateChange(gyroEnable);
            }
        }
    }

    public boolean getGyroEnable() {
        return gyroEnable;
    }

    public void replay() {
        if (mPlayer != null) {
            mPlayer.rePlay();
        }
    }

    /**
     * @param value 视角角度
     */
    public void setFov(float value) {
        if (mPlayer != null) {
            mPlayer.setFov(value);
        }
    }

    public void playSceneAtIndex(int index) {
        // The public entry ignores a request for the scene already showing.
        playSceneAtIndex(index, true);
    }

    private void playSceneAtIndex(int index, boolean checkSameScene) {

        // checkPlayNext passes false so a one-scene collection can restart itself: with one scene,
        // the next index (0 + 1) % 1 is 0, the same as the current one.
        if (checkSameScene && index == mCurSceneIndexOfCollectionWork) {
            return;
        }

        // An out-of-range index yields null, and then nothing happens.
        WorkSceneInfo sceneInfo = getWorkSceneInfoByIndex(index);
        if (sceneInfo != null) {
            notityBeginPlayWorkSceneByCurSceneIndex();
            if (mPlayer != null) {
                // Loads the scene by name; the current index is updated in PanoPlayOnEnter when
                // the player reports entering that name.
                mPlayer.loadPano(sceneInfo.getName(), null);
            }
        }
    }

    /**
     * An existing seek-at-start option, matched case-insensitively, is overwritten in place;
     * otherwise a new one is added in the player category. Example: setInitPlaySeekTo(5000) called
     * twice leaves a single option with value 5000.
     */
    public void setInitPlaySeekTo(int seek) {
        if (options != null) {
            for (OptionValue value : options) {
                if (value.key.equalsIgnoreCase(OPTION_SEEK_AT_START)) {
                    value.value = String.valueOf(seek);
                    return;
                }
            }
        }
        options.add(new OptionValue(OptionType.OPT_CATEGORY_PLAYER, OPTION_SEEK_AT_START, seek));
    }

    /**
     * A repeat of the same position is ignored. With no plugin yet, the value waits in mSeekTo for
     * PanoPlayOnLoaded; otherwise it seeks at once and resets to -1. Passing -1 only clears a
     * pending seek.
     */
    public void seekTo(int msec) {
        if (msec != mSeekTo) {
            mSeekTo = msec;
            if (mVideoPlugin == null || mSeekTo == INVALID_SEEK_POSITION) {
                return;
            }
            mVideoPlugin.seekTo(msec);
            mSeekTo = INVALID_SEEK_POSITION;
        }
    }

    /**
     * For picMode 7 sources the answer is the current scene's video flag, so it is false before
     * the scene list exists; otherwise picMode 6 marks a video source.
     */
    public boolean isCurrentPlayVideo() {
        boolean isVideo = false;
        if (isCollectionWork()) {
            WorkSceneInfo sceneInfo = getWorkSceneInfoByIndex(mCurSceneIndexOfCollectionWork);
            if (sceneInfo != null) {
                isVideo = sceneInfo.isVideoScene();
            }
        } else {
            isVideo = mPlaySourceInfo != null && mPlaySourceInfo.getPicMode() == 6;
        }
        return isVideo;
    }

    public void loadPano(String panoName) {
        if (!TextUtils.isEmpty(panoName) && mPlayer != null) {
            mPlayer.loadPano(panoName, null);
        }
    }

    public void onLongClickPanoView(float x, float y) {
    }

    /**
     * @param x 在全景view 中的相对坐标
     * @param y 在全景view 中的相对坐标
     */
    public void onClickPanoView(float x, float y) {
        if (mListener != null) {
            mListener.OnPlaySurfaceViewClicked();
        }

    }

    public void PluginVideoOnInit() {
        if (mPlayer != null) {
            // Captures the plugin as soon as the player creates it, so seekTo and pausing work
            // before loading completes.
            Plugin plugin = mPlayer.getCurPlugin();
            if (plugin != null && plugin instanceof VideoPlugin) {
                mVideoPlugin = (VideoPlugin) plugin;
                mVideoPlugin.setLogLevel(6);
            }
        }
    }

    public void PanoPlayOnEnter(PanoramaData panoramaData) {
        // A name that is not in the list, or the scene already current, produces no notification.
        int newSceneIndex = getWorkSceneIndexBySceneName(panoramaData.name);
        if (newSceneIndex != INVALID_WORKSCENE_INDEX
                && newSceneIndex != mCurSceneIndexOfCollectionWork) {
            mCurSceneIndexOfCollectionWork = newSceneIndex;
            notityBeginPlayWorkSceneByCurSceneIndex();
        }
    }

    public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {
        if (mListener != null) {
            // Any non-success code is reported to the listener as InvalidData.
            if (errorCode != PanoPlayer.PanoPlayerErrorCode.PANO_PLAY_SUCCESS) {
                LogUtil.i(TAG, "PanoPlayOnError :" + errorCode);
                mListener.OnPlayError(PlayError.InvalidData);
            }
        }
    }

    public void PanoPlayOnLeave(PanoramaData panoramaData) {

    }

    @Override
    public void PanoPlayOnLoaded() {
        if (mPlayer != null) {
            // Pushes the stored gyro flag into the loaded panorama, so a setting made before
            // loading takes effect.
            mPlayer.getCurrentPanoramaData().imageViewData.gyroEnable = gyroEnable;
            // The scene list must exist before isCurrentPlayVideo below, which reads the current
            // scene from it.
            notityWorkSceneInfosLoaded(mPlayer.getManagerData());
            if (mListener != null) {
                mListener.OnPlayLoaded();
            }

            if (isCurrentPlayVideo()) {
                Plugin plugin = mPlayer.getCurPlugin();
                if (plugin != null && plugin instanceof VideoPlugin) {
                    mVideoPlugin = (VideoPlugin) plugin;
                    // A seek requested before the plugin existed is applied here once, then
                    // cleared.
                    if (mSeekTo != INVALID_SEEK_POSITION) {
                        mVideoPlugin.seekTo(mSeekTo);
                        mSeekTo = INVALID_SEEK_POSITION;
                    }
                    // Status becomes Playing here without waiting for the plugin's own status
                    // callback.
                    mVideoPlayStatus = VideoPlayStatus.Playing;
                }
            }
            PanoramaData currentPanoramaData = mPlayer.getCurrentPanoramaData();
            if (currentPanoramaData != null
                    && currentPanoramaData.imageViewData != null) {
                String viewmode = currentPanoramaData.imageViewData.viewmode;
                ViewMode viewMode = getViewMode(viewmode);
                // With the fixed mode on, the player is switched only when the panorama's mode
                // differs from the preferred one; otherwise the panorama's mode is stored.
                // Example: the data says littleplanet, the preferred mode is fisheye and the flag
                // is true, so the player is set to fisheye.
                if (shouleFixMode) {
                    if (viewMode.ordinal() != this.viewMode.ordinal())
                        mPlayer.setViewMode(this.viewMode);
                } else {
                    this.viewMode = viewMode;
                }

            }

            if (mListener != null) {
                // Reported after every load, even when the mode did not change.
                mListener.onViewModelChange(this.viewMode);
            }
        }
    }

    /**
     * Matches case-insensitively; null, unknown or empty strings give VIEWMODE_DEF.
     */
    public ViewMode getViewMode(String viewmode) {
        if ("default".equalsIgnoreCase(viewmode)) {
            return ViewMode.VIEWMODE_DEF;
        }
        if ("fisheye".equalsIgnoreCase(viewmode)) {
            return ViewMode.VIEWMODE_FISHEYE;
        }
        if ("vr".equalsIgnoreCase(viewmode)) {
            return ViewMode.VIEWMODE_VR;
        }

        if ("littleplanet".equalsIgnoreCase(viewmode)) {
            return ViewMode.VIEWMODE_LITTLEPLANET;
        }
        return ViewMode.VIEWMODE_DEF;
    }

    @Override
    public void PanoPlayOnLoading() {
        if (mPlaySourceInfo != null) {
            //是否有设标定
            int device = mPlaySourceInfo.getDevice();
            // A zero device code from the source is replaced by the one in the loading panorama's
            // image data.
            if (device == 0 && mPlayer != null && mPlayer.getCurrentPanoramaData() != null && mPlayer.getCurrentPanoramaData().image != null) {
                device = mPlayer.getCurrentPanoramaData().image.device;
            }
            // Only these two device codes take a calibration string, which is copied into the
            // panorama image. A missing one is only logged and loading goes on.
            if (device == 2000 || device == 2002) {
                String calibration = mPlaySourceInfo.getCalibration();
                if (!TextUtils.isEmpty(calibration)) {
                    mPlayer.getCurrentPanoramaData().image.biaoding = calibration;
                } else {
                    LogUtil.e(TAG, "未传标定 ,播放失败 !!!  ");
                }
            }
        }

        if (mListener != null) {
            mListener.OnPlayLoading();
        }
    }

    @Override
    public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus err, String errString) {
        LogUtil.i(TAG, "PluginVideOnPlayerError :" + err);
        mListener.OnPlayError(PlayError.OtherError);
    }

    @Override
    public void PluginVideoOnStatisticsChanged(tv.danmaku.ijk.media.player.StatisticsData statisticsData) {
        // Forwarded only when a statistics listener has been set.
        if (onStatisticsListener != null) {
            onStatisticsListener.PluginVideoOnStatisticsChanged(statisticsData);
        }
    }

    @Override
    public void PluginVideoOnProgressChanged(int currentPos, int totalDuration,
                                             int bufferProgress) {
        mListener.OnVideoPlayProgressChanged(currentPos, totalDuration, bufferProgress);
    }

    @Override
    public void PluginVideoOnSeekFinished() {
    }

    @Override
    public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
        // A status not listed leaves mVideoPlayStatus unchanged, but the listener is still told
        // the current value.
        switch (status) {
            case VIDEO_STATUS_PLAYING:
                mVideoPlayStatus = VideoPlayStatus.Playing;
                break;
            case VIDEO_STATUS_PAUSE:
                mVideoPlayStatus = VideoPlayStatus.Pause;
                break;
            case VIDEO_STATUS_STOP:
                mVideoPlayStatus = VideoPlayStatus.Stop;
                break;
            case VIDEO_STATUS_FINISH:
                mVideoPlayStatus = VideoPlayStatus.Finish;
                break;
            case VIDEO_STATUS_BUFFER_EMPTY:
                mVideoPlayStatus = VideoPlayStatus.BufferEmpty;
                break;
        }
        mListener.OnVideoPlayStatusChanged(mVideoPlayStatus);
    }

    private static final int INVALID_SEEK_POSITION = -1;

    /**
     * Local mirror of the plugin statuses, read by togglePlayerState and playerIsPlaying.
     */
    public enum VideoPlayStatus {
        Playing, Pause, Stop, Finish, BufferEmpty
    }

    public enum PlayError {
        Success, InvalidData, OtherError,
    }

    /**
     * Inline XML takes priority over the config URL. With neither, or with no player, InvalidData
     * is reported and nothing is played.
     */
    private void playWork() {
        if (mPlaySourceInfo == null) {
            if (mListener != null) {
                mListener.OnPlayError(PlayError.InvalidData);
            }
            return;
        }

        // Clearing the list lets notityWorkSceneInfosLoaded rebuild it on the next load, since it
        // returns early while the list is non-empty.
        mSceneInfoListOfCollectionWork.clear();
        String xmlContent = mPlaySourceInfo.getXmlContent();
        String xmlUri = mPlaySourceInfo.getApp_config();
        PanoPlayerUrl panoPlayerUrl = null;
        if (!TextUtils.isEmpty(xmlContent)) {
            panoPlayerUrl = new PanoPlayerUrl();
            panoPlayerUrl.setXmlContent(xmlContent);
            LogUtil.i(TAG, "setXmlContent :" + xmlContent);
        } else if (!TextUtils.isEmpty(xmlUri)) {
            // The source's default quality is used only while none has been chosen;
            // changeVideoQuality sets one explicitly.
            if (curPlayQuality == -1) {
                curPlayQuality = mPlaySourceInfo.getDefault_quality();
            }

            panoPlayerUrl = new PanoPlayerUrl();
            if (curPlayQuality != -1) {
                //只有指定站点链接才设置分辨率, getDefault_quality() == -1 or 播放地址不是该站点链接 则不设置分辨率
                if (xmlUri.startsWith("http://www.panorama-site.example")) {
                    LogUtil.i(TAG, "样例站链接,设置清晰度 :" + curPlayQuality);
                    String quality = "/" + curPlayQuality;
                    xmlUri = xmlUri + quality;
                    if (mListener != null) {
                        mListener.onVideoQualityChanged(curPlayQuality);
                    }
                } else {
                    LogUtil.i(TAG, "非样例站链接,不设置清晰度 !!!");
                }
            }
            panoPlayerUrl.setXmlUrl(xmlUri);
            LogUtil.i(TAG, "setXmlUrl :" + xmlUri);
        }


        if (panoPlayerUrl != null && mPlayer != null) {
            // The hardware-decoding choice is sent as a codec option whose value is the text true
            // or false.
            OptionValue value = new OptionValue(OptionType.OPT_CATEGORY_CODEC, "hw_decoder", Boolean.valueOf(hw_decoder).toString());
            options.add(value);
            mPlayer.play(panoPlayerUrl, options);
        } else {
            if (mListener != null) {
                mListener.OnPlayError(PlayError.InvalidData);
            }
        }
    }

    /**
     * Receives load, error, progress, status, scene and view-mode events; the scene events come
     * only from picMode 7 sources.
     */
    public interface WorkPlayerListener {
        void OnPlayError(PlayError error);

        void OnPlayLoading();

        void OnPlayLoaded();

        void OnVideoPlayProgressChanged(int currentPos, int total, int bufferProgress);

        void OnVideoPlayStatusChanged(VideoPlayStatus status);

        void OnWorkSceneInfosLoaded(List<WorkSceneInfo> sceneInfoList);

        void OnBeginPlayScene(int index, WorkSceneInfo sceneInfo, int sceneCount);

        void OnPlaySurfaceViewClicked();

        void onGyroStateChange(boolean onOff);

        void onViewModelChange(ViewMode viewMode);

        void onVideoQualityChanged(int newQuality);
    }

    /**
     * -1 means no quality chosen yet; playWork then falls back to the source's default.
     */
    public int
            curPlayQuality = -1;

    /**
     * The whole work is reloaded only when the quality actually changes.
     */
    public void changeVideoQuality(int quality) {
        if (this.curPlayQuality != quality) {
            this.curPlayQuality = quality;
            playWork();
        }

    }

    public void getScreenShot(IScreenShot screenShot) {
        mPlayer.getScreenShot(screenShot);
    }

    /**
     * 播放器界面全局手势开关
     *
     * @param value 是否启用手势
     */
    public void setGestureEnable(boolean value) {
        mPlayer.setGestureEnable(value);
    }

    /**
     * 设置是否自动播放
     *
     * @param value 是否自动播放
     */
    public void setIsAutoPlay(boolean value) {
        mPlayer.setIsautoplay(value);
    }

    /**
     * 设置自动播放参数 , 见 {@link #setIsAutoPlay}
     *
     * @param value 自动播放参数
     */
    public void autoPlayValue(float value) {
        mPlayer.setautoPlayValue(value);
    }

    /**
     * 设置image 切换 间隔
     *
     * @param pauseTimes 间隔
     */
    public void setpausetimes(float pauseTimes) {
        mPlayer.setPausetimes(pauseTimes);
    }

    /**
     * Returns whether something was started. A collection wraps to the first scene after the last:
     * with 3 scenes and current index 2, (2 + 1) % 3 gives 0. A single video is replayed instead.
     */
    private boolean checkPlayNext() {
        boolean handled = false;
        if (mLoopPlay) {  //播放结束, 检查循环标记
            if (isCollectionWork()) {
                int count = getSceneInfoCountOfCollectionWork();
                if (count > 0) {
                    int nextIndex = (mCurSceneIndexOfCollectionWork + 1) % count;
                    playSceneAtIndex(nextIndex, false);
                    handled = true;
                }
            } else if (isCurrentPlayVideo()) {
                replay();
                handled = true;
            }
        }
        return handled;
    }

    private boolean isCollectionWork() {
        return mPlaySourceInfo != null && mPlaySourceInfo.getPicMode() == 7;
    }

    private int getSceneInfoCountOfCollectionWork() {
        return mSceneInfoListOfCollectionWork == null ? 0 : mSceneInfoListOfCollectionWork.size();
    }

    /**
     * Bounds-checked lookup that returns null for -1 or any index past the end.
     */
    private WorkSceneInfo getWorkSceneInfoByIndex(int index) {
        WorkSceneInfo ret = null;
        int count = getSceneInfoCountOfCollectionWork();
        if (index >= 0 && index < count) {
            ret = mSceneInfoListOfCollectionWork.get(index);
        }
        return ret;
    }

    /**
     * Uses an exact, case-sensitive name match, and the first match wins.
     */
    private int getWorkSceneIndexBySceneName(String sceneName) {
        int count = getSceneInfoCountOfCollectionWork();
        for (int i = 0; i < count; i++) {
            WorkSceneInfo sceneInfo = mSceneInfoListOfCollectionWork.get(i);
            if (sceneInfo.getName().equals(sceneName)) {
                return i;
            }
        }
        return INVALID_WORKSCENE_INDEX;
    }

    /**
     * Works only for picMode 7 sources and only while the list is empty, so it builds the list
     * once per playWork.
     */
    private void notityWorkSceneInfosLoaded(ManagerData managerData) {

        if (!isCollectionWork()) {
            return;
        }
        if (mSceneInfoListOfCollectionWork
                .size() != 0 || managerData == null) {
            return;
        }
        List<WorkSceneInfo> collectXmlInfoList = new ArrayList<>();
        for (PanoramaData panoramaData : managerData.scenes.panoramalist) {
            // A scene is marked as video when its image type is exactly the text video.
            WorkSceneInfo sceneInfo = new WorkSceneInfo(panoramaData.name,
                    panoramaData.thumbUrl, panoramaData.title,
                    panoramaData.image.type.equals("video"));
            collectXmlInfoList.add(sceneInfo);
        }

        mSceneInfoListOfCollectionWork = collectXmlInfoList;

        if (mListener != null) {
            mListener.OnWorkSceneInfosLoaded(mSceneInfoListOfCollectionWork);
        }

        // On the first build, scene 0 becomes current unless PanoPlayOnEnter has already set an
        // index.
        if (mCurSceneIndexOfCollectionWork == INVALID_WORKSCENE_INDEX
                && collectXmlInfoList.size() > 0) {
            mCurSceneIndexOfCollectionWork = 0;
            notityBeginPlayWorkSceneByCurSceneIndex();
        }
    }

    /**
     * The mode is stored even without a player, but it is applied and reported only when one
     * exists.
     */
    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        if (mPlayer != null) {
            // Line-flat and plane turn the gyroscope off, and both VR layouts turn it on. The
            // animated modes switch with a linear tween of 2, while the VR layouts and plane
            // switch at once. Any mode not listed, such as VIEWMODE_VR, is stored and reported but
            // not sent to the player.
            switch (viewMode) {
                case VIEWMODEL_LINEFLAT:
                    setGyroEnable(false);
                    mPlayer.setAnimationViewMode(viewMode, 2, Linear.INOUT);
                    break;
                case VIEWMODE_FISHEYE:
                case VIEWMODE_DEF:
                case VIEWMODEL_SPHERE:
                case VIEWMODE_LITTLEPLANET:
                    mPlayer.setAnimationViewMode(viewMode, 2, Linear.INOUT);
                    break;
                case VIEWMODE_VR_HORIZONTAL:
                case VIEWMODE_VR_VERTICAL:
                    setGyroEnable(true);
                    mPlayer.setViewMode(viewMode);
                    break;
                case VIEWMODE_PLANE:
                    setGyroEnable(false);
                    mPlayer.setViewMode(viewMode);
                    break;
            }
            if (mListener != null) {
                mListener.onViewModelChange(viewMode);
            }
        }
    }

    /**
     * Reads the scene at the current index, so the list must be filled and the index valid before
     * this is called.
     */
    private void notityBeginPlayWorkSceneByCurSceneIndex() {
        if (mListener != null) {
            mListener.OnBeginPlayScene(mCurSceneIndexOfCollectionWork,
                    mSceneInfoListOfCollectionWork.get(mCurSceneIndexOfCollectionWork),
                    mSceneInfoListOfCollectionWork.size());
        }
    }

    public interface PluginVideoOnStatisticsListener {
        void PluginVideoOnStatisticsChanged(StatisticsData statisticsData);
    }

    /**
     * Resolution order: the explicit override, then the first fisheye entry in the online
     * configuration, then fixed default values.
     */
    private View getFisheyeView() {
        View view = this.fisheyeView;
        if (view == null) {
            for (View v : OnlineConfigure.getInstance().getPlayerJsonViewSettings()) {
                if ("fisheye".equalsIgnoreCase(v.viewmode)) {
                    return v;
                }
            }
            //如无参数 , 采用默认值
            view = new View("fisheye", 0.0f, 0.0f, 60.0f, 100.0f, 0.5f, 0.0f, 50.0f, 130.0f, 110.0f);
        }
        return view;
    }

    /**
     * Same order as getFisheyeView, matching entries whose viewmode is default.
     */
    private View getDefView() {
        View view = this.defView;
        if (view == null) {
            for (View v : OnlineConfigure.getInstance().getPlayerJsonViewSettings()) {
                if ("default".equalsIgnoreCase(v.viewmode)) {
                    return v;
                }
            }
            //如无参数 , 采用默认值
            view = new View("default", 0.0f, 0.0f, 90.0f, 100.0f, 0.5f, 0.0f, 53.0f, 96.0f, 110.0f);
        }
        return view;
    }

}
