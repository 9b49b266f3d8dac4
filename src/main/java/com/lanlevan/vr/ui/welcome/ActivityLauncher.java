/*
 * Shows a full-screen welcome pager of three looping video clips, each drawn on its own
 * TextureView inside a SpringScrollView, with three dot indicators and one exit button. initViews
 * sizes each TextureView to the screen and registers one listener per view. When a view's surface
 * becomes available, its listener creates that view's player from a raw clip and starts it, so
 * playback begins only once surfaces exist. The first view's callback also wires the page listener
 * that toggles the dots. The three player fields are shared by the surface listeners, the button
 * handler and onDestroy, and each of these releases whatever players it finds.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityMain;

public class ActivityLauncher extends ActivityWithTitleBar {
    /**
     * Intent extra key; when true, the button reads back and closes the screen without opening the
     * main activity.
     */
    public static String KEY_IS_FROM_SETTINGS = "fromSettings";

    SpringScrollView scrollView;
    /**
     * Each player stays null until its view's surface is available, then holds the player built
     * for that surface.
     */
    private MediaPlayer mMediaPlayer1, mMediaPlayer2, mMediaPlayer3;
    private ImageView point1, point2, point3;

    TextureView textureView1;
    TextureView textureView2;
    TextureView textureView3;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_launch, parent, attachToRoot);
    }

    @Override
    public void initViews() {
        toggleTitleBarVisible(false);
        toggleBottomLineVisible(false);
        initStatusBar(true);
        int screenH = DTUtils.getScreenHeight(this);
        int screenW = DTUtils.getScreenWidth(ActivityLauncher.this);
        scrollView = ViewUtil.findViewById(this, R.id.launch_scrollview);
        scrollView.fling(100);//有滑动效果

        point3 = ViewUtil.findViewById(this, R.id.point_3);
        point2 = ViewUtil.findViewById(this, R.id.point_2);
        point1 = ViewUtil.findViewById(this, R.id.point_1);

        // Each video view gets the full screen width and height so that one clip fills one page of
        // the scroll view.
        textureView1 = ViewUtil.findViewById(this, R.id.videoView1);
        textureView1.getLayoutParams().width = screenW;
        textureView1.getLayoutParams().height = screenH;
        textureView2 = ViewUtil.findViewById(this, R.id.videoView2);
        textureView2.getLayoutParams().width = screenW;
        textureView2.getLayoutParams().height = screenH;
        textureView3 = ViewUtil.findViewById(this, R.id.videoView3);
        textureView3.getLayoutParams().width = screenW;
        textureView3.getLayoutParams().height = screenH;

        boolean isFromSettings = getIntent().getBooleanExtra(KEY_IS_FROM_SETTINGS, false);
        Button btn = ViewUtil.findViewById(this, R.id.go_btn);
        btn.setText(isFromSettings ? R.string.back : R.string.pageGoApp);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a normal launch moves on to ActivityMain; when opened from settings, the
                // screen just closes and returns to the caller.
                if (!getIntent().getBooleanExtra(KEY_IS_FROM_SETTINGS, false)) {
                    Intent intent = new Intent(getContext(), ActivityMain.class);
                    startActivity(intent);
                }
                // Players are released before finish so that playback stops at once instead of
                // waiting for onDestroy.
                if (mMediaPlayer1 != null)
                    mMediaPlayer1.release();
                if (mMediaPlayer2 != null)
                    mMediaPlayer2.release();
                if (mMediaPlayer3 != null)
                    mMediaPlayer3.release();
                finish();
            }
        });

        textureView1.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // If this callback runs again, the earlier player is released first so that at
                // most one player per view is held.
                if (mMediaPlayer1 != null)
                    mMediaPlayer1.release();
                mMediaPlayer1 = MediaPlayer.create(getContext(), R.raw.clip1);
                mediaStartPlay(mMediaPlayer1, surfaceTexture);
                // The page-indicator listener is attached only from the first view's callback, so
                // the dots do not react before that surface exists.
                showSlider();
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        textureView2.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (mMediaPlayer2 != null)
                    mMediaPlayer2.release();
                mMediaPlayer2 = MediaPlayer.create(getContext(), R.raw.clip2);
                mediaStartPlay(mMediaPlayer2, surfaceTexture);
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        textureView3.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (mMediaPlayer3 != null)
                    mMediaPlayer3.release();
                mMediaPlayer3 = MediaPlayer.create(getContext(), R.raw.clip3);
                mediaStartPlay(mMediaPlayer3, surfaceTexture);
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

    }

    private void showSlider() {
        scrollView.setSlideListener(new SpringScrollView.SlideListener() {
            @Override
            public void slideTo(int page) {
                // Pages are numbered from 1, and exactly one dot is enabled; for example,
                // slideTo(2) enables point2 and disables point1 and point3. Any other page number
                // leaves the dots as they were.
                switch (page) {
                    case 1:
                        point1.setEnabled(true);
                        point2.setEnabled(false);
                        point3.setEnabled(false);
                        break;
                    case 2:
                        point1.setEnabled(false);
                        point2.setEnabled(true);
                        point3.setEnabled(false);
                        break;
                    case 3:
                        point1.setEnabled(false);
                        point2.setEnabled(false);
                        point3.setEnabled(true);
                        break;
                }
            }
        });
    }

    /**
     * Routes the player's video output to a new Surface wrapping the view's texture, then loops
     * and starts it. The player comes from MediaPlayer.create, which returns it already prepared,
     * so start can be called straight away.
     */
    private void mediaStartPlay(final MediaPlayer mplayer, SurfaceTexture mSurfaceTexture) {
        mplayer.setSurface(new Surface(mSurfaceTexture));
        mplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mplayer.start();
            }
        });
        mplayer.setLooping(true);
        mplayer.start();
    }

    @Override
    protected void onDestroy() {
        // Releases any player still held when the activity goes away, which covers exits other
        // than the button, such as back.
        if (mMediaPlayer1 != null)
            mMediaPlayer1.release();
        if (mMediaPlayer2 != null)
            mMediaPlayer2.release();
        if (mMediaPlayer3 != null)
            mMediaPlayer3.release();
        super.onDestroy();
    }
}
