package com.lanlevan.vr.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import butterknife.BindView;

import com.com.detu.makeposter.ActivityMakePoster;
import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.FileSimpleDownloadListener;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.downloadui.manager.common.FileDownloadSaveUtils;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.SysShare;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.DateUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.Picmode;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.player.PlayerData.DataSource;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.playerui.PlayerListenerImpl;
import com.lanlevan.playerui.PlayerListenerImpl.PlayError;
import com.lanlevan.playerui.PlayerListenerImpl.PluginVideoOnStatisticsListener;
import com.lanlevan.playerui.PlayerListenerImpl.VideoPlayStatus;
import com.lanlevan.playerui.PlayerListenerImpl.WorkPlayerListener;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.lanlevan.playerui.widget.CenterRadioButton;
import com.lanlevan.shareui.ActivityShareFileToSina;
import com.lanlevan.shareui.DialogPlayerMenuMore;
import com.lanlevan.shareui.IShareDialogEvent;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.ui.login.CountTimer;
import com.lanlevan.vr.ui.player.pano.AdapterPanoItem;
import com.lanlevan.vr.ui.widget.dialog.DTPlayerDragTip;
import com.lanlevan.vr.ui.widget.popopwindow.DTPopupWindow;
import com.lanlevan.vr.ui.widget.radio.RadioGroupSuper;
import com.lanlevan.vr.ui.widget.seek.IndicatorSeekBar;
import com.lanlevan.vr.ui.widget.seek.SeekBarInterface;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.renderer.PanoPlayerSurfaceView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.StatisticsData;

/**
 * 播放器-基类(视频、全景图、全景视频)
 */
public class FragmentBasePlayer extends FragmentBase implements OnClickListener, OnSeekBarChangeListener,
		FileSimpleDownloadListener, DTShareCallback, PluginVideoOnStatisticsListener, WorkPlayerListener, IShareDialogEvent,
		CountTimer.OnCountDownListener, SeekBarInterface {

	private static final String TAG = "FragmentBasePlayer";
	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	// 陀螺仪默认状态：false:关闭; true:开启;
	private static final boolean DEF_GYRO_OPEN = true;
	/**
	 * Number of steps on the VR countdown overlay. startTimerVRModule shows this value first and
	 * starts its timer with one extra step, so each tick can display `count - 1`.
	 */
	private static final int count = 5;
	/**
	 * Network states produced by getNetState and compared against curNetState. Unknown connection
	 * types are folded into STATE_NET_WIFI.
	 */
	private static final int STATE_NET_NO = -1;
	private static final int STATE_NET_WIFI = 1;
	private static final int STATE_NET_MOBILE = 2;
	private static final int CODE_REQUEST_SHARE_SINA_PANO = 10;// 分享新浪微博请求码
	/**
	 * Network state recorded the last time playback was resolved. Broadcasts and the replay button
	 * re-resolve playback only when a fresh getNetState result differs from it.
	 */
	int curNetState;
	private PlaySourceInfo playSourceInfo;
	@BindView(R.id.iv_loading)
	ImageView loadingView;
	private AnimationDrawable animationDrawable;
	private TasksManagerModel tasksManagerModel;
	/**
	 * Latest gop value pushed by PluginVideoOnStatisticsChanged. The stutter timer samples it once
	 * per tick.
	 */
	private int curStatisticsDataGop;
	/**
	 * Count of stutter-timer ticks in the current round whose sampled gop was at or below the
	 * threshold. startStatisticsData resets it to zero.
	 */
	private int lowerGOPMin = 0;
	private static UMShareAPI umShareAPI;
	private LinearLayoutManager linearLayoutManager;
	@BindView(R.id.player_surface_view)
	PanoPlayerSurfaceView mPlayerSurfaceView;
	private CenterRadioButton player_gyro, player_module_vr, player_module_fisheye;
	private TextView player_quality;
	/**
	 * Holds whichever popup was opened last: quality picker, stutter hint or view-mode picker.
	 * Each new popup replaces the reference, so menu hiding and play-finish handling dismiss only
	 * the current one.
	 */
	private DTPopupWindow popTop;// 播放质量弹出框
	private CenterRadioButton player_state;
	private PlayerListenerImpl playerListenerImpl;
	private DialogPlayerMenuMore dialogPlayerMenuMore;
	/**
	 * Index of the current item in `list`. The slideshow and play-finish paths increment it, and
	 * playNextItem wraps it back to 0 once it passes the end.
	 */
	private int position;
	/**
	 * Set once the first item reports loaded. onResume restarts the slideshow timer only after
	 * this, so a screen still loading is not advanced.
	 */
	private boolean playerLoadedSuccess = false;
	private View bottomMenu;
	/**
	 * Index of the pano scene currently highlighted. A scene click sets it, and the slideshow
	 * advances it.
	 */
	private int scenePostion;
	private int sceneSize;
	private String sceneName;
	/**
	 * The non-VR view mode to return to when VR is switched off. It is first captured from
	 * onViewModelChange and then overwritten by the user's choice in the mode picker.
	 */
	private ViewMode curViewMode;
	/**
	 * Passed to CountTimer.start for the slideshow timer, together with the next constant.
	 */
	private static final int LOOPER_TIME_PLAY_COUNT = 1000;// 轮播毫秒
	private static final int LOOPER_TIME_PLAY_NEXT = 15000;// 自动跳转下一个毫秒
	DTDialog dtDialog;
	ImageView player_menu_music, player_menu_map;
	LinearLayout playerVideoControlView;
	ArrayList<PlaySourceInfo> list;
	/**
	 * countTimer drives the slideshow, countTimerVRModule drives the VR countdown and is set to
	 * null when stopped, and countTimerStatisticsData drives stutter sampling.
	 */
	CountTimer countTimer, countTimerVRModule, countTimerStatisticsData;
	// 播放列表轮播时跳转是否开启
	boolean recyclePlayOpened, userClickPlayingVideo = true, userCloseCollectionRecycleView = false, userCloseBackMusic;
	IndicatorSeekBar sb_seek;
	RelativeLayout rLVideoController;
	RecyclerView recyclerViewPano;
	private AdapterPanoItem adapterPanoItem;
	AbsMusicPlayer backMusicPlayer;
	/**
	 * Ticks counted by the auto-hide handler. It is static, so every instance of this class shares
	 * one counter.
	 */
	private static int menuTimerCount = 0;

	/**
	 * Counts auto-hide ticks. The tick that finds the count at 5 hides the menus and stops the
	 * timer. Started by startTitleBarMenuTimer, ticks arrive at about 1 s, 2 s and so on, so the
	 * counts run 0→1 through 4→5, and the tick at about 6 s hides the menus. stopTitleBarMenuTimer
	 * resets the count to 0 before every restart.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (menuTimerCount == 5) {
				togglePlayerMenu(false);
				stopTitleBarMenuTimer();
			}
			menuTimerCount++;
		}

	};

	/**
	 * Reposts itself every 1000 ms before sending the tick, so it keeps ticking until
	 * stopTitleBarMenuTimer removes the pending post.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	};

	@Override
	public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; FragmentBase presumably attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_player, null);
	}

	/**
	 * The last onProgressChanged call came from the user. onStopTrackingTouch seeks only when this
	 * is true.
	 */
	private boolean seekBarChangedFromUser = false;
	/**
	 * seekBarPos and maxTime are in milliseconds; the SeekBar itself works in whole seconds.
	 */
	private int seekBarPos = 0, maxTime = 0;
	/**
	 * True while a finger is on the seek bar, so player progress callbacks do not move the thumb
	 * under it.
	 */
	private boolean isTracking = false;
	/**
	 * Scene clicks are allowed only when the strip is idle, so a tap that ends a fling does not
	 * also load a scene. Scrolling also stops the auto-hide timer so the menus stay up while
	 * browsing.
	 */
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			clickEnable = (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
			stopTitleBarMenuTimer();
		}
	};
	private boolean clickEnable = true;
	/**
	 * Restarts the auto-hide countdown before handling the click, so the menus stay visible for a
	 * full period after choosing a scene.
	 */
	AdapterPanoItem.OnItemClickListener onItemClickListener = new AdapterPanoItem.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int itemPosition) {
			startTitleBarMenuTimer();
			sceneItemClicked(itemPosition);
		}
	};

	@Override
	public void initViews() {
		// Wi-Fi state broadcasts arrive in onReceiveBroadcast and may restart or pause network
		// playback.
		registerBroadcastReceiver(new String[]{WifiManager.NETWORK_STATE_CHANGED_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION});
		// Kept in a static field because onActivityResult must forward share results to it.
		umShareAPI = UMShareAPI.get(getContext());
		animationDrawable = (AnimationDrawable) loadingView.getDrawable();
		// Registers this fragment for download callbacks; onDestroyView unregisters it.
		TasksManager.getImpl().registerListener(this);
		// Slideshow and auto-advance setting, on unless the user turned it off.
		recyclePlayOpened = AppSettingInfo.getPreferences().getBoolean("playmode_genralsetting", true);
		countTimer = new CountTimer(getContext(), this);
		position = getArguments().getInt("player_position");
		playerListenerImpl = new PlayerListenerImpl(getActivity(), mPlayerSurfaceView, this);
		playerListenerImpl.setPluginVideoOnStatisticsListener(this);
		playerListenerImpl.setDefViewMode(ViewMode.VIEWMODE_DEF);
		// Devices without a gyroscope always start with gyro control off, whatever DEF_GYRO_OPEN
		// says.
		if (gyroSupport()) {
			playerListenerImpl.setGyroEnable(DEF_GYRO_OPEN);
		} else {
			playerListenerImpl.setGyroEnable(false);
		}
		adapterPanoItem = new AdapterPanoItem();
		// The item list comes from one of three places: an ArrayList extra indexed by
		// player_position, a single PlaySourceInfo wrapped into a one-item list, or the shared
		// PlayerPlayDataListManager, which is cleared after reading so a later screen does not
		// reuse it.
		Object extraData = getArguments().get("extra_data");
		if (extraData != null) {
			if (extraData instanceof ArrayList) {
				list = (ArrayList) extraData;
				playSourceInfo = list.get(position);
			} else if (extraData instanceof PlaySourceInfo) {
				playSourceInfo = (PlaySourceInfo) extraData;
				list = new ArrayList<>();
				list.add(playSourceInfo);
			}
		} else {
			list = PlayerPlayDataListManager.getInstance().getPlayerPlayData();
			// Bounds check for the shared-list case; an out-of-range index leaves playSourceInfo
			// null and leads to the error toast below.
			if (list != null && position >= 0 && position < list.size()) {
				playSourceInfo = list.get(position);
			}
			PlayerPlayDataListManager.getInstance().clear();
		}
		// Network state must be known before playNextItem, because resolvePlayInNet branches on
		// curNetState.
		if (playSourceInfo != null) {
			curNetState = getNetState();
			initPlayerViews();
			playNextItem();
		} else {
			toast(R.string.infoDataIsError);
			finish();
		}
	}

	/**
	 * 播放中触摸事件
	 * 
	 * @param touched
	 */
	public void windowTouched(boolean touched) {
		// Only picture modes 3 and 7 use the slideshow timer. A touch pauses it and the auto-hide
		// timer, and releasing starts a fresh 15-second wait, so a user exploring a panorama is
		// not moved on mid-gesture.
		if (playSourceInfo.getPicMode() == 3 || playSourceInfo.getPicMode() == 7) {
			if (touched) {
				stopTitleBarMenuTimer();
				countTimer.cancel();
			} else {
				startTitleBarMenuTimer();
				countTimer = new CountTimer(getContext(), this);
				countTimer.start(LOOPER_TIME_PLAY_COUNT, LOOPER_TIME_PLAY_NEXT);
			}
		}
	}

	/**
	 * 播放下一条
	 */
	void playNextItem() {
		// An empty list or a negative index closes the screen, because there is nothing valid to
		// show.
		if (list == null || list.isEmpty()) {
			toast(R.string.infoDataIsError);
			finish();
			return;
		}
		if (position < 0) {
			toast(R.string.infoDataIsError);
			finish();
			return;
		}
		// Wraps to the first item, which makes the slideshow loop. With 3 items, position 3
		// becomes 0.
		if (position >= list.size()) {
			position = 0;
		}
		// Checked on the item being left, before playSourceInfo is replaced below.
		if (playSourceInfo.getPicmode() == -1) {
			playerListenerImpl.setFixMode(false);
		}
		playSourceInfo = list.get(position);
		// Clears the previous item's scenes so the strip does not show them until
		// OnWorkSceneInfosLoaded refills it.
		adapterPanoItem.clearItems();
		initPlayerSourceInfo();
	}

	/**
	 * 根据播放资源类型显示UI [加载中、播放中、播放错误、播放完毕] 1.图片显示：加载中、加载失败 2.视频显示：加载中、播放中、播放失败、播放完毕
	 */
	private void initPlayerSourceInfo() {
		// Guards callbacks that arrive after the fragment is detached.
		if (getContext() == null) {
			toast(R.string.infoDataIsError);
			return;
		}
		if (playSourceInfo == null) {
			toast(R.string.infoDataIsError);
			finish();
			return;
		}
		toggleLoading(true);
		// Live sources are always shown in landscape.
		if (isLive()) {
			change2LandOrientation();
		}
		// Starts playback according to the network rules, then rebuilds the controls for the new
		// item's picture mode.
		resolvePlayInNet();
		initPlayerModules();
	}

	/**
	 * loading状态切换
	 * 
	 * @param loading
	 */
	private void toggleLoading(boolean loading) {
		// The spinner's frame animation runs only while the view is visible and is stopped before
		// hiding.
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			animationDrawable.stop();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否是直播
	 * 
	 * @return
	 */
	private boolean isLive() {
		// Only the Live source counts; network recordings are not live.
		return playSourceInfo != null && playSourceInfo.getSource() == PlayerData.DataSource.Live;
	}

	/**
	 * 初始化播放器视图
	 */
	private void initPlayerViews() {
		// 加载失败系列控件
		findViewById(R.id.player_rePlay).setVisibility(View.GONE);
		findViewById(R.id.tv_play_replay).setOnClickListener(this);
		findViewById(R.id.player_play_error).setVisibility(View.GONE);
		findViewById(R.id.tv_play_error).setOnClickListener(this);
		// 切换到VR模式
		findViewById(R.id.vrModeWaite).setVisibility(View.GONE);
		// 配图小地图
		player_menu_map = (ImageView) findViewById(R.id.player_menu_map);
		player_menu_map.setVisibility(View.GONE);
		// 音乐播放
		player_menu_music = (ImageView) findViewById(R.id.player_menu_music);
		player_menu_music.setVisibility(View.GONE);
		player_menu_music.setOnClickListener(this);
		// Clears the container margins so the surface fills the screen in both orientations.
		MarginLayoutParams params = (MarginLayoutParams) ((RelativeLayout) findViewById(R.id.player_surface_view_container))
				.getLayoutParams();
		RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) mPlayerSurfaceView.getLayoutParams();
		if (isLandscape()) {
			surfaceViewParams.width = MATCH_PARENT;
			surfaceViewParams.height = MATCH_PARENT;
		} else {
			surfaceViewParams.width = MATCH_PARENT;
			surfaceViewParams.height = MATCH_PARENT;
		}
		params.topMargin = 0;
		params.leftMargin = 0;
		params.rightMargin = 0;
		RelativeLayout playMenuLayout = (RelativeLayout) findViewById(R.id.rl_bottomMenu);
		// The control bar is inflated at runtime and pinned to the bottom of rl_bottomMenu.
		// bottomMenu points at the whole container, so hiding it hides the bar too.
		playerVideoControlView = (LinearLayout) View.inflate(getContext(), R.layout.layout_player_video_control_land, null);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		playMenuLayout.addView(playerVideoControlView, p);
		bottomMenu = playMenuLayout;
		findViewById(R.id.player_control).setOnClickListener(this);
		// Applies the same asset font to the time labels and the quality label.
		Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SEGOEUIL.TTF");
		((TextView) findViewById(playerVideoControlView, R.id.tv_curTime)).setTypeface(fontFace);
		((TextView) findViewById(playerVideoControlView, R.id.tv_line)).setTypeface(fontFace);
		((TextView) findViewById(playerVideoControlView, R.id.tv_totalTime)).setTypeface(fontFace);
		player_quality = (TextView) findViewById(playerVideoControlView, R.id.player_quality);
		player_quality.setTypeface(fontFace);
		((IndicatorSeekBar) findViewById(playerVideoControlView, R.id.sb_seek)).setOnSeekBarChangeListener(this);
		player_gyro = (CenterRadioButton) findViewById(playerVideoControlView, R.id.player_gyro);
		player_module_vr = (CenterRadioButton) findViewById(playerVideoControlView, R.id.player_module_vr);
		player_module_fisheye = (CenterRadioButton) findViewById(playerVideoControlView, R.id.player_module_fisheye);
		sb_seek = (IndicatorSeekBar) ViewUtil.findViewById(playerVideoControlView, R.id.sb_seek);
		// Supplies the thumb indicator text through progressChangeCallBack.
		sb_seek.setSeekBarCallBack(this);
		rLVideoController = (RelativeLayout) findViewById(playerVideoControlView, R.id.RLVideoController);
		recyclerViewPano = (RecyclerView) findViewById(playerVideoControlView, R.id.recyclerViewPano);
		// Horizontal strip listing the scenes of a multi-scene panorama; clicks reach
		// sceneItemClicked through onItemClickListener.
		linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		adapterPanoItem.setOnItemClickListener(onItemClickListener);
		recyclerViewPano.setLayoutManager(linearLayoutManager);
		recyclerViewPano.setAdapter(adapterPanoItem);
		recyclerViewPano.addOnScrollListener(scrollListener);
		// Builds the mode-dependent controls now; initViews then calls playNextItem, which runs
		// the same rebuild again for the chosen item.
		initPlayerModules();
	}

	/**
	 * 初始化播放器模块功能
	 */
	private void initPlayerModules() {
		// Also called on every configuration change, so everything here must work for both
		// orientations and be safe to repeat.
		initTitleBar();
		if (dtDialog != null) {
			dtDialog.dismiss();
		}
		if (dialogPlayerMenuMore != null) {
			dialogPlayerMenuMore.dismiss();
		}
		// Portrait keeps the menus permanently visible, with no auto-hide. It leaves VR by
		// restoring the saved non-VR mode, and cancels any pending VR countdown.
		if (!isLandscape()) {
			stopTitleBarMenuTimer();
			togglePlayerMenu(true);
			if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				playerListenerImpl.setViewMode(curViewMode);
			}
			stopTimerVRModule();
			toggleGyroMenuEnable(true);
		}
		// VR陀螺仪
		if (playSourceInfo.getPicMode() == -1) {
			player_gyro.setVisibility(View.INVISIBLE);
			player_gyro.setEnabled(false);
			player_module_vr.setVisibility(View.INVISIBLE);
			player_module_vr.setEnabled(false);
			player_quality.setVisibility(View.INVISIBLE);
			player_quality.setEnabled(false);
			player_module_fisheye.setVisibility(View.INVISIBLE);
			player_module_fisheye.setEnabled(false);
		} else {
			player_module_vr.setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.rl_gyro).setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.rl_module_vr).setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.rl_Quality).setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.rl_module_fisheye).setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.rl_panoCollection).setOnClickListener(this);
			findViewById(playerVideoControlView, R.id.player_collection).setOnClickListener(this);
		}
		// 根据配置模式显示
		int pictureType = playSourceInfo.getPicMode();
		// Only picture types 6 and -1 get the video controls: play/pause, seek bar and quality
		// label. Every other type hides them.
		boolean showPlayerMenuView = pictureType == 6 || pictureType == -1;
		if (showPlayerMenuView) {
			player_menu_music.setVisibility(View.GONE);
			// 播放质量
			player_quality.setTextColor(getTrueColor(android.R.color.white));
			// Re-applies the current quality label because the control views may have just been
			// rebuilt.
			onVideoQualityChanged(playerListenerImpl.curPlayQuality);
			PlayerData.DataSource source = playSourceInfo.getSource();
			RelativeLayout layout = (RelativeLayout) ViewUtil.findViewById(playerVideoControlView, R.id.rl_Quality);
			MarginLayoutParams p = (MarginLayoutParams) findViewById(playerVideoControlView, R.id.rl_module_fisheye).getLayoutParams();
			// Quality switching exists only for network sources. Other sources hide it and move
			// the mode button 15 dp in from the edge to fill the gap.
			if (source != PlayerData.DataSource.Net) {
				layout.setVisibility(View.GONE);
				p.rightMargin = DTUtils.dpToPxInt(getContext(), 15.0F);
			} else {
				p.rightMargin = DTUtils.dpToPxInt(getContext(), 0.0F);
				if (playSourceInfo.getPicMode() != -1) {
					layout.setVisibility(View.VISIBLE);
				}
			}
			// 播放&进度条
			OnVideoPlayProgressChanged(seekBarPos, seekBarPos, maxTime);
			player_state = (CenterRadioButton) findViewById(playerVideoControlView, R.id.player_state);
			player_state.setOnClickListener(this);
			// Checked means the button shows the paused state, as in OnVideoPlayStatusChanged.
			VideoPlayStatus videoPlayStatus = playerListenerImpl.getVideoPlayStatus();
			switch (videoPlayStatus) {
			case Stop:
			case Pause:
			case Finish:
				player_state.setChecked(true);
				break;
			case Playing:
				player_state.setChecked(false);
				break;
			default:
				break;
			}
			// 播放&进度条
			rLVideoController.setVisibility(View.VISIBLE);
			sb_seek.setVisibility(View.VISIBLE);
		} else {
			rLVideoController.setVisibility(View.GONE);
			sb_seek.setVisibility(View.GONE);
			findViewById(R.id.rl_Quality).setVisibility(View.GONE);
			MarginLayoutParams p = (MarginLayoutParams) findViewById(playerVideoControlView, R.id.rl_module_fisheye)
					.getLayoutParams();
			p.rightMargin = DTUtils.dpToPxInt(getContext(), 15.0F);
		}
		// Picture mode 7 shows the scene-strip toggle and keeps whatever the user last chose for
		// the strip.
		if (pictureType == 7) {
			findViewById(R.id.rl_panoCollection).setVisibility(View.VISIBLE);
			CenterRadioButton player_collection = (CenterRadioButton) findViewById(R.id.player_collection);
			if (userCloseCollectionRecycleView) {
				recyclerViewPano.setVisibility(View.GONE);
				player_collection.setChecked(false);
			} else {
				recyclerViewPano.setVisibility(View.VISIBLE);
				player_collection.setChecked(true);
			}
		} else {
			findViewById(R.id.rl_panoCollection).setVisibility(View.GONE);
		}
		// Without a gyroscope both buttons get disabled icons. Otherwise their checked state
		// mirrors the player's gyro flag and whether VR mode is active.
		if (player_gyro != null && player_module_vr != null) {
			if (!gyroSupport()) {
				player_module_vr.setButtonDrawable(R.mipmap.mode_vr_disable);
				player_gyro.setButtonDrawable(R.mipmap.gyro_disable);
			} else {
				boolean curGyroEnable = playerListenerImpl.getGyroEnable();
				player_gyro.setChecked(curGyroEnable);
				player_module_vr.setChecked(playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL);
			}
		}
	}

	/**
	 * 设置 TitleBar
	 */
	private void initTitleBar() {
		toggleTitleBarVisible(true);
		toggleRightMenuItemVisible(true);
		toggleBottomLineVisible(false);
		getActivityWithTitleBar().setOverLying(true);
		fullScreen(true);
		DTMenuItem titleMenuItem = getActivityWithTitleBar().getTitleMenuItem();
		// Integer division runs first: a 1080 px wide screen gives 1080 / 3 * 2 = 720 px.
		titleMenuItem.setMaxWidth(DTUtils.getScreenWidth(getContext()) / 3 * 2);
		titleMenuItem.setMaxLines(1);
		// Landscape starts the auto-hide timer and puts the title beside the back arrow. Portrait
		// centres the title and sets margins on the share item instead.
		if (isLandscape()) {
			startTitleBarMenuTimer();
			getActivityWithTitleBar().setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.title_bar_top_background));
			getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);
			MarginLayoutParams mp = (MarginLayoutParams) titleMenuItem.getLayoutParams();
			mp.leftMargin = (int) DTUtils.dpToPx(getContext(), 0.0F);
			getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getTrueColor(R.color.color_title_bar_back_land));
			getActivityWithTitleBar().setTitleTextColor(getTrueColor(R.color.color_title_bar_title_land));
			getActivityWithTitleBar().getRightMemuItem().setTextColor(getTrueColor(R.color.color_title_bar_right_land));
			getActivityWithTitleBar().getRightMemuItem().setImageResource(R.mipmap.player_slef_share);
			getActivityWithTitleBar().getRightMemuItem().setText(R.string.share);
			getActivityWithTitleBar().getBackMemuItem().setImageResource(R.mipmap.public_back_white);
		} else {
			getActivityWithTitleBar().setImmerseStatusBarBackgroundColor(getResources().getColor(android.R.color.white));
			getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);
			getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getTrueColor(R.color.color_title_bar_back_land));
			getActivityWithTitleBar().setTitleTextColor(getTrueColor(R.color.color_title_bar_title_land));
			DTMenuItem rightMenuItem = getActivityWithTitleBar().getRightMemuItem();
			rightMenuItem.setTextColor(getTrueColor(R.color.color_title_bar_right_land));
			rightMenuItem.setImageResource(R.mipmap.player_slef_share);
			rightMenuItem.setText(R.string.share);
			MarginLayoutParams mp = (MarginLayoutParams) rightMenuItem.getLayoutParams();
			mp.setMargins((int) DTUtils.dpToPx(getContext(), 18.0F), 0, (int) DTUtils.dpToPx(getContext(), 0.0F), 0);
			getActivityWithTitleBar().getBackMemuItem().setImageResource(R.mipmap.public_back_white);
			getActivityWithTitleBar().getBackArrowMenuItem().setImageResource(R.mipmap.public_back_white);
			getActivityWithTitleBar().setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.title_bar_top_background));
		}
		if (playSourceInfo != null) {
			getActivityWithTitleBar().setTitle(playSourceInfo.getTitle());
		}
	}

	/**
	 * 更新播放中的UI界面自动隐藏TimeCount
	 */
	private void stopTitleBarMenuTimer() {
		// Resets the shared tick count as well as cancelling the repeating post, so the next start
		// always waits a full period.
		menuTimerCount = 0;
		handler.removeCallbacks(runnable);
	}

	/**
	 * 定时隐藏 TitleBar 和 播放控制
	 */
	private void startTitleBarMenuTimer() {
		stopTitleBarMenuTimer();
		// Auto-hide runs only in landscape; in portrait this just cancels any pending timer.
		if (isLandscape()) {
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * 设置播放器Menu是否可见
	 * 
	 * @param visible
	 */
	public void togglePlayerMenu(boolean visible) {
		// Ignored before the control bar is built and while the VR countdown overlay is up, so the
		// overlay is never covered or uncovered by menu toggling.
		if (bottomMenu == null) {
			return;
		}
		View findViewById = findViewById(R.id.vrModeWaite);
		if (findViewById == null || findViewById.getVisibility() == View.VISIBLE) {
			return;
		}
		// Hiding also hides the title bar, closes any open popup and cancels auto-hide.
		if (!visible && bottomMenu.getVisibility() != View.GONE) {
			bottomMenu.setVisibility(View.GONE);
			toggleTitleBarVisible(false);
			if (popTop != null && popTop.isShowing()) {
				popTop.dismiss();
			}
			stopTitleBarMenuTimer();
		} else if (bottomMenu.getVisibility() != View.VISIBLE) {
			bottomMenu.setVisibility(View.VISIBLE);
			toggleTitleBarVisible(true);
			startTitleBarMenuTimer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new CountTimer is created because onPause cancelled the old one.
		if (playerLoadedSuccess && countTimer != null) {
			countTimer = new CountTimer(getContext(), this);
			countTimer.start(LOOPER_TIME_PLAY_COUNT, LOOPER_TIME_PLAY_NEXT);
		}
		mPlayerSurfaceView.onResume();
		if (playerListenerImpl != null) {
			// Re-applies the stored gyro flag, likely so the sensor listener is registered again
			// after the pause.
			playerListenerImpl.setGyroEnable(playerListenerImpl.getGyroEnable());
			playerListenerImpl.resumePlayer();
			PanoPlayer player = playerListenerImpl.getPlayer();
			// Music is resumed only if the user did not mute it with the music button.
			if (player != null && !userCloseBackMusic) {
				player.resumeAllHotMusic();
				player.resumeAllBackgroundMusic();
			}
		}
		// In landscape this restarts the menu auto-hide after returning to the screen.
		startTitleBarMenuTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// All timers and music stop while paused; onResume restarts them.
		if (countTimer != null) {
			countTimer.cancel();
		}
		if (playerListenerImpl != null) {
			playerListenerImpl.pauseView();
			PanoPlayer player = playerListenerImpl.getPlayer();
			if (player != null) {
				player.pauseAllHotMusic();
				player.pauseAllBackgroundMusic();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Teardown order: download listener, timers, pending handler ticks, music, then the player
		// itself.
		TasksManager.getImpl().unregisterListener(this);
		if (countTimer != null) {
			countTimer.cancel();
		}
		stopStatisticsData();
		if (countTimerVRModule != null) {
			countTimerVRModule.cancel();
		}
		// A null token removes both the repeating runnable and any queued tick messages.
		handler.removeCallbacksAndMessages(null);
		releaseAllMusic();
		if (playerListenerImpl != null) {
			playerListenerImpl.release();
		}
	}

	@Override
	public void OnPlaySurfaceViewClicked() {
		// Restarts auto-hide first. If the tap then hides the menus, togglePlayerMenu cancels the
		// timer again.
		startTitleBarMenuTimer();
		if (bottomMenu != null) {
			if (bottomMenu.getVisibility() == View.VISIBLE) {
				togglePlayerMenu(false);
			} else {
				togglePlayerMenu(true);
			}
		}
	}

	/**
	 * Pano Scene 回调
	 */
	@Override
	public void OnWorkSceneInfosLoaded(List<WorkSceneInfo> list) {
		// An empty or null scene list leaves the strip untouched.
		if (list != null && list.size() > 0) {
			sceneSize = list.size();
			adapterPanoItem.clearItems();
			adapterPanoItem.itemInserted(list);
			// Highlights the first scene unless a scene is already known, for example from
			// OnBeginPlayScene.
			if (TextUtils.isEmpty(sceneName)) {
				sceneName = list.get(0).getName();
			}
			onChangedToHot(sceneName);
		}
	}

	/**
	 * 更新 热点
	 */
	public void onChangedToHot(String sceneName) {
		if (adapterPanoItem == null || recyclerViewPano == null) {
			return;
		}
		// The adapter returns the index it marked checked. Only an in-range index scrolls the
		// strip, so an unknown name leaves it where it is.
		int moveToPosition = adapterPanoItem.checkedByNameAndUpdateView(sceneName);
		if (moveToPosition >= 0 && moveToPosition < adapterPanoItem.getItemCount()) {
			recyclerViewPano.scrollToPosition(moveToPosition);
		}
	}

	/**
	 * 场景开始播放回调
	 * 
	 * @param totalCount
	 *            场景总计数
	 * @param sceneInfo
	 *            场景播放时的信息
	 * @param playPosition
	 *            播放的是第几个场景
	 */
	@Override
	public void OnBeginPlayScene(int totalCount, WorkSceneInfo sceneInfo, int playPosition) {
		// Keeps sceneName current so a later reload of the scene list highlights the playing
		// scene.
		if (sceneInfo != null) {
			sceneName = sceneInfo.getName();
			if (!TextUtils.isEmpty(sceneName)) {
				onChangedToHot(sceneName);
			}
		}
	}

	/**
	 * Plugin
	 */
	@Override
	public void OnPlayLoading() {
		toggleLoading(true);
		// The scene music player is read again on every load, because each item or scene may carry
		// its own music. The music button appears only when one exists, with an icon matching its
		// state.
		if (playerListenerImpl != null && playerListenerImpl.getPlayer() != null) {
			backMusicPlayer = playerListenerImpl.getPlayer().getScenesMusicPlayer();
			if (backMusicPlayer != null) {
				player_menu_music.setVisibility(View.VISIBLE);
				boolean play = (backMusicPlayer.getPlayerState() == AbsMusicPlayer.PlayerState.Playing);
				if (play) {
					player_menu_music.setImageResource(R.mipmap.player_menu_music_on);
				} else {
					player_menu_music.setImageResource(R.mipmap.player_menu_music_off);
				}
			} else {
				player_menu_music.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void OnPlayLoaded() {
		toggleLoading(false);
		findViewById(R.id.player_play_error).setVisibility(View.GONE);
		// Marks the first successful load so onResume knows the slideshow may restart.
		playerLoadedSuccess = true;
		// Every mode except -1 starts the slideshow timer. The drag tip dialog is shown once per
		// install, tracked through SettingState.
		if (playSourceInfo.getPicMode() != -1) {
			countTimer.start(LOOPER_TIME_PLAY_COUNT, LOOPER_TIME_PLAY_NEXT);
			if (!SettingState.getPlayerDragTip()) {
				dtDialog = new DTPlayerDragTip(getContext());
				dtDialog.show();
				SettingState.setPlayerDragTip(true);
			}
		}
	}

	/**
	 * seek视频
	 * 
	 * @param reset
	 */
	private void seekVideo(boolean reset) {
		// A reset clears the stored position. Otherwise the current position is kept and the
		// spinner shows while the player re-seeks, for example after a quality change.
		if (reset) {
			seekBarPos = 0;
		} else {
			toggleLoading(true);
		}
		// Stores where the next stream load should start rather than seeking the current stream.
		playerListenerImpl.setInitPlaySeekTo(seekBarPos);
	}

	@Override
	public void OnPlayError(final PlayError playError) {
		LogUtil.e(TAG, "OnPlayError !!!");
		// Every player error goes through the network-error path, which acts only for network
		// sources.
		resolvePlayNoNetError();
	}

	@Override
	public void OnVideoPlayProgressChanged(int position, int secondaryProgress, int total_duration) {
		// The duration is always stored, but the position and seek bar are updated only when the
		// user is not dragging. The bar works in seconds, so 125000 ms total and 61500 ms played
		// give max 125 and progress 61.
		this.maxTime = total_duration;
		if (!isTracking) {
			this.seekBarPos = position;
			// 更新时间
			TextView tv_curTime = (TextView) findViewById(R.id.tv_curTime);
			TextView tv_totalTime = (TextView) findViewById(R.id.tv_totalTime);
			tv_curTime.setText(DateUtil.formatDuringMMss(seekBarPos));
			tv_totalTime.setText(DateUtil.formatDuringMMss(maxTime));
			// 控制进度条
			SeekBar seekBar = (SeekBar) findViewById(R.id.sb_seek);
			seekBar.setMax(total_duration / 1000);
			seekBar.setProgress(seekBarPos / 1000);
			seekBar.setSecondaryProgress(secondaryProgress / 1000);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Remembers whether the latest change came from a drag, because onStopTrackingTouch also
		// runs after taps that did not move the thumb.
		this.seekBarChangedFromUser = fromUser;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTracking = true;
		// Converts the bar's seconds back to milliseconds and pauses auto-hide during the drag.
		seekBarPos = seekBar.getProgress() * 1000;
		stopTitleBarMenuTimer();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isTracking = false;
		// Seeks only when the thumb was moved by the user. Progress 90 seeks to 90000 ms.
		if (seekBarChangedFromUser) {
			seekBarPos = seekBar.getProgress() * 1000;
			playerListenerImpl.seekTo(seekBarPos);
		}
		startTitleBarMenuTimer();
	}

	@Override
	public String progressChangeCallBack(IndicatorSeekBar seekBar, int progress, int maxProgress) {
		// The indicator works in seconds, so it is scaled back to milliseconds before formatting.
		return DateUtil.formatDuringMMss(progress * 1000);
	}

	@Override
	public void OnVideoPlayStatusChanged(PlayerListenerImpl.VideoPlayStatus status) {
		LogUtil.i(TAG, "OnVideoPlayStatusChanged:" + status.name());
		toggleLoading(false);
		// Re-looks up the button because the control bar may have been rebuilt; the callback is
		// ignored if the view is gone.
		player_state = (CenterRadioButton) findViewById(R.id.player_state);
		if (player_state == null)
			return;
		switch (status) {
		// Stop and Pause show the paused icon and end stutter sampling, since a paused stream
		// always reports low gop values.
		case Stop:
		case Pause:
			player_state.setChecked(true);
			stopStatisticsData();
			break;
		case Finish:
			resolvePlayFinish();
			break;
		case Playing:
			resolvePlayerPlaying();
			break;
		}
	}

	private void resolvePlayerPlaying() {
		// view
		findViewById(R.id.player_rePlay).setVisibility(View.GONE);
		findViewById(R.id.player_play_error).setVisibility(View.GONE);
		player_state.setChecked(false);
		// Stutter sampling runs only for network streams of a panoramic mode that are not already
		// at the lowest quality, 1, because there is nothing lower to offer.
		if (playerListenerImpl.curPlayQuality != 1) {
			LogUtil.i(TAG, "清晰度不是最低, 需要检测帧率 !!!");
			if (playSourceInfo.getPicMode() != -1) {
				if (playSourceInfo.getSource() == PlayerData.DataSource.Net) {
					startStatisticsData();
				}
			} else {
				LogUtil.i(TAG, "平面视频不需要检测帧率 !!!");
			}
		}
	}

	private void resolvePlayerReplay() {
		// A replay counts as the user wanting playback, which stopTimerVRModule later relies on.
		userClickPlayingVideo = true;
		playerListenerImpl.replay();
		View reView = findViewById(R.id.player_rePlay);
		if (reView.getVisibility() == View.VISIBLE)
			reView.setVisibility(View.GONE);
		toggleLoading(true);
	}

	private boolean curPlaySourceInfoIsNet() {
		// Everything except Local and Offline counts as network, including Live and AppPanoEdit.
		return playSourceInfo != null && playSourceInfo.getSource() != PlayerData.DataSource.Local && playSourceInfo.getSource() != PlayerData.DataSource.Offline;
	}

	private void resolvePlayNoNetError() {
		// Local and offline sources never show the network error panel. For network ones the menus
		// stay visible, replay hides, the error panel shows and the player pauses.
		if (curPlaySourceInfoIsNet()) {
			togglePlayerMenu(true);
			toggleLoading(false);
			View reView = findViewById(R.id.player_rePlay);
			if (reView.getVisibility() == View.VISIBLE)
				reView.setVisibility(View.GONE);
			findViewById(R.id.player_play_error).setVisibility(View.VISIBLE);
			if (playerListenerImpl.playerIsPlaying()) {
				playerListenerImpl.pausePlayer();
			}
		}
	}

	private void resolvePlayInNet() {
		// Network sources on Wi-Fi start at once. On mobile data they start only if the
		// play_only_wifi setting (default on) is off; otherwise a dialog explains and its button
		// closes the screen. With no network the error panel appears.
		if (curPlaySourceInfoIsNet()) {
			// 非离线,非本地需要判断网络
			if (curNetState == STATE_NET_WIFI) {
				// Pauses the view before starting the new item.
				playerListenerImpl.pauseView();
				playerListenerImpl.startPlayWork(playSourceInfo);
			} else if (curNetState == STATE_NET_MOBILE) {
				boolean only_wifi_play = AppSettingInfo.getPreferences().getBoolean("play_only_wifi", true);
				if (only_wifi_play) {
					final DTTipDialog dialog = new DTTipDialog(getContext());
					dialog.updataMessage(R.string.player_tip_play_only_wifi).setOnCenterClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					}).show();
				} else {
					playerListenerImpl.startPlayWork(playSourceInfo);
				}

			} else {
				resolvePlayNoNetError();
			}
		} else {
			// Local and offline items play without any network check.
			playerListenerImpl.startPlayWork(playSourceInfo);
		}
	}

	/**
	 * 播放结束
	 */
	private void resolvePlayFinish() {
		// A network item that ends while offline is treated as a network error rather than a
		// normal finish.
		if (curNetState == STATE_NET_NO && curPlaySourceInfoIsNet()) {
			resolvePlayNoNetError();
		} else {
			// Marks the item paused and pins the bar at 100 %, then clears the stored start
			// position so the next load begins at 0.
			player_state.setChecked(true);
			OnVideoPlayProgressChanged(maxTime, maxTime, maxTime);
			seekBarPos = 0;
			seekVideo(true);
			stopStatisticsData();
			// With auto-advance on, the video plugin is released and the next item plays, wrapping
			// to the first after the last. Otherwise the replay panel shows, with the menus
			// visible and any popup and error panel closed.
			if (recyclePlayOpened) {
				playerListenerImpl.releaseVideoPlugin();
				position++;
				playNextItem();
			} else {
				stopTitleBarMenuTimer();
				ActivityWithTitleBar activity = getActivityWithTitleBar();
				if (activity != null && activity.getTitleBar().getVisibility() != View.VISIBLE) {
					togglePlayerMenu(true);
				}
				if (popTop != null && popTop.isShowing())
					popTop.dismiss();
				View playError = findViewById(R.id.player_play_error);
				if (playError.getVisibility() == View.VISIBLE) {
					playError.setVisibility(View.GONE);
				}
				findViewById(R.id.player_rePlay).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewModelChange(ViewMode viewMode) {
		// A mode change always cancels a pending VR countdown.
		stopTimerVRModule();
		if (gyroSupport()) {
			boolean isModeChoose = false;
			if (viewMode == ViewMode.VIEWMODE_VR_HORIZONTAL || viewMode == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				isModeChoose = true;
			}
			if (player_module_vr != null)
				player_module_vr.setChecked(isModeChoose);
			// VR mode disables the gyro button and locks orientation; any other mode re-enables
			// it.
			if (isModeChoose) {
				toggleGyroMenuEnable(false);
			} else {
				toggleGyroMenuEnable(true);
			}
			if (player_gyro != null)
				player_gyro.setChecked(playerListenerImpl.getGyroEnable());
		}
		// Captures the first mode the player reports as the non-VR mode to restore later.
		if (curViewMode == null) {
			curViewMode = viewMode;
		}
		// The mode button's icon follows the active mode. VR and any unlisted mode keep the
		// previous icon.
		if (player_module_fisheye != null) {
			player_module_fisheye.setChecked(true);
			switch (viewMode) {
			case VIEWMODEL_SPHERE:
				player_module_fisheye.setButtonDrawable(R.mipmap.mode_curved_normal);
				break;
			case VIEWMODE_FISHEYE:
				player_module_fisheye.setButtonDrawable(R.mipmap.mode_sphere_normal);
				break;
			case VIEWMODE_LITTLEPLANET:
				player_module_fisheye.setButtonDrawable(R.mipmap.mode_littleplane_normal);
				break;
			case VIEWMODE_DEF:
				player_module_fisheye.setButtonDrawable(R.mipmap.mode_def_normal);
				break;
			case VIEWMODE_PLANE:
				player_module_fisheye.setButtonDrawable(R.mipmap.mode_panorama_normal);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onVideoQualityChanged(int videoQuality) {
		if (player_quality == null)
			return;
		// Quality levels 1 to 4 map to their labels; any other value leaves the text unchanged.
		switch (videoQuality) {
		case 1:
			player_quality.setText(R.string.play_quality_1);
			break;
		case 2:
			player_quality.setText(R.string.play_quality_2);
			break;
		case 3:
			player_quality.setText(R.string.play_quality_3);
			break;
		case 4:
			player_quality.setText(R.string.play_quality_4);
			break;
		}
	}

	/**
	 * 锁定屏幕方向
	 */
	public void lockOrientation() {
		FragmentActivity activity = getActivity();
		// Orientation locking is delegated to the host and happens only when it is an
		// ActivityPlayer.
		if (getActivity() != null && activity instanceof ActivityPlayer) {
			((ActivityPlayer) activity).lockOrientation();
		}
	}

	/**
	 * 解锁屏幕方向
	 */
	public void unLockOrientation() {
		FragmentActivity activity = getActivity();
		if (getActivity() != null && activity instanceof ActivityPlayer) {
			((ActivityPlayer) activity).unLockOrientation();
		}
	}

	@Override
	public void onGyroStateChange(boolean enable) {
		// Without a gyroscope the button keeps its disabled icon and is never checked.
		if (!gyroSupport())
			return;
		if (player_gyro != null)
			player_gyro.setChecked(enable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_collection:
		case R.id.rl_panoCollection:
			// Both the button and its surrounding row toggle the scene strip. The choice is
			// remembered so a rebuild after rotation keeps it.
			CenterRadioButton player_collection = (CenterRadioButton) findViewById(R.id.player_collection);
			if (recyclerViewPano.getVisibility() == View.VISIBLE) {
				recyclerViewPano.setVisibility(View.GONE);
				player_collection.setChecked(false);
				userCloseCollectionRecycleView = true;
			} else {
				recyclerViewPano.setVisibility(View.VISIBLE);
				player_collection.setChecked(true);
				userCloseCollectionRecycleView = false;
			}
			stopTimerVRModule();
			break;
		case R.id.player_fullScreen:
			change2LandOrientation();
			break;
		case R.id.player_gyro:
		case R.id.rl_gyro:
			if (gyroSupport()) {
				playerListenerImpl.toggleGyroEnable();
			} else {
				toast(R.string.gyro_not_support);
			}
			break;
		case R.id.player_menu_music:
			scenesBackMusicController();
			break;
		case R.id.player_module_fisheye:
		case R.id.rl_module_fisheye:
			showPlayerViewModule(R.id.player_control, R.id.player_module_fisheye);
			break;
		case R.id.player_module_vr:
		case R.id.rl_module_vr:
			if (gyroSupport()) {
				changeViewModeToVR();
			} else {
				toast(R.string.gyro_not_support);
			}
			break;
		case R.id.player_state:
			// Records whether this tap starts playback before toggling, so a later VR-countdown
			// cancel resumes only if the user wanted playback.
			userClickPlayingVideo = !playerListenerImpl.playerIsPlaying();
			playerListenerImpl.togglePlayerState();
			stopTimerVRModule();
			break;
		case R.id.rl_Quality:
			showPlayQualityView();
			break;
		case R.id.tv_play_replay:
			findViewById(R.id.player_rePlay).setVisibility(View.GONE);
			// If the network changed since the item started, playback is re-resolved under the new
			// network rules; otherwise the same stream replays.
			int netState = getNetState();
			if (curNetState != netState) {
				curNetState = netState;
				resolvePlayInNet();
			} else {
				resolvePlayerReplay();
			}
			break;
		case R.id.tv_play_error:
			// Retrying from the error panel re-reads the network and rebuilds the whole item.
			findViewById(R.id.player_play_error).setVisibility(View.GONE);
			curNetState = getNetState();
			initPlayerSourceInfo();
			break;
		default:
			break;
		}
		// Any click on the controls restarts the landscape auto-hide countdown.
		startTitleBarMenuTimer();
	}

	/**
	 * 场景背景音乐播放控制
	 */
	private void scenesBackMusicController() {
		// Toggles the scene music and records whether the user muted it, so onResume respects that
		// choice.
		if (backMusicPlayer != null) {
			boolean play = (backMusicPlayer.getPlayerState() == AbsMusicPlayer.PlayerState.Playing);
			if (play) {
				userCloseBackMusic = true;
				backMusicPlayer.pauseBackgroundMusic();
				player_menu_music.setImageResource(R.mipmap.player_menu_music_off);
			} else {
				userCloseBackMusic = false;
				backMusicPlayer.startBackgroundMusic();
				player_menu_music.setImageResource(R.mipmap.player_menu_music_on);
			}
		}
	}

	/**
	 * 切换陀螺仪MenuView Enable状态
	 * 
	 * @param enable
	 */
	private void toggleGyroMenuEnable(boolean enable) {
		// Besides enabling or disabling the gyro button, this locks orientation while disabled (VR
		// mode) and unlocks it when enabled again.
		if (!gyroSupport()) {
			return;
		}
		CenterRadioButton gyroMenuView = (CenterRadioButton) findViewById(R.id.player_gyro);
		boolean curGyroEnable = playerListenerImpl.getGyroEnable();
		gyroMenuView.setChecked(curGyroEnable);
		if (enable) {
			gyroMenuView.setButtonDrawable(R.drawable.gyro);
			gyroMenuView.setEnabled(true);
			findViewById(R.id.rl_gyro).setEnabled(true);
			unLockOrientation();
		} else {
			gyroMenuView.setButtonDrawable(R.mipmap.gyro_disable);
			gyroMenuView.setEnabled(false);
			findViewById(R.id.rl_gyro).setEnabled(false);
			lockOrientation();
		}
	}

	/**
	 * 更改ViewMode为VR模式
	 */
	private void changeViewModeToVR() {
		// VR needs a gyroscope; the click handler toasts instead of calling this without one.
		if (!gyroSupport()) {
			return;
		}
		// VR is always entered in landscape.
		change2LandOrientation();
		// Picture mode 6 enters VR through a countdown. A second tap during the countdown cancels
		// it and unchecks the button. Leaving VR restores the saved non-VR mode.
		if (playSourceInfo.getPicMode() == 6) {
			if (playerListenerImpl != null) {
				ViewMode curViewMode = playerListenerImpl.getViewMode();
				if (curViewMode != ViewMode.VIEWMODE_VR_HORIZONTAL) {
					if (countTimerVRModule != null && !countTimerVRModule.countFinish()) {
						stopTimerVRModule();
						if (player_module_vr != null) {
							boolean isVr = curViewMode == ViewMode.VIEWMODE_VR_HORIZONTAL || curViewMode == ViewMode.VIEWMODE_VR_HORIZONTAL;
							player_module_vr.setChecked(isVr);
						}
					} else {
						// Playback pauses during the countdown; the countdown's finish starts it
						// again.
						if (playerListenerImpl.playerIsPlaying()) {
							playerListenerImpl.pausePlayer();
						}
						startTimerVRModule();
					}
				} else {
					playerListenerImpl.setViewMode(this.curViewMode);
					toggleGyroMenuEnable(true);
				}
			}
		} else {
			// Other modes switch at once between the default mode and VR.
			if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				playerListenerImpl.setViewMode(ViewMode.VIEWMODE_DEF);
				toggleGyroMenuEnable(true);
			} else {
				playerListenerImpl.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
				toggleGyroMenuEnable(false);
			}
		}
	}

	/**
	 * 全景图RecycleView Item Click
	 * 
	 * @param dragToPosition
	 */
	private void sceneItemClicked(final int dragToPosition) {
		// Ignored while the strip is scrolling; see scrollListener.
		if (clickEnable) {
			if (dragToPosition < 0 || dragToPosition >= adapterPanoItem.getItemCount()) {
				return;
			}
			WorkSceneInfo sceneInfo = adapterPanoItem.getItem(dragToPosition);
			if (sceneInfo != null) {
				loadPanoScene(sceneInfo.getName(), playerListenerImpl.getViewMode());
				adapterPanoItem.checkedByPositionAndUpdateView(dragToPosition);
				// Stores the index so the slideshow continues from the scene the user picked.
				scenePostion = dragToPosition;
			}
		}
	}

	/**
	 * 全景图播放Scene
	 * 
	 * @param name
	 *            场景名称
	 * @param param
	 *            播放模式
	 */
	public void loadPanoScene(String name, ViewMode param) {
		playerListenerImpl.loadPano(name);
	}

	/**
	 * 录播质量切换
	 */
	private void showPlayQualityView() {
		// All quality options start hidden. The switch falls through on purpose, so max quality 3
		// shows options 3, 2 and 1, and 4 shows all four. Any other value shows none.
		View view = View.inflate(getContext(), R.layout.layout_video_quality, null);
		RadioGroupSuper radioGroupSuper = (RadioGroupSuper) findViewById(view, R.id.radioGroup);
		int max_quality = playSourceInfo.getMax_quality(); // 最大质量
		RadioButton radioButton_1 = (RadioButton) findViewById(view, R.id.radioButton_1);
		RadioButton radioButton_2 = (RadioButton) findViewById(view, R.id.radioButton_2);
		RadioButton radioButton_3 = (RadioButton) findViewById(view, R.id.radioButton_3);
		RadioButton radioButton_4 = (RadioButton) findViewById(view, R.id.radioButton_4);
		radioButton_4.setVisibility(View.GONE);
		radioButton_3.setVisibility(View.GONE);
		findViewById(view, R.id.play_quality_3).setVisibility(View.GONE);
		radioButton_2.setVisibility(View.GONE);
		radioButton_1.setVisibility(View.GONE);
		ImageView play_quality_4k_badge = (ImageView) findViewById(view, R.id.play_quality_4k_badge);
		play_quality_4k_badge.setImageResource(R.mipmap.play_quality_4k_default);
		switch (max_quality) {
		case 4:
			radioButton_4.setVisibility(View.VISIBLE);
		case 3:
			radioButton_3.setVisibility(View.VISIBLE);
			findViewById(view, R.id.play_quality_3).setVisibility(View.VISIBLE);
		case 2:
			radioButton_2.setVisibility(View.VISIBLE);
		case 1:
			radioButton_1.setVisibility(View.VISIBLE);
			break;
		}
		// Preselects the current quality. Level 3 also swaps the badge image to its checked
		// variant.
		int checkId = -1;
		switch (playerListenerImpl.curPlayQuality) {
		case 1:
			checkId = R.id.radioButton_1;
			break;
		case 2:
			checkId = R.id.radioButton_2;
			break;
		case 4:
			checkId = R.id.radioButton_4;
			break;
		case 3:
			checkId = R.id.radioButton_3;
			play_quality_4k_badge.setImageResource(R.mipmap.play_quality_4k_checked);
			break;
		}
		// The listener is attached after the preselection, so opening the picker does not trigger
		// a quality change.
		radioGroupSuper.check(checkId);
		popTop = new DTPopupWindow(view, WRAP_CONTENT, WRAP_CONTENT);
		popTop.setShapeTriangleView(view.findViewById(R.id.shape_triangle));
		View playerControlView = findViewById(R.id.player_control);
		View rl_Quality = findViewById(playerControlView, R.id.rl_Quality);
		popTop.setBackgroundColor(0);
		popTop.showAtLocation(rl_Quality, playerControlView, Gravity.NO_GRAVITY);
		radioGroupSuper.setOnCheckedChangeListener(new RadioGroupSuper.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroupSuper group, int checkedId) {
				startTitleBarMenuTimer();
				popTop.dismiss();
				// Keeps the current position as the start point for the new stream, then pauses
				// and switches to the chosen level.
				seekVideo(false);
				playerListenerImpl.pausePlayer();
				switch (checkedId) {
				case R.id.radioButton_1:
					playerListenerImpl.changeVideoQuality(1);
					break;
				case R.id.radioButton_2:
					playerListenerImpl.changeVideoQuality(2);
					break;
				case R.id.radioButton_3:
					playerListenerImpl.changeVideoQuality(3);
					break;
				case R.id.radioButton_4:
					playerListenerImpl.changeVideoQuality(4);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 卡顿
	 */
	private void showPlayingCatonView() {
		// Shown when stutter sampling finds too many low-gop ticks. It offers exactly one step
		// down.
		View view = View.inflate(getContext(), R.layout.layout_playing_caton, null);
		TextView changePlayQualityTextView = (TextView) view.findViewById(R.id.changePlayQualityTextView);
		changePlayQualityTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 下划线
		changePlayQualityTextView.getPaint().setAntiAlias(true);// 抗锯齿
		// Maps 4→3, 3→2, 2→1; level 1 stays at 1. The label set below names the same target level.
		changePlayQualityTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTitleBarMenuTimer();
				popTop.dismiss();
				seekVideo(false);
				switch (playerListenerImpl.curPlayQuality) {
				case 1:
					playerListenerImpl.changeVideoQuality(1);
					break;
				case 2:
					playerListenerImpl.changeVideoQuality(1);
					break;
				case 3:
					playerListenerImpl.changeVideoQuality(2);
					break;
				case 4:
					playerListenerImpl.changeVideoQuality(3);
					break;
				default:
					break;
				}
			}
		});
		switch (playerListenerImpl.curPlayQuality) {
		case 1:
			changePlayQualityTextView.setText(R.string.play_quality_1);
			break;
		case 2:
			changePlayQualityTextView.setText(R.string.play_quality_1);
			break;
		case 3:
			changePlayQualityTextView.setText(R.string.play_quality_2);
			break;
		case 4:
			changePlayQualityTextView.setText(R.string.play_quality_3);
			break;
		}
		// Uses a full-size popup, unlike the quality picker, and forces the menus visible so the
		// hint is not hidden with them.
		popTop = new DTPopupWindow(view, MATCH_PARENT, MATCH_PARENT);
		popTop.setShapeTriangleView(view.findViewById(R.id.shape_triangle));
		View playerControlView = findViewById(R.id.player_control);
		View rl_Quality = findViewById(playerControlView, R.id.rl_Quality);
		popTop.setBackgroundColor(0);
		popTop.showAtLocation(rl_Quality, playerControlView, Gravity.NO_GRAVITY);
		togglePlayerMenu(true);
	}

	/**
	 * 显示模式切换
	 * 
	 * @param layoutId
	 * @param id
	 */
	@SuppressWarnings("all")
	private void showPlayerViewModule(int layoutId, int id) {
		// The plane option is hidden from the picker; its case in the listener is never reached.
		View view = View.inflate(getContext(), R.layout.layout_video_player_module, null);
		view.findViewById(R.id.module_plane).setVisibility(View.GONE);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.module_def:
					curViewMode = ViewMode.VIEWMODE_DEF;
					break;
				case R.id.module_fishEye:
					curViewMode = ViewMode.VIEWMODE_FISHEYE;
					break;
				case R.id.module_littleplane:
					curViewMode = ViewMode.VIEWMODE_LITTLEPLANET;
					break;
				case R.id.module_plane:
					curViewMode = ViewMode.VIEWMODE_PLANE;
					break;
				case R.id.module_sphere:
					curViewMode = ViewMode.VIEWMODEL_SPHERE;
					break;
				}
				// Cancels any pending VR countdown, stores and applies the chosen mode, then
				// updates the check marks and closes the popup.
				stopTimerVRModule();
				resolveChangePlayerMode(curViewMode);
				changeViewMode(view, curViewMode);
				if (popTop != null && popTop.isShowing())
					popTop.dismiss();
			}
		};
		LinearLayout moduel = (LinearLayout) ViewUtil.findViewById(view, R.id.ll_moduel);
		int childCount = moduel.getChildCount();
		// Every child of the option row shares one listener, which tells them apart by view id.
		for (int i = 0; i < childCount; i++) {
			moduel.getChildAt(i).setOnClickListener(onClickListener);
		}
		popTop = new DTPopupWindow(view, WRAP_CONTENT, WRAP_CONTENT);
		popTop.setBackgroundColor(0);
		popTop.setShapeTriangleView(view.findViewById(R.id.shape_triangle));
		// Anchors the popup to view `id` inside container `layoutId`. If the container is missing
		// the popup is not shown, and only a log line records it.
		View baseTop = getContentView().findViewById(layoutId);
		if (baseTop != null) {
			View baseDown = ViewUtil.findViewById(baseTop, id);
			popTop.showAtLocation(baseDown, baseTop, Gravity.NO_GRAVITY);
		} else {
			LogUtil.e(TAG, " baseTop is  null  !!!");
		}
		// Checks the active mode when the picker opens.
		changeViewMode(view, playerListenerImpl.getViewMode());
	}

	/**
	 * Stores the mode as the one to restore when VR is switched off, then applies it.
	 */
	private void resolveChangePlayerMode(ViewMode curViewMode) {
		this.curViewMode = curViewMode;
		playerListenerImpl.setViewMode(curViewMode);
	}

	/**
	 * 切换显示模式
	 * 
	 * @param view
	 * @param curViewMode
	 */
	private void changeViewMode(View view, ViewMode curViewMode) {
		// All boxes are cleared first so exactly one is checked. VR mode, which has no box, leaves
		// none checked.
		LinearLayout moduel = (LinearLayout) ViewUtil.findViewById(view, R.id.ll_moduel);
		CheckBox module_fishEye = (CheckBox) ViewUtil.findViewById(moduel, R.id.module_fishEye);
		CheckBox module_def = (CheckBox) ViewUtil.findViewById(moduel, R.id.module_def);
		CheckBox module_littleplane = (CheckBox) ViewUtil.findViewById(moduel, R.id.module_littleplane);
		CheckBox module_sphere = (CheckBox) ViewUtil.findViewById(moduel, R.id.module_sphere);
		CheckBox module_plane = (CheckBox) ViewUtil.findViewById(moduel, R.id.module_plane);
		module_fishEye.setChecked(false);
		module_def.setChecked(false);
		module_littleplane.setChecked(false);
		module_sphere.setChecked(false);
		module_plane.setChecked(false);
		switch (curViewMode) {
		case VIEWMODEL_SPHERE:
			module_sphere.setChecked(true);
			break;
		case VIEWMODE_FISHEYE:
			module_fishEye.setChecked(true);
			break;
		case VIEWMODE_LITTLEPLANET:
			module_littleplane.setChecked(true);
			break;
		case VIEWMODE_DEF:
			module_def.setChecked(true);
			break;
		case VIEWMODE_PLANE:
			module_plane.setChecked(true);
			break;
		}
	}

	/**
	 * 当前播放项目 是否是Picmode类型
	 * 
	 * @return
	 */
	private boolean isCubeModule() {
		// True only for network items whose picture mode Picmode.isPic accepts.
		return playSourceInfo != null && playSourceInfo.getSource() == PlayerData.DataSource.Net && Picmode.isPic(playSourceInfo.getPicMode());
	}

	@Override
	protected boolean onBackPressed() {
		boolean interceptBackPressed = false;
		// In landscape, back first rotates to portrait, except for live items and one device
		// model, where back goes straight to the base handling.
		if (isLandscape() && !isLive() && !Build.MODEL.equals("VM2")) {
			// 横屏时，点击返回 先切换为竖屏
			change2PortraitOrientation();
			interceptBackPressed = true;
		} else {
			interceptBackPressed = super.onBackPressed();
		}
		return interceptBackPressed;
	}

	/**
	 * 释放相关资源
	 */
	private void releasePlayer() {
		if (backMusicPlayer != null) {
			backMusicPlayer.pauseBackgroundMusic();
		}
		if (playerListenerImpl != null) {
			playerListenerImpl.pausePlayer();
			playerListenerImpl.release();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation rebuilds the controls and title bar for the new orientation, but only once an
		// item is loaded.
		if (playSourceInfo != null)
			initPlayerModules();
	}

	/**
	 * 分享和更多编辑
	 */
	@Override
	protected boolean onRightMenuItemClicked(DTMenuItem menuItem) {
		// Opens the share and more-actions dialog. Action codes added here come back through
		// onDialogEvent.
		startTitleBarMenuTimer();
		// Items with an HTML5 path pause the player view while the dialog is open.
		if (playSourceInfo != null && !TextUtils.isEmpty(playSourceInfo.getHtml5_path())) {
			playerListenerImpl.pauseView();
		}
		dialogPlayerMenuMore = new DialogPlayerMenuMore(getContext(), playSourceInfo, this);
		List<Integer> actionList = new ArrayList<>();
		Bundle bundle = playSourceInfo.getBundle();
		boolean canDelete = false;
		boolean canShare = false;
		boolean canDownload = false;
		if (bundle != null) {
			canDelete = bundle.getBoolean("can_del", false);
			canShare = bundle.getBoolean("can_share", false);
			canDownload = bundle.getBoolean("can_download", false);
		}
		boolean showMoreView = false;
		// Code 10 (download) needs can_download, a downloadable item and a picture mode other than
		// 7.
		boolean canDownloadActionItemVisible = (canDownload && FileDownloadSaveUtils.canDownload(playSourceInfo)) && playSourceInfo.getPicMode() != 7;
		if (canDownloadActionItemVisible) {
			actionList.add(10);
		} else {
			LogUtil.e(TAG, "canDownload  is  false / getDownloadUrl()  isEmpty  /  getDownloadSavePath  isEmpty  ");
		}
		// Code 14 (make poster) and the more section appear for every mode except -1.
		if (playSourceInfo.getPicmode() != -1) {
			actionList.add(14);
			showMoreView = true;
		}
		// 判断数据源
		if ((playSourceInfo.getSource() == DataSource.Net || playSourceInfo.getSource() == DataSource.Offline || playSourceInfo.getSource() == DataSource.AppPanoEdit) && canShare) {
			actionList.add(6);
			actionList.add(2);
			actionList.add(3);
			actionList.add(4);
			actionList.add(5);
		} else if (playSourceInfo.getPicMode() == 3 && playSourceInfo.getSource() == DataSource.Local) {
			actionList.add(6);
		} else {
			dialogPlayerMenuMore.toggleShareView(false);
		}
		// Pano-edit items never show the more section, even if a code was added above.
		if (playSourceInfo.getSource() == DataSource.AppPanoEdit) {// PanoEdit 隐藏更多菜单
			showMoreView = false;
		}
		dialogPlayerMenuMore.toggleMenuMoreView(showMoreView);
		dialogPlayerMenuMore.setActionList(actionList);
		dialogPlayerMenuMore.setCanceledOnTouchOutside(true);
		dialogPlayerMenuMore.show();
		return true;
	}

	/**
	 * 分享和更多编辑-Event
	 */
	@Override
	public void onDialogEvent(int dialogAvent, DTDialog dialog) {
		// Dialog codes 2–6 map to share platform codes 6, 5, 8, 9 and 4. Code 7 hands the local
		// file to the system share sheet, 10 downloads and 14 opens the poster maker. The dialog
		// is dismissed for every code, even unknown ones.
		switch (dialogAvent) {
		case 2:
			toShare(6);
			break;
		case 3:
			toShare(5);
			break;
		case 4:
			toShare(8);
			break;
		case 5:
			toShare(9);
			break;
		case 6:
			toShare(4);
			break;
		case 7: // Share More
			// System share needs a local file path that exists on disk; otherwise a not-found
			// toast appears.
			String filePath = playSourceInfo.getFilePath();
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					DTShareContent dtShareContent = new DTShareContent(-1, filePath);
					SysShare.shareWithOthers(getActivity(), dtShareContent, this);
				} else {
					toast(R.string.infoFileNotExist);
				}
			} else {
				toast(R.string.infoFileNotExist);
			}
			break;
		case 10: // Download
			downloadFile();
			break;
		case 14: // Make Poster
			toMakePoster();
			break;
		}
		dialog.dismiss();
		startTitleBarMenuTimer();
	}

	/**
	 * 下载文件
	 *
	 */
	private void downloadFile() {
		// Copies the item's player data and source into a fresh object without the bundle, and
		// builds the download model from that copy.
		PlaySourceInfo params = new PlaySourceInfo();
		params.setPlayerData(playSourceInfo);
		params.setSource(playSourceInfo.getSource());
		params.setBundle(null);
		tasksManagerModel = FileDownloadSaveUtils.createTasksManagerModel(params, true, true);
		// When downloadable, Wi-Fi starts the task at once. Mobile data starts it only if
		// download_only_wifi (default on) is off; otherwise only a tip is shown.
		if (FileDownloadSaveUtils.canDownload(params)) {
			boolean downloadOnlyWifi = AppSettingInfo.getPreferences().getBoolean("download_only_wifi", true);
			// wifi连接
			boolean connectWifi = NetworkUtil.checkWifiConnected(getContext());
			if (connectWifi) {
				// The model returned by addTask replaces the local one, so download callbacks can
				// match on its id.
				tasksManagerModel = TasksManager.getImpl().addTask(tasksManagerModel);
			} else {
				if (downloadOnlyWifi) {
					final DTTipDialog dialog = new DTTipDialog(getContext());
					dialog.updataMessage(R.string.download_ui_tip_download_only_wifi).setOnCenterClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					}).show();
				} else {
					tasksManagerModel = TasksManager.getImpl().addTask(tasksManagerModel);
				}
			}
		} else if (FileDownloadStatus.isDownloaded(tasksManagerModel.getState())) {
			toast(R.string.file_downloaded);
		} else {
			toast(R.string.file_downloadind);
		}
	}

	/**
	 * 分享
	 * 
	 * @param platformType
	 */
	private void toShare(int platformType) {
		Bundle bundle = playSourceInfo.getBundle();
		// Platform 4 with picture mode 3 and a local file path opens ActivityShareFileToSina for a
		// result. onActivityResult toasts when it returns OK.
		if (!StringUtil.isEmpty(playSourceInfo.getFilePath()) && playSourceInfo.getPicMode() == 3
				&& platformType == 4) { // 新浪
			// 分享全景图到新浪
			Intent intentToSinaShare = new Intent(getContext(), ActivityShareFileToSina.class);
			intentToSinaShare.putExtra("data", playSourceInfo);
			startActivityForResult(intentToSinaShare, CODE_REQUEST_SHARE_SINA_PANO);
		} else {
			// menu_more (default true) selects link sharing. When it is false, the item is shared
			// through toShareManyou instead.
			boolean canAppShare = bundle.getBoolean("menu_more", true);
			if (canAppShare) {
				String title = playSourceInfo.getTitle() + "，最潮最酷的婚礼体验，尽在VR LOVER";
				String description = StringUtil.isEmpty(playSourceInfo.getDescription()) ? "最潮最酷的婚礼体验，尽在VR LOVER" : playSourceInfo.getDescription();
				description = description + "";
				String imgurl = playSourceInfo.getThumburl();
				if (playSourceInfo.getSource() == PlayerData.DataSource.Net || playSourceInfo.getSource() == PlayerData.DataSource.Offline) {
					String shareDetuNetUrl;
					// Mode -1 shares the item's original path. Other modes share the configured
					// share URL for the item id, with app, version, system, function and channel
					// query parameters appended.
					if (playSourceInfo.getPicMode() == -1) {
						shareDetuNetUrl = playSourceInfo.getOriginal();
					} else {
						String productsHtmlParams = "?app=" + "vrlover" + "&version=" + DTBaseApplication.getAppVersion() + "&system=android" + "&function=share" + "&channel="
								+ "online";
						shareDetuNetUrl = OnlineConfigure.getInstance().getShareDetuNetUrl(playSourceInfo.getId()) + productsHtmlParams;
					}
					toShare(platformType, title, description, imgurl, shareDetuNetUrl);
				} else if (playSourceInfo.getSource() == PlayerData.DataSource.AppPanoEdit) {
					toShareManyou(platformType);
				}
			} else {
				toShareManyou(platformType);
			}
		}
	}

	/**
	 * 分享蔓游
	 * 
	 * @param platformType
	 */
	private void toShareManyou(int platformType) {
		Bundle bundle = playSourceInfo.getBundle();
		// The shared link comes from the bundle's share_target_link. The logged-in user's nickname
		// and avatar fill the description and thumbnail.
		String shareTargetLink = bundle.getString("share_target_link");
		DTShareContent shareContent = new DTShareContent(platformType, playSourceInfo.getTitle(), NetIdentity.getUserInfo().getNickname(), NetIdentity.getUserInfo().getHeadphoto(), "");
		shareContent.setShareTargetUrl(shareTargetLink);
		DTShareAPI.get((Activity)getContext()).doShare(shareContent, this);
	}

	/**
	 * 制作海报
	 *
	 */
	private void toMakePoster() {
		Intent intent = new Intent(getContext(), ActivityMakePoster.class);
		intent.putExtra("data", playSourceInfo);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share API must see every activity result to finish its own flows. The toast applies
		// only to the panorama share request.
		umShareAPI.onActivityResult(requestCode, resultCode, data);
		if (CODE_REQUEST_SHARE_SINA_PANO == requestCode && resultCode == Activity.RESULT_OK) {
			toast("分享成功");
		}
	}

	/**
	 * 分享
	 * 
	 * @param platformType
	 * @param title
	 * @param description
	 * @param thumburl
	 * @param url
	 */
	private void toShare(int platformType, String title, String description, String thumburl, String url) {
		DTShareContent shareContent = new DTShareContent(platformType, title, description, thumburl, url);
		DTShareAPI.get(getActivity()).doShare(shareContent, this);
	}

	/**
	 * 分享完成回调
	 * 
	 * @param shareContent
	 */
	@Override
	public void shareFinished(DTShareContent shareContent) {
		LogUtil.i(TAG, "shareFinished()");
		// Maps each share result to a toast. An unlisted result falls back to the success message.
		switch (shareContent.getShareResult()) {
		case SUCCESS:
			toast(R.string.error_share_success);
			break;
		case NOTSUPPORT:
			toast(R.string.info_share_notSupport);
			break;
		case FAIL:
			toast(R.string.error_share);
			break;
		case CANCEL:
			toast(R.string.share_cancel);
			break;
		case WAIT:
			toast(R.string.tip_share_progress);
			break;
		default:
			toast(R.string.error_share_success);
			break;
		}
	}

	/**
	 * 分享失败回调
	 * 
	 * @param error
	 * @param shareContent
	 */
	@Override
	public void shareFailed(DTShareCallback.Error error, DTShareContent shareContent) {
		LogUtil.i(TAG, "shareFailed()");
		// Maps failure reasons to toasts; anything unlisted shows the generic share error.
		switch (error) {
		case UNINSTALL:
			toast(R.string.error_PlatformUnInstall);
			break;
		case CANCEL:
			toast(R.string.share_cancel);
			break;
		case ERROR_NETWORK_OFFLINE:
			toast(R.string.error_network);
			break;
		default:
			toast(R.string.error_share);
			break;
		}
	}

	@Override
	public void onDownloadFileAdd(TasksManagerModel model, BaseDownloadTask task) {
		if (model != null && tasksManagerModel != null) {
			if (model.getDownloadId() == tasksManagerModel.getDownloadId()) {

			}
		}
	}

	@Override
	public void onDownloadFileRemoved(TasksManagerModel model, BaseDownloadTask task) {

	}

	@Override
	public void onDownloadStateChange(TasksManagerModel model, BaseDownloadTask task) {
		// Download callbacks fire for every task, so each handler compares download ids and reacts
		// only to the task this screen started.
		if (model != null && tasksManagerModel != null) {
			if (model.getDownloadId() == tasksManagerModel.getDownloadId()) {
				if (model.getState() == -3) {
					// 下载完成
					toast(R.string.download_success);
				}
			}
		}
	}

	@Override
	public void onDownloadProgressChange(TasksManagerModel model, BaseDownloadTask task, int progress) {
		if (model != null && tasksManagerModel != null) {
			if (model.getDownloadId() == tasksManagerModel.getDownloadId()) {
			}
		}
	}

	@Override
	public void onDownloadError(TasksManagerModel model, BaseDownloadTask task, Throwable error) {
		if (model != null && tasksManagerModel != null) {
			if (model.getDownloadId() == tasksManagerModel.getDownloadId()) {
				toast(R.string.download_failed);
			}
		}
	}

	/**
	 * 释放音乐相关资源
	 */
	private void releaseAllMusic() {
		// Pauses background, hotspot and panorama music, then stops and releases the scene music
		// player. It runs before moving to another item and on teardown.
		if (backMusicPlayer != null) {
			backMusicPlayer.pauseBackgroundMusic();
		}
		PanoPlayer player = playerListenerImpl.getPlayer();
		if (player != null) {
			// 关闭全景图热点音乐播放
			player.pauseAllHotMusic();
			player.pauseAllBackgroundMusic();
			// 停止全景图场景播放
			AbsMusicPlayer scenesMusicPlayer = player.getScenesMusicPlayer();
			if (scenesMusicPlayer != null) {
				scenesMusicPlayer.stopBackgroundMusic();
				scenesMusicPlayer.release();
			}
		}
	}

	@Override
	public void onCountDown(int count) {
		// Called when the slideshow timer fires, and only while auto-advance is on. Mode 3 moves
		// to the next item. Mode 7 steps through the scenes first: with 4 scenes, index 3 becomes
		// 4, which is not below 4, so the next item loads and the scene index and name reset.
		if (recyclePlayOpened && playSourceInfo != null) {
			if (playSourceInfo.getPicMode() == 3) {
				releaseAllMusic();
				position++;
				playNextItem();
			} else if (playSourceInfo.getPicMode() == 7) {
				scenePostion++;
				if (scenePostion >= sceneSize) {
					position++;
					scenePostion = 0;
					sceneName = null;
					releaseAllMusic();
					playNextItem();
				} else {
					sceneItemClicked(scenePostion);
				}
			}
		}
	}

	/**
	 * 统计实时数据回调
	 */
	@Override
	public void PluginVideoOnStatisticsChanged(StatisticsData statisticsData) {
		LogUtil.i(TAG, "StatisticsChanged : gop-->" + statisticsData.gop);
		// Only stores the value; the stutter timer decides what it means.
		curStatisticsDataGop = statisticsData.gop;
	}

	/**
	 * 开始统计实时数据
	 */
	private void startStatisticsData() {
		// One round lasts up to 30 ticks of 1000 ms. Each tick except the one with count 1 adds
		// one when the latest gop is 15 or lower. At count 1, five or more low ticks show the
		// stutter hint; otherwise a new round starts. For example, 6 low ticks in a round show the
		// hint, and 4 restart sampling.
		int lowerGOPMax = 5; // 低帧率次数阈值大于等于时，判断为卡顿
		int gop = 15; // 帧率(分辨率)阈值小于等于时，判断为卡顿
		int pastTime = 30; // 统计次数，至少为1
		lowerGOPMin = 0; // 低帧率次数
		// Cancels a round already in progress so two timers never share lowerGOPMin.
		if (countTimerStatisticsData != null) {
			countTimerStatisticsData.cancel();
		}
		countTimerStatisticsData = new CountTimer(getContext(), new CountTimer.OnCountDownListener() {
			@Override
			public void onCountDown(int count) {
				LogUtil.i(TAG, "StatisticsDataCountTimer统计次数:" + count);
				if (count == 1) {
					LogUtil.i(TAG, "StatisticsDataCountTimer统计次数帧率统计倒计时:" + count);
					if (lowerGOPMin >= lowerGOPMax) {
						LogUtil.e(TAG, "StatisticsDataCountTimer统计次数统计完毕,显示卡顿");
						showPlayingCatonView();
					} else {
						LogUtil.e(TAG, "StatisticsDataCountTimer统计次数统计完毕,显示流畅~ 重新统计");
						startStatisticsData();
					}
				} else {
					if (curStatisticsDataGop <= gop) {
						LogUtil.i(TAG, "StatisticsDataCountTimer统计次数当前帧率小于等于阈值 +1");
						lowerGOPMin++;
					} else {
						LogUtil.i(TAG, "StatisticsDataCountTimer统计次数当前帧率大于阈值");
					}
				}
			}
		});
		countTimerStatisticsData.start(pastTime, 1000);
	}

	/**
	 * 停止统计实时数据
	 */
	private void stopStatisticsData() {
		if (countTimerStatisticsData != null) {
			countTimerStatisticsData.cancel();
		}
	}

	public void startTimerVRModule() {
		// Forces landscape, locks it and disables gyro control, then shows the overlay with the
		// starting number.
		change2LandOrientation();
		lockOrientation();
		toggleGyroMenuEnable(false);
		if (countTimerVRModule != null) {
			countTimerVRModule.cancel();
		}
		((TextView) findViewById(R.id.tv_vr_Waite)).setText(count + "");
		findViewById(R.id.vrModeWaite).setVisibility(View.VISIBLE);
		countTimerVRModule = new CountTimer(getContext(), new CountTimer.OnCountDownListener() {
			@Override
			public void onCountDown(int count) {
				// The final tick hides the overlay, switches to VR, starts playback if it was
				// paused for the countdown, and restarts auto-hide. Earlier ticks show one less
				// than the timer's count, counting down from the number set above.
				if (countTimerVRModule.countFinish()) {
					findViewById(R.id.vrModeWaite).setVisibility(View.GONE);
					playerListenerImpl.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
					if (playerListenerImpl != null && !playerListenerImpl.playerIsPlaying()) {
						playerListenerImpl.startPlayer();
					}
					startTitleBarMenuTimer();
				} else {
					((TextView) findViewById(R.id.tv_vr_Waite)).setText((count - 1) + "");
					findViewById(R.id.vrModeWaite).setVisibility(View.VISIBLE);
				}
			}
		});
		// One extra tick beyond `count`, matching the `count - 1` shown on each tick.
		countTimerVRModule.start(count + 1, 1000);
	}

	public void stopTimerVRModule() {
		if (countTimerVRModule != null) {
			// Acts only when a countdown exists. If the user had asked for playback, it restarts
			// the player, cancels the timer, unlocks orientation and re-enables the gyro button.
			if (!playerListenerImpl.playerIsPlaying() && userClickPlayingVideo) {
				playerListenerImpl.startPlayer();
			}
			countTimerVRModule.cancel();
			// 解锁竖屏
			unLockOrientation();
			// 陀螺仪
			toggleGyroMenuEnable(true);
		}
		// The overlay is always hidden and the reference cleared, so countFinish checks elsewhere
		// see no countdown.
		findViewById(R.id.vrModeWaite).setVisibility(View.GONE);
		countTimerVRModule = null;
	}

	private int getNetState() {
		int stateCode;// 网络连接状态
		// No usable network gives STATE_NET_NO. Mobile gives STATE_NET_MOBILE. Wi-Fi gives
		// STATE_NET_WIFI only if actually connected, otherwise STATE_NET_NO.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			LogUtil.e(TAG, "没有网络链接");
			stateCode = STATE_NET_NO;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			int netType = info.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				LogUtil.e(TAG, "移动网络链接 !!! ");
				stateCode = STATE_NET_MOBILE;
			} else if (netType == ConnectivityManager.TYPE_WIFI) {
				if (NetworkUtil.checkWifiConnected(getContext())) {
					LogUtil.e(TAG, "WiFi已连接 !!! ");
					stateCode = STATE_NET_WIFI;
				} else {
					LogUtil.e(TAG, "WiFi未连接 !!! ");
					stateCode = STATE_NET_NO;
				}
			} else {
				LogUtil.e(TAG, "未网络链接,当WiFi网络处理");
				stateCode = STATE_NET_WIFI;
			}
		}
		return stateCode;
	}

	private void resolveNetStatePlay() {
		// Offline shows the network error; both connected states go through the full network-rule
		// check.
		if (curNetState == STATE_NET_NO) {
			resolvePlayNoNetError();
		} else if (curNetState == STATE_NET_WIFI) {
			resolvePlayInNet();
		} else if (curNetState == STATE_NET_MOBILE) {
			resolvePlayInNet();
		}
	}

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		String action = intent.getAction();
		LogUtil.i(TAG, "onReceiveBroadcast()" + action);
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int netState = getNetState();
			// Reacts only to real transitions. For example, Wi-Fi to mobile re-runs the check and
			// may show the Wi-Fi-only dialog, while repeated Wi-Fi broadcasts do nothing.
			if (curNetState != netState) {
				curNetState = netState;
				resolveNetStatePlay();
			}
		}
	}

	private boolean gyroSupport() {
		// Reports no gyroscope when the fragment has no context, so detached callbacks take the
		// unsupported paths.
		boolean support = false;
		Context context = getContext();
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				support = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
			}
		}
		return support;
	}
}
