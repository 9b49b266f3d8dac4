/*
 * A full-screen player screen that takes a PlaySourceInfo from its arguments, hands it to a
 * PlayerControllerView to play, and styles the activity title bar differently for landscape and
 * portrait. In landscape, a one-second repeating runnable drives a handler counter that hides the
 * title bar and player menu after a few seconds, and taps on the player toggle them back. The
 * fragment also saves JPEG snapshots to external storage, toggles automatic playback, and after
 * each rendered frame shows the renderer's field of view, or its scale in flat mode, in a
 * TextView.
 */
package com.lanlevan.playerui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.playerui.widget.PlayerControllerView;
import com.player.panoplayer.IProcessHookListener;
import com.player.panoplayer.IScreenShot;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentPlayer extends FragmentBase implements View.OnClickListener, PlayerControllerViewEvent, IProcessHookListener {
    private static final int count = 5;
    /**
     * Static, so it is shared by every instance; stopTimer resets it to 0 and each handled message
     * increments it.
     */
    private static int count_ = 0;
    private static final String TAG = "FragmentPlayer";
    boolean isautoplayer = true;
    private TextView tvFov;
    private PlaySourceInfo playSourceInfo;
    private PlayerControllerView playerControllerView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // hide the menu after five ticks
            if (FragmentPlayer.count_ == 5) {
                FragmentPlayer.this.togglePlayerMenu(false);
                FragmentPlayer.this.stopTimer();
            }
            FragmentPlayer.count_++;
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before sending the tick, so it repeats every second until stopTimer
            // removes it from the handler.
            FragmentPlayer.this.handler.postDelayed(this, 1000L);
            Message message = new Message();
            message.what = 1;
            FragmentPlayer.this.handler.sendMessage(message);
        }
    };

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_ui_fragment_player, null);
    }

    @Override
    public void initViews() {
        this.playerControllerView = (PlayerControllerView) findViewById(R.id.playerControllerView);
        this.playerControllerView.setPlayerControllerViewEvent(this);
        this.tvFov = (TextView) findViewById(R.id.getFov);
        // Reads the "playerData" parcelable and may be null; initPlayerSourceInfo handles that
        // case.
        this.playSourceInfo = (PlaySourceInfo) getArguments().getParcelable("playerData");
        initPlayerSourceInfo();
        // Registers this fragment for renderer hooks so onDrawFrameAfter can refresh the
        // field-of-view label.
        this.playerControllerView.panoplayer_renderer.setProcessHookListener(this);
        findViewById(R.id.play_shot).setOnClickListener(this);
        findViewById(R.id.play_autoplay).setOnClickListener(this);
    }

    @Override
    public void onClickPlayerControllerView() {
        toast("点击播放器");
        // In portrait the tap only shows the toast; in landscape it flips the title bar and player
        // menu together, without restarting the auto-hide timer.
        if (DTUtils.isLandscape(getContext())) {
            togglePlayerMenu(!this.playerControllerView.getPlayerViewMenuVisible());
        }
    }

    @Override
    public void onClickFullScreen() {
        change2LandOrientation();
    }

    @Override
    public void onPlayerError(PlayerError error) {
        // Every error except Finish is ignored here.
        if (error == PlayerError.Finish) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_shot) {
            // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
            final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            this.playerControllerView.getSnapShot(new IScreenShot() {
                @Override
                public void onGetScreenShot(Bitmap bitmap) {
                    try {
                        String fileName = "shot" + sf.format(new Date()) + ".jpg";
                        // Files go to a "zz" folder under external storage, created with its
                        // parents if it is missing, named "shot" plus the timestamp plus ".jpg".
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        File directory = new File(externalStorageDirectory, "zz");
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        File file = new File(directory, fileName);
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // JPEG at quality 90; exceptions are only printed, so a failed save is
                        // silent apart from the log.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Toast duration 1 is Toast.LENGTH_LONG; it is shown right after the request, not
            // after the file is written.
            Toast.makeText(getContext(), "图片保存到sd卡zz目录下 shot" + sf.format(new Date()) + ".jpg", 1).show();
        }
        if (v.getId() == R.id.play_autoplay) {
            // The current flag is applied first and then inverted, so the first click passes true,
            // the second false, and so on.
            this.playerControllerView.setIsAutoPlay(this.isautoplayer);
            this.playerControllerView.setautoPlayValue(0.1f);
            this.playerControllerView.setpausetimes(0.0f);
            this.isautoplayer = !this.isautoplayer;
        }
    }

    private void initPlayerSourceInfo() {
        // Without source data the fragment shows an error toast and finishes before the title bar
        // is touched or playback starts.
        if (this.playSourceInfo == null) {
            toast(R.string.infoDataIsError);
            finish();
            return;
        }
        initTitleBar();
        this.playerControllerView.setDataSourceAndPlay(this.playSourceInfo);
    }

    private void initTitleBar() {
        // Integer division runs first: a 1080-pixel screen gives 1080 / 3 * 2 = 720, and 1081 also
        // gives 720.
        getActivityWithTitleBar().getTitleMenuItem().setMaxWidth((DTUtils.getScreenWidth(getContext()) / 3) * 2);
        getActivityWithTitleBar().getTitleMenuItem().setMaxLines(1);
        // Landscape runs full screen with the back arrow on the right and starts the auto-hide
        // timer; portrait keeps the title bar visible, centres the title and adds a share item.
        if (DTUtils.isLandscape(getContext())) {
            startTitleBarMenuTimer();
            getActivityWithTitleBar().setOverLying(true);
            fullScreen(true);
            getActivityWithTitleBar().setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.player_ui_titlebar_background));
            toggleBottomLineVisible(false);
            getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);
            getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getTrueColor(R.color.player_ui_color_title_bar_back_land));
            getActivityWithTitleBar().setTitleTextColor(getTrueColor(R.color.player_ui_color_title_bar_title_land));
            getActivityWithTitleBar().getRightMemuItem().setTextColor(getTrueColor(R.color.player_ui_color_title_bar_right_land));
            getActivityWithTitleBar().getBackMemuItem().setImageResource(R.mipmap.public_back_white);
        } else {
            toggleTitleBarVisible(true);
            getActivityWithTitleBar().setOverLying(true);
            fullScreen(false);
            toggleBottomLineVisible(true);
            getActivityWithTitleBar().setImmerseStatusBarBackgroundColor(getResources().getColor(android.R.color.white));
            getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);
            getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getTrueColor(R.color.player_ui_color_title_bar_back_land));
            getActivityWithTitleBar().setTitleTextColor(getTrueColor(R.color.player_ui_color_title_bar_title_land));
            getActivityWithTitleBar().getRightMemuItem().setTextColor(getTrueColor(R.color.player_ui_color_title_bar_right_land));
            getActivityWithTitleBar().getBackMemuItem().setImageResource(R.mipmap.public_back_white);
            getActivityWithTitleBar().getRightMemuItem().setImageResource(R.mipmap.player_ui_share_white);
            getActivityWithTitleBar().getRightMemuItem().setText(R.string.share);
            toggleBottomLineVisible(false);
            getActivityWithTitleBar().setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.player_ui_titlebar_background));
        }
        // Runs after the orientation-specific styling and uses the non-null source info checked
        // earlier.
        getActivityWithTitleBar().setTitle(this.playSourceInfo.getTitle());
    }

    private void togglePlayerMenu(boolean isShown) {
        toggleTitleBarVisible(isShown);
        this.playerControllerView.togglePlayerMenu(isShown);
    }

    /**
     * Resets the shared counter as well as removing the pending runnable, so a restart always
     * counts from zero.
     */
    private void stopTimer() {
        count_ = 0;
        this.handler.removeCallbacks(this.runnable);
    }

    private void startTitleBarMenuTimer() {
        // Stopping first keeps a second start from leaving two self-reposting runnables on the
        // handler.
        stopTimer();
        this.handler.postDelayed(this.runnable, 1000L);
    }

    @Override
    protected boolean onBackArrowCliked() {
        // In landscape the screen switches to portrait and true is returned; in portrait false is
        // returned and nothing changes here.
        boolean isLandscape = DTUtils.isLandscape(getContext());
        if (isLandscape) {
            change2PortraitOrientation();
        }
        return isLandscape;
    }

    @Override
    protected boolean onBackPressed() {
        // The hardware back key follows the same rule as the title-bar back arrow.
        return onBackArrowCliked();
    }

    /**
     * Only the after-draw hook does work; the surface and before-draw hooks are left empty.
     */
    @Override
    public void onSurfaceCreated(SurfaceView view) {
    }

    @Override
    public void onSurfaceChanged(SurfaceView view, int width, int height) {
    }

    @Override
    public void onDrawFrameBefore(SurfaceView view) {
    }

    @Override
    public void onDrawFrameAfter(SurfaceView view) {
        // The label update is posted to the handler, which uses the looper of the thread that
        // created the fragment, so the TextView is not touched from whichever thread runs this
        // hook.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                float yfov = FragmentPlayer.this.playerControllerView.panoplayer_renderer.getFov();
                // Stays 0.0 when the renderer has no model yet, so flat mode would then show
                // "scale:0.0".
                float xyscale = 0.0f;
                if (FragmentPlayer.this.playerControllerView.panoplayer_renderer.model != null) {
                    xyscale = FragmentPlayer.this.playerControllerView.panoplayer_renderer.model.xyScale;
                }
                String fov_text = "fov:" + yfov;
                String xyscale_text = "scale:" + xyscale;
                // flat mode shows the scale instead of the field of view
                if (FragmentPlayer.this.playerControllerView.panoplayer_renderer.gesture.isflat) {
                    fov_text = xyscale_text;
                }
                FragmentPlayer.this.tvFov.setText(fov_text);
            }
        });
    }
}
