/*
 * Hosts a panorama player surface with a bottom control menu and links user input to a
 * PlayerListenerImpl, which calls back through the WorkPlayerListener methods to refresh the
 * widgets. The constructor initialises PanoPlayer, inflates the layout and registers for activity
 * lifecycle events, so the player pauses, resumes and is released together with its host activity.
 * setDataSourceAndPlay stores the source and builds the menus; until initPlayerModules has run,
 * the widget fields and bottomMenu stay null. The seek bar callbacks and the progress callback
 * share seekBarPos, maxTime and isTracking, and sceneInfos, sceneName and curViewMode are kept so
 * they can be reapplied each time the menus are rebuilt, as on rotation.
 */
package com.lanlevan.playerui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.DateUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.util.TrafficBean;
import com.lanlevan.playerui.PlayerControllerViewEvent;
import com.lanlevan.playerui.PlayerError;
import com.lanlevan.playerui.PlayerListenerImpl;
import com.lanlevan.playerui.R;
import com.lanlevan.playerui.pano.AdapterPanoItem;
import com.lanlevan.playerui.pano.ItemPano;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PlayerControllerView extends RelativeLayout implements Application.ActivityLifecycleCallbacks,
		View.OnClickListener , SeekBar.OnSeekBarChangeListener,PlayerListenerImpl.WorkPlayerListener {
	private static final String TAG = "PlayerControllerView";
	/**
	 * Host callback for full-screen, surface-click and error events; it may be null, and each
	 * notify helper checks for that before calling it.
	 */
	private PlayerControllerViewEvent playerControllerViewEvent;

	/**
	 * Renderer taken from the surface view in the constructor; getFov and getPanoplayer_renderer
	 * read it.
	 */
	public PanoPlayer panoplayer_renderer;

	//播放器↓
	private TrafficBean trafficBean;
	private PanoPlayerSurfaceView mPlayerSurfaceView;
	private PlayerListenerImpl playerListenerImpl;

	/**
	 * The view that togglePlayerMenu shows or hides. In landscape video mode this is the
	 * rl_bottomMenu container itself; in every other case it is the inflated control layout. It
	 * stays null until initPlayerModules runs.
	 */
	private View bottomMenu;

	/**
	 * Holds the fromUser flag of the latest seek bar change; onStopTrackingTouch seeks only when
	 * it is true.
	 */
	private boolean seekBarChangedFromUser = false;

	/**
	 * Last known playback position, set either by player progress or by a user drag. It is reused
	 * when the menus are rebuilt and as the start point after a quality change or after playback
	 * finishes.
	 */
	private int seekBarPos = 0;
	/**
	 * Total duration from the latest progress callback, used as the seek bar maximum.
	 */
	private int maxTime = 0;
	/**
	 * True while the user holds the seek bar thumb, so that player progress does not move it.
	 */
	private boolean isTracking = false;
	/**
	 * Kept so the scene list can be filled again whenever initPlayerModules inflates a new layout.
	 */
	private List<WorkSceneInfo> sceneInfos;
	private PlaySourceInfo playSourceInfo;
	private DTTipDialog dtTipDialog;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView recyclerView;
	private DTPopupWindow popTop;
	/**
	 * Mode picked in the mode popup, or the first mode the player reports. Portrait layouts use it
	 * to leave VR mode.
	 */
	private ViewMode curViewMode;
	private TextView player_quality;
	private CenterRadioButton player_state;
	private CenterRadioButton player_module_vr;
	private CenterRadioButton player_module_fisheye;
	private CenterRadioButton player_gyro;
	private PanoPlayerUrl panoplayerurl = new PanoPlayerUrl();
	private AdapterPanoItem adapter;
	/**
	 * Item clicks in the scene list are handled only while this is true, which means the list is
	 * not scrolling.
	 */
	private boolean clickEnable = true;

	/**
	 * Name of the scene now playing, used to highlight and scroll to its list item.
	 */
	private String sceneName;
	private ImageView loadingView;
	private AnimationDrawable animationDrawable;
	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	public PlayerControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// PanoPlayer.init runs before the layout that contains the PanoPlayerSurfaceView is
		// inflated.
		PanoPlayer.init((Application) getContext().getApplicationContext());
		View view = View.inflate(getContext(), R.layout.player_ui_layout_controllerview, null);
		LayoutParams controllerViewParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		addView(view,controllerViewParams);
		// Callbacks are registered on the Application, so they fire for every activity;
		// contextIsThis filters them down to the host. onActivityDestroyed unregisters them.
		Context context2 = getContext().getApplicationContext();
		if (context2 instanceof Application) {
			((Application) context2).registerActivityLifecycleCallbacks(this);
		}
		mPlayerSurfaceView = (PanoPlayerSurfaceView) findViewById(R.id.player_surface_view);
		// The renderer and the listener impl both depend on the surface view found in the inflated
		// layout, so they are created after inflation.
		panoplayer_renderer = mPlayerSurfaceView.getRender();
		// Passing this as the WorkPlayerListener routes the player's state callbacks back to this
		// view.
		playerListenerImpl = new PlayerListenerImpl(getContext(), mPlayerSurfaceView,this);

		//loading 界面
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		// The loading ImageView's drawable is cast to AnimationDrawable; toggleLoading starts and
		// stops it.
		animationDrawable = (AnimationDrawable) loadingView.getDrawable();

	}
	public PlayerControllerView(Context context) {
		// Delegates with null attributes.
		this(context,null);
	}

	public void setPlayerControllerViewEvent(PlayerControllerViewEvent playerControllerViewEvent) {
		this.playerControllerViewEvent = playerControllerViewEvent;
	}

	/**
	 * 设置播放源,并开始播放
	 */
	public void setDataSourceAndPlay(PlaySourceInfo playSourceInfo){
		// Stored before initPlayerViews because getPicMode and the landscape video branch read it.
		// For a null source the picMode falls back to 3, so picture controls are still built
		// before the toast and the Finish error.
		this.playSourceInfo = playSourceInfo;
		initPlayerViews();
		toggleLoading(true);

		if (playSourceInfo == null) {
			toast(R.string.infoDataIsError);
			notifyError(PlayerError.Finish);
		} else {
			toggleLoading(true);
			// Net and Live sources play at once only on Wi-Fi; otherwise a dialog lets the user
			// confirm. Other sources start directly.
			if (playSourceInfo.getSource() == PlayerData.DataSource.Net
					|| playSourceInfo.getSource() == PlayerData.DataSource.Live) {
				if(NetworkUtil.checkWifiConnected(getContext())){
					playerListenerImpl.startPlayWork(playSourceInfo);
				}else{
					noWifiTip();
				}
			} else {
				playerListenerImpl.startPlayWork(playSourceInfo);
			}
		}
	}

	//获取播放界面的menu是否可见
	public boolean getPlayerViewMenuVisible(){
		// Reads bottomMenu, which initPlayerModules assigns.
		return bottomMenu.getVisibility() == View.VISIBLE;
	}
	//获取截图
	public void getSnapShot(IScreenShot screenShot){
		playerListenerImpl.getScreenShot(screenShot);
	}
	public float getFov(){
		return panoplayer_renderer.getFov();
	}
	public PanoPlayer getPanoplayer_renderer() {
		return panoplayer_renderer;
	}

	//设置是否自动播放
	public void setIsAutoPlay(boolean isautoPlay){
		playerListenerImpl.setIsAutoPlay(isautoPlay);
	}

	// 设置第一个全景图播放多少次,由setIsAutoPlay(true)后设置
	public void setautoPlayValue(float value){
		playerListenerImpl.autoPlayValue(value);
	}

	// 设置两张全景图播放间隔，由setIsAutoPlay(true)后设置
	public void setpausetimes(float value){
		playerListenerImpl.setpausetimes(value);
	}

	//设置手势接受
	public void setgesture(boolean bgesture){
		playerListenerImpl.setGestureEnable(bgesture);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG,"onConfigurationChanged()");
		// Resizes the surface for the new orientation and inflates the matching control layout.
		initPlayerViews();
	}

	private void onClickFullScreen(){
		if(playerControllerViewEvent != null){
			playerControllerViewEvent.onClickFullScreen();
		}
	}
	private void notifyOnClickPlayer(){
		if(playerControllerViewEvent != null){
			playerControllerViewEvent.onClickPlayerControllerView();
		}
	}
	private void notifyError(PlayerError playerError){
		if(playerControllerViewEvent != null){
			playerControllerViewEvent.onPlayerError(playerError);
		}
	}
	/**
	 * The negative button dismisses the dialog and reports Finish to the host. The positive button
	 * starts playback of the stored source despite having no Wi-Fi.
	 */
	private void noWifiTip(){
		dtTipDialog = new DTTipDialog(getContext());
		dtTipDialog.updataMessage(R.string.dialogNoWIFIToPlay)
				.setOnNegativeClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dtTipDialog.dismiss();
						notifyError(PlayerError.Finish);// 不播放回退掉
					}
				})
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dtTipDialog.dismiss();
						playerListenerImpl.startPlayWork(playSourceInfo);
					}
				});
		dtTipDialog.show();
	}
	/**
	 * Does nothing when the loading view or its animation was not found. Starting shows the view
	 * and then animates; stopping halts the animation and then hides the view.
	 */
	private void toggleLoading(boolean isStartAnim) {
		if (loadingView == null || animationDrawable == null)  return;
		if (isStartAnim) {
			loadingView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			animationDrawable.stop();
			loadingView.setVisibility(View.GONE);
		}
	}
	private void initPlayerViews(){
		//动态改变PlayerView快
		ViewGroup.MarginLayoutParams playerViewLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Before the view is attached to a parent, getLayoutParams returns null, so a new params
		// object is created to receive the sizes below.
		if (playerViewLayoutParams == null) {
			playerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		//动态改变Surfaceview
		ViewGroup.LayoutParams surfacePlayerLayoutParams = mPlayerSurfaceView.getLayoutParams();
		// Landscape fills the parent. Portrait makes a square as wide as the screen; for example,
		// a 1080 px wide screen gives a 1080×1080 surface.
		if (DTUtils.isLandscape(getContext())) {
			//横屏
			surfacePlayerLayoutParams.width = MATCH_PARENT;
			surfacePlayerLayoutParams.height = MATCH_PARENT;
		} else {
			//竖屏
			surfacePlayerLayoutParams.width  = DTUtils.getScreenWidth(getContext());
			surfacePlayerLayoutParams.height = DTUtils.getScreenWidth(getContext());
		}
		playerViewLayoutParams.topMargin = 0;
		playerViewLayoutParams.leftMargin = 0;
		playerViewLayoutParams.rightMargin = 0;
		// The controller view copies the surface size so the overlay and the surface line up.
		playerViewLayoutParams.width = surfacePlayerLayoutParams.width;
		playerViewLayoutParams.height= surfacePlayerLayoutParams.height;

		//动态改变contentPanel
		RelativeLayout contentPanel = (RelativeLayout) findViewById(R.id.contentPanel);
		// contentPanel gets the same size, then the menus are rebuilt for the current orientation.
		contentPanel.getLayoutParams().width = surfacePlayerLayoutParams.width;
		contentPanel.getLayoutParams().height= surfacePlayerLayoutParams.height;
		initPlayerModules();
	}
	private boolean isLive(){
		// True only when a source is set and it is Live.
		return playSourceInfo != null && (playSourceInfo.getSource() == PlayerData.DataSource.Live);
	}
	private int getPicMode() {
		// Falls back to 3, which selects the picture control layouts, when no source has been set.
		return playSourceInfo == null ? 3 : playSourceInfo.getPicMode();
	}
	private int getTrueColor(@ColorRes int color){
		return getResources().getColor(color);
	}
	private void initPlayerModules(){
		RelativeLayout layout_bottomMenu = (RelativeLayout) findViewById(R.id.rl_bottomMenu);
		// Clearing first keeps repeated calls, such as one per rotation, from stacking several
		// menus on top of one another.
		layout_bottomMenu.removeAllViews();
		ViewGroup layoutContral;
		int picMode = getPicMode();
		if (DTUtils.isLandscape(getContext())) {
			// picMode 6 inflates the video controls. For picMode values other than 3, 6, 7 and 8
			// nothing is added to the container.
			if (picMode == 6) {
				layoutContral = (RelativeLayout) View.inflate(getContext(), R.layout.player_ui_layout_player_video_control_land, null);
				LayoutParams lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
				lp.addRule(ALIGN_PARENT_BOTTOM,TRUE);
				layout_bottomMenu.addView(layoutContral,lp);
				bottomMenu = layout_bottomMenu;
				SeekBar sb = (SeekBar) layoutContral.findViewById(R.id.sb_seek);
				sb.setOnSeekBarChangeListener(this);
				player_state = (CenterRadioButton) layoutContral.findViewById(R.id.player_state);
				player_state.setOnClickListener(this);
				// Syncs the play/pause button with the player: checked for Stop, Pause and Finish,
				// unchecked for Playing.
				switch (playerListenerImpl.getVideoPlayStatus()){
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
				//陀螺仪
				player_gyro = (CenterRadioButton) layoutContral.findViewById(R.id.player_gyro);
				player_gyro.setChecked(playerListenerImpl.getGyroEnable());
				//VR
				player_module_vr = (CenterRadioButton) layoutContral.findViewById(R.id.player_module_vr);
				player_module_vr.setOnClickListener(this);
				player_module_vr.setChecked(playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL);

				player_quality = (TextView) ViewUtil.findViewById(layoutContral, R.id.player_quality);
				player_quality.setTextColor(getTrueColor(android.R.color.white));
				// Sets the quality label from the player's current quality.
				onVideoQualityChanged(playerListenerImpl.curPlayQuality);

				PlayerData.DataSource source = playSourceInfo.getSource();
				RelativeLayout rl_Quality = (RelativeLayout) ViewUtil.findViewById(layoutContral, R.id.rl_Quality);
				// The quality picker is hidden for Local and Live sources and shown for all
				// others.
				if (source == PlayerData.DataSource.Local || source == PlayerData.DataSource.Live) {
					rl_Quality.setVisibility(View.GONE);
				} else {
					rl_Quality.setVisibility(View.VISIBLE);
				}

				player_module_fisheye = (CenterRadioButton) layoutContral.findViewById(R.id.player_module_fisheye);

				layoutContral.findViewById(R.id.rl_gyro).setOnClickListener(this);
				layoutContral.findViewById(R.id.rl_module_vr).setOnClickListener(this);
				layoutContral.findViewById(R.id.rl_Quality).setOnClickListener(this);
				layoutContral.findViewById(R.id.rl_module_fisheye).setOnClickListener(this);

				// Redraws the new seek bar from the cached position and duration so it does not
				// start at zero after a rebuild.
				OnVideoPlayProgressChanged(seekBarPos, seekBarPos, maxTime);
			}else if(picMode == 3 || picMode == 8 || picMode == 7){
				if (picMode == 7) {
					layoutContral = (LinearLayout) View.inflate(getContext(), R.layout.player_ui_layout_player_pano_control_land, null);
				} else {
					layoutContral = (LinearLayout) View.inflate(getContext(), R.layout.player_ui_layout_player_picture_control_land, null);
				}
				LayoutParams lp = new LayoutParams(MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.player_ui_bottomMenuHeight));
				lp.addRule(ALIGN_PARENT_BOTTOM,TRUE);
				layout_bottomMenu.addView(layoutContral,lp);
				bottomMenu = layoutContral;
				// The new layout has a fresh RecyclerView, so the cached scenes are bound to it
				// again.
				if (sceneInfos != null && !sceneInfos.isEmpty()) {
					OnWorkSceneInfosLoaded(sceneInfos);
				}
				player_gyro = (CenterRadioButton) layoutContral.findViewById(R.id.player_gyro);
				layoutContral.findViewById(R.id.player_gyro).setOnClickListener(this);
				player_module_vr = (CenterRadioButton) layoutContral.findViewById(R.id.player_module_vr);
				player_module_vr.setOnClickListener(this);

				player_gyro.setChecked(playerListenerImpl.getGyroEnable());
				player_module_vr.setChecked(playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL);
				player_module_fisheye = (CenterRadioButton) layoutContral.findViewById(R.id.player_module_fisheye);
				player_module_fisheye.setOnClickListener(this);
			}
			// The mode button icon follows the current view mode. VR leaves the icon unchanged,
			// and other modes match no branch.
			if (player_module_fisheye != null) {
				if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_FISHEYE) {
					player_module_fisheye.setButtonDrawable(R.mipmap.player_ui_mode_sphere_normal);
				} else if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_DEF) {
					player_module_fisheye.setButtonDrawable(R.mipmap.player_ui_mode_def_normal);
				} else if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				} else if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_LITTLEPLANET) {
					player_module_fisheye.setButtonDrawable(R.mipmap.player_ui_mode_littleplane_normal);
				}
			}
		}else{
			// When the player is in VR and a different mode is remembered, portrait switches back
			// to that mode. The inequality means the restored mode cannot be VR.
			if (curViewMode != null && playerListenerImpl.getViewMode() != curViewMode && playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				playerListenerImpl.setViewMode(curViewMode);
			}
			// Portrait picture layouts wire only the full-screen button.
			if (picMode == 3 || picMode == 8 || picMode == 7) {
				layoutContral = (LinearLayout) View.inflate(getContext(), R.layout.player_ui_layout_player_picture_control, null);
				LayoutParams lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
				lp.addRule(ALIGN_PARENT_BOTTOM,TRUE);
				layout_bottomMenu.addView(layoutContral,lp);
				layoutContral.findViewById(R.id.player_fullScreen).setOnClickListener(this);
				bottomMenu = layoutContral;
			} else if (picMode == 6) {
				layoutContral = (LinearLayout) View.inflate(getContext(), R.layout.player_ui_layout_player_video_control, null);
				// Portrait video sets bottomMenu to the inflated layout and makes sure the
				// container is visible before adding it.
				bottomMenu = layoutContral;
				if(layout_bottomMenu.getVisibility() != View.VISIBLE){
					layout_bottomMenu.setVisibility(View.VISIBLE);
				}
				LayoutParams lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
				lp.addRule(ALIGN_PARENT_BOTTOM,TRUE);
				layout_bottomMenu.addView(layoutContral,lp);
				layoutContral.findViewById(R.id.player_fullScreen).setOnClickListener(this);
				SeekBar sb = (SeekBar) layoutContral.findViewById(R.id.sb_seek);
				sb.setOnSeekBarChangeListener(this);
				layoutContral.findViewById(R.id.player_state).setOnClickListener(this);
				player_state = (CenterRadioButton) ViewUtil.findViewById(layoutContral, R.id.player_state);
				player_state.setOnClickListener(this);
				// Same play/pause sync as in the landscape video branch.
				switch (playerListenerImpl.getVideoPlayStatus()){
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
				layoutContral.findViewById(R.id.player_fullScreen).setOnClickListener(this);
				OnVideoPlayProgressChanged(seekBarPos, seekBarPos, maxTime);
			}
			// The portrait container is made visible in every case.
			layout_bottomMenu.setVisibility(View.VISIBLE);
		}
	}

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Clicks are enabled again only once scrolling reaches SCROLL_STATE_IDLE.
			clickEnable =  recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
		}
	};

	// 列表滚动时不响应点击
	AdapterPanoItem.OnItemClickListener onItemClickListener = new AdapterPanoItem.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// A tap that arrives mid-scroll is dropped. Otherwise the scene is loaded by name and
			// then its item is marked checked.
			if (clickEnable) {
				WorkSceneInfo data = adapter.getItem(position).getData();
				if (data != null) {
					loadPanoScene(data.getName(), playerListenerImpl.getViewMode());
					adapter.checkedByPositionAndUpdateView(position);
				}
			}
		}
	};


	/**
	 * The argument is the wanted visibility. The menu is hidden, together with any open popup,
	 * only if it is visible, and shown only if it is hidden. Before the menus exist this does
	 * nothing.
	 */
	public void togglePlayerMenu(boolean isMenuVisibleFirst){
		if(bottomMenu == null){
			return;
		}
		if (!isMenuVisibleFirst && getPlayerViewMenuVisible()) {
			if (popTop != null && popTop.isShowing()) {
				popTop.dismiss();
			}
			bottomMenu.setVisibility(View.GONE);
		} else if (isMenuVisibleFirst && !getPlayerViewMenuVisible()) {
			bottomMenu.setVisibility(View.VISIBLE);
		}
	}

	//-----------------interface method-------------------
	@Override
	public void OnPlaySurfaceViewClicked() {
		// Surface taps are forwarded to the host.
		notifyOnClickPlayer();
	}

	@Override
	public void OnWorkSceneInfosLoaded(final List<WorkSceneInfo> infos) {
		// The list is cached even when it is null; with null infos nothing is bound. recyclerView
		// is looked up on each call because the layout may have been replaced.
		this.sceneInfos = infos;
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		if (recyclerView != null) {
			linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(linearLayoutManager);
			if (infos != null) {
				List<ItemPano> panoItems = new ArrayList<>();
				for (WorkSceneInfo info : infos) {
					panoItems.add(new ItemPano(info));
				}
				// The first item is checked by default, and a known sceneName then moves the check
				// to the scene now playing.
				if (panoItems.size() > 0) {
					panoItems.get(0).setChecked(true);
				}
				adapter = new AdapterPanoItem(panoItems);
				adapter.setOnItemClickListener(onItemClickListener);
				recyclerView.setAdapter(adapter);
				recyclerView.addOnScrollListener(scrollListener);
				if (!TextUtils.isEmpty(sceneName)) onChangedToHot(sceneName);
			}
		}
	}
	private void onChangedToHot(String name) {
		if (adapter != null && recyclerView != null) {
			// The adapter returns the index of the matching item, or -1 when no item has that
			// name; the list scrolls only when a match is found.
			int index = adapter.checkedByNameAndUpdateView(name);
			if (index != -1) {
				recyclerView.scrollToPosition(index);
			}
		}
	}

	@Override
	public void OnBeginPlayScene(int sceneIndex, WorkSceneInfo sceneInfo, int totalSceneNum) {
		if (sceneInfo != null) {
			// The name is remembered even if the list is not bound yet, so OnWorkSceneInfosLoaded
			// can highlight it later.
			sceneName = sceneInfo.getName();
			if (!TextUtils.isEmpty(sceneName)) {
				onChangedToHot(sceneName);
			}
		}
	}

	@Override
	public void OnPlayLoading() {
		// The speed check runs only for Net sources when a TrafficBean is set. A reading below
		// 1024 is only logged.
		if (trafficBean != null && playSourceInfo.getSource() == PlayerData.DataSource.Net) {
			trafficBean.startCalculateNetSpeed();
			if (trafficBean.getNetSpeed() < 1024) {
				LogUtil.i(TAG, "当前网速低于1M,降低清晰度至最低 !!!");
			}
		}
	}

	@Override
	public void OnPlayLoaded() {
		// Hides the loading animation once the player reports the content as loaded.
		toggleLoading(false);
	}

	@Override
	public void OnPlayError(PlayerListenerImpl.PlayError error) {
		// Every error shows the same toast; the error value is not read.
		Toast.makeText(getContext(), R.string.infoDataIsError, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnVideoPlayProgressChanged(int curPos, int playedTime, int totalTime) {
		// maxTime is updated on every call, but while the user is dragging the thumb, position,
		// labels and seek bar are left untouched. The views are looked up again each time because
		// the menu layout can be rebuilt.
		this.maxTime = totalTime;
		if (!isTracking) {
			seekBarPos = curPos;
			TextView tv_curTimeView = (TextView) findViewById(R.id.tv_curTime);
			TextView tv_totalTimeView = (TextView) findViewById(R.id.tv_totalTime);
			tv_curTimeView.setText(DateUtil.formatDuringMMss(seekBarPos));
			tv_totalTimeView.setText(DateUtil.formatDuringMMss(maxTime));
			SeekBar seekBar = (SeekBar) findViewById(R.id.sb_seek);
			seekBar.setMax(maxTime);
			seekBar.setProgress(seekBarPos);
		}
	}

	@Override
	public void OnVideoPlayStatusChanged(final PlayerListenerImpl.VideoPlayStatus playStatus) {
		// post queues the update on the view's UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				player_state = (CenterRadioButton) findViewById(R.id.player_state);
				if (player_state != null) {
					switch (playStatus) {
						case Stop:
							player_state.setChecked(true);
							break;
						case Pause:
							player_state.setChecked(true);
							break;
						case Finish:
							player_state.setChecked(true);
							// On Finish the bar is first drawn full. For example, with maxTime
							// 120000 it shows 120000/120000. seekBarPos is then reset and
							// seekVideo(true) sets the next play to start at 0.
							OnVideoPlayProgressChanged(maxTime, maxTime, maxTime);
							seekBarPos = 0;
							seekVideo(true);
							break;
						case Playing:
							player_state.setChecked(false);
							break;
					}
				}
			}
		});
	}

	@Override
	public void onViewModelChange(ViewMode curViewMode) {
		if(player_module_vr != null){
			// The VR button is checked only for VR horizontal mode.
			player_module_vr.setChecked(curViewMode == ViewMode.VIEWMODE_VR_HORIZONTAL || curViewMode == ViewMode.VIEWMODE_VR_HORIZONTAL);
		}

		// Only the first reported mode is captured here; later changes to curViewMode come from
		// the mode popup.
		if (this.curViewMode == null) {
			this.curViewMode = curViewMode;
		}
		if(player_module_fisheye != null){
			// The mode button is checked and its icon follows the mode. Modes other than fisheye,
			// little planet and default keep the current icon.
			player_module_fisheye.setChecked(true);
			switch (curViewMode) {
				case VIEWMODE_FISHEYE:
					player_module_fisheye.setButtonDrawable(R.drawable.player_ui_mode_sphere);
					break;
				case VIEWMODE_LITTLEPLANET:
					player_module_fisheye.setButtonDrawable(R.drawable.player_ui_mode_littleplane);
					break;
				case VIEWMODE_DEF:
					player_module_fisheye.setButtonDrawable(R.drawable.player_ui_mode_def);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onVideoQualityChanged(int quality) {
		if (player_quality != null) {
			// Maps quality 1 to 4 onto the label strings; any other value leaves the text
			// unchanged.
			switch (quality) {
				case 1:
					player_quality.setText(R.string.pageResolution480P);
					break;
				case 2:
					player_quality.setText(R.string.pageResolution2K);
					break;
				case 3:
					player_quality.setText(R.string.pageResolution3k);
					break;
				case 4:
					player_quality.setText(R.string.pageResolution4K);
					break;
			}
		}
	}

	@Override
	public void onGyroStateChange(boolean isOn) {
		if(player_gyro != null){
			player_gyro.setChecked(isOn);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
		// Called on every change, so after a drag the flag holds the fromUser value of the last
		// change.
		seekBarChangedFromUser = b;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Takes a snapshot of the position when the drag begins, while progress updates are
		// paused.
		isTracking = true;
		seekBarPos = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress updates resume. The player seeks only when the last change came from the user.
		isTracking = false;
		if (seekBarChangedFromUser) {
			seekBarPos = seekBar.getProgress();
			playerListenerImpl.seekTo(seekBarPos);
		}
	}

	@Override
	public void onClick(View view) {
		// Gyro and VR react both to the button and to its surrounding row. The mode popup is
		// anchored in player_pic_control when opened from the button and in player_control when
		// opened from the row.
		int id = view.getId();
		if (id == R.id.player_fullScreen) {
			onClickFullScreen();
		} else if (id == R.id.player_state) {
			playerListenerImpl.togglePlayerState();
		} else if (id == R.id.player_gyro|| id == R.id.rl_gyro) {
			playerListenerImpl.toggleGyroEnable();
		} else if (id == R.id.player_module_vr|| id == R.id.rl_module_vr ) {
			// The VR toggle always goes back to the default mode, not to the mode that was active
			// before VR.
			if (playerListenerImpl.getViewMode() == ViewMode.VIEWMODE_VR_HORIZONTAL) {
				playerListenerImpl.setViewMode(ViewMode.VIEWMODE_DEF);
			} else {
				playerListenerImpl.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
			}
		} else if (id == R.id.rl_Quality) {
			showPlayQualityView();
		} else if (id == R.id.player_module_fisheye) {
			showPlayerViewModule(R.id.player_pic_control, R.id.player_module_fisheye, 0);
		} else if (id == R.id.rl_module_fisheye) {
			showPlayerViewModule(R.id.player_control, R.id.rl_module_fisheye, 40);
		}
	}

	//-------------life cycle----------------------
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// These callbacks fire for every activity in the app; contextIsThis limits any work to the
		// activity that hosts this view.
		if (contextIsThis(activity)) {

		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (contextIsThis(activity)) {

		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (contextIsThis(activity)) {
			LogUtil.i(TAG, "onActivityResumed :" + activity.getLocalClassName());
			// Resumes the player view when the host activity resumes.
			playerListenerImpl.resumeView();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (contextIsThis(activity)) {
			LogUtil.i(TAG, "onActivityPaused :" + activity.getLocalClassName());
			// Pauses the player view when the host activity pauses.
			playerListenerImpl.pauseView();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (contextIsThis(activity)) {

		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (contextIsThis(activity)) {

		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if(activity != null) {
			LogUtil.i(TAG, "onActivityDestroyed :" + activity.getLocalClassName());
			// Only the host activity releases the player and unregisters these callbacks. Events
			// from other activities are only logged.
			if (contextIsThis(activity)) {
				playerListenerImpl.release();
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}
	}

	//-------------------private method---------------------
	private void loadPanoScene(String sceneName, ViewMode mode) {
		// Loads the panorama scene by name through the listener impl.
		playerListenerImpl.loadPano(sceneName);
	}

	private void showPlayQualityView() {
		View view = View.inflate(getContext(), R.layout.player_ui_layout_video_quality, null);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		int max_quality = playSourceInfo.getMax_quality();
		RadioButton btn1 = (RadioButton) view.findViewById(R.id.radioButton_1);
		RadioButton btn2 = (RadioButton) view.findViewById(R.id.radioButton_2);
		RadioButton btn3 = (RadioButton) view.findViewById(R.id.radioButton_3);
		RadioButton btn4 = (RadioButton) view.findViewById(R.id.radioButton_4);
		// The cases fall through, so the maximum quality enables its own button and every lower
		// one. For example, max_quality 3 enables buttons 1 to 3, and button 4 keeps its state
		// from the layout.
		switch (max_quality) {
			case 4:
				btn4.setEnabled(true);
				btn4.setClickable(true);
				btn4.setChecked(false);
			case 3:
				btn3.setEnabled(true);
				btn3.setClickable(true);
				btn3.setChecked(false);
			case 2:
				btn2.setEnabled(true);
				btn2.setClickable(true);
				btn2.setChecked(false);
			case 1:
				btn1.setEnabled(true);
				btn1.setClickable(true);
				btn1.setChecked(false);
		}
		// Stays -1 for an unknown quality, and RadioGroup.check(-1) clears the selection.
		int checkId = -1;
		switch (playerListenerImpl.curPlayQuality) {
			case 1:
				checkId = R.id.radioButton_1;
				break;
			case 2:
				checkId = R.id.radioButton_2;
				break;
			case 3:
				checkId = R.id.radioButton_3;
				break;
			case 4:
				checkId = R.id.radioButton_4;
				break;
			default:
				break;
		}
		// The current quality is checked before the change listener is attached, so this check
		// does not trigger a quality switch.
		radioGroup.check(checkId);

		popTop = new DTPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View baseTop = findViewById(R.id.player_control);
		// The popup is anchored at the quality row inside player_control.
		View targetView = baseTop.findViewById(R.id.rl_Quality);
		popTop.setBackgroundColor(Color.TRANSPARENT);
		popTop.showAtLocation(targetView, baseTop, android.view.Gravity.NO_GRAVITY);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// On selection the popup closes and the player pauses. seekVideo(false) shows
				// loading and keeps seekBarPos as the next start, so the new quality resumes from
				// the same position.
				popTop.dismiss();
				playerListenerImpl.pausePlayer();
				if (checkedId == R.id.radioButton_1) {
					seekVideo(false);
					playerListenerImpl.changeVideoQuality(1);
				} else if (checkedId == R.id.radioButton_2) {
					seekVideo(false);
					playerListenerImpl.changeVideoQuality(2);
				} else if (checkedId == R.id.radioButton_3) {
					seekVideo(false);
					playerListenerImpl.changeVideoQuality(3);
				} else if (checkedId == R.id.radioButton_4) {
					seekVideo(false);
					playerListenerImpl.changeVideoQuality(4);
				}
			}
		});
	}

	/**
	 * 弹出调节播放模式界面方法
	 */
	private void showPlayerViewModule(int viewID, int rl_module, int offY) {
		final View view = View.inflate(getContext(), R.layout.player_ui_layout_module, null);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.module_fishEye) {
					curViewMode = ViewMode.VIEWMODE_FISHEYE;
					playerListenerImpl.setViewMode(curViewMode);
					changeViewMode(view, curViewMode);
				} else if (id == R.id.module_def) {
					curViewMode = ViewMode.VIEWMODE_DEF;
					playerListenerImpl.setViewMode(curViewMode);
					changeViewMode(view, curViewMode);
				} else if (id == R.id.module_planet) {
					curViewMode = ViewMode.VIEWMODE_LITTLEPLANET;
					playerListenerImpl.setViewMode(curViewMode);
					changeViewMode(view, curViewMode);
				} else if (id == R.id.module_plane) {
					curViewMode = ViewMode.VIEWMODE_PLANE;
					playerListenerImpl.setViewMode(curViewMode);
					changeViewMode(view, curViewMode);
				} else if (id == R.id.module_rh) {
					curViewMode = ViewMode.VIEWMODEL_SPHERE;
					playerListenerImpl.setViewMode(curViewMode);
				} else if (id == R.id.module_Vrv) {
					curViewMode = ViewMode.VIEWMODEL_LINEFLAT;
					playerListenerImpl.setViewMode(curViewMode);
				}
			}
		};
		LinearLayout linearLayout = (LinearLayout) ViewUtil.findViewById(view, R.id.ll_moduel);
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = linearLayout.getChildAt(i);
			v.setOnClickListener(listener);
		}
		// This runs before popTop is replaced, so it also closes a popup still showing from an
		// earlier call before the new icons are drawn.
		changeViewMode(view, playerListenerImpl.getViewMode());
		popTop = new DTPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popTop.setBackgroundColor(Color.TRANSPARENT);
		View baseTop = findViewById(viewID);
		// If the base view is not in the current layout, the popup is created but not shown.
		if (baseTop != null) {
			View targetView = ViewUtil.findViewById(baseTop, rl_module);
			popTop.showAtLocation(targetView, baseTop, android.view.Gravity.NO_GRAVITY);
		}else{
			LogUtil.e(TAG," baseTop is  null  !!!");
		}
	}


	private void changeViewMode(View view, ViewMode viewMode) {
		LinearLayout linearLayout = (LinearLayout) ViewUtil.findViewById(view, R.id.ll_moduel);
		ImageView module_fisheye = (ImageView) ViewUtil.findViewById(linearLayout, R.id.module_fishEye);
		ImageView module_def = (ImageView) ViewUtil.findViewById(linearLayout, R.id.module_def);
		ImageView module_planet = (ImageView) ViewUtil.findViewById(linearLayout, R.id.module_planet);

		// Exactly one of the three icons gets its checked image. For any other mode the icons are
		// left unchanged.
		switch (viewMode) {
			case VIEWMODE_FISHEYE:
				//球
				module_fisheye.setImageResource(R.mipmap.player_ui_mode_sphere_checked);
				module_def.setImageResource(R.drawable.player_ui_mode_def);
				module_planet.setImageResource(R.drawable.player_ui_mode_littleplane);
				break;
			case VIEWMODE_LITTLEPLANET:
				//小行星
				module_fisheye.setImageResource(R.drawable.player_ui_mode_sphere);
				module_def.setImageResource(R.drawable.player_ui_mode_def);
				module_planet.setImageResource(R.mipmap.plauer_ui_mode_littleplane_checked);
				break;
			case VIEWMODE_DEF:
				// 缺省
				module_fisheye.setImageResource(R.drawable.player_ui_mode_sphere);
				module_def.setImageResource(R.mipmap.player_ui_mode_def_checked);
				module_planet.setImageResource(R.drawable.player_ui_mode_littleplane);
				break;
			default:
				break;
			}
		// Closes the mode popup once a choice has been applied.
		if (popTop != null && popTop.isShowing()) {
			popTop.dismiss();
		}
	}
	private void toast(@StringRes int strRes){
		Toast.makeText(getContext(),strRes,Toast.LENGTH_SHORT).show();
	}

	private boolean contextIsThis(Activity activity) {
		// Compares object identity with the view's own context and logs the activity name and the
		// result.
		boolean is = getContext() == activity;
		if (activity != null)
		LogUtil.i(TAG,"contextIsThis()--> Activity Name : " + activity.getLocalClassName());
		LogUtil.i(TAG,"contextIsThis()--> : " + is);

		return is;
	}

	//---------private method-------------------------------
	private void seekVideo(boolean isPlay) {
		// true restarts from 0 without the loading animation. false keeps the current seekBarPos
		// and shows loading. In both cases the next playback start is set to seekBarPos.
		if(isPlay) {
			seekBarPos = 0;
		}else{
			toggleLoading(true);
		}
		playerListenerImpl.setInitPlaySeekTo(seekBarPos);
	}
}
