/*
 * Plays one media item in a player fragment and shows an info panel beneath it, chosen by where
 * the item came from. initViews installs the fragment with the launch extras, builds the panel
 * through initViewDatas and starts a sensor listener that switches the screen between portrait and
 * landscape. The panel is rebuilt on every resume, and on configuration changes once an item has
 * been resolved. Touch down and up events are passed to the fragment. The orientation listener
 * runs until onDestroy disables it and drops it.
 */
package com.lanlevan.vr.ui.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.ui.setting.ActivityCardSetting;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 播放
 */
@Route(path = "/player/play")
public class ActivityPlayer extends ActivityWithOneActiveFragment implements View.OnClickListener {

    private static final String TAG = "ActivityPlayer";

    @BindView(R.id.fl_playerBottomContainer)
    FrameLayout playerBottomContainer;
    public static final String KEY_ERTRA_DATA_PLAYER_SOURCE_INFO = "playerData";

    FragmentBasePlayer fragment;

     int position;
     /**
      * Item shown in the bottom panel. initViewDatas only overwrites it when a lookup succeeds, so
      * a failed lookup keeps the previous item.
      */
     PlaySourceInfo playSourceInfo;

    private OrientationEventListener mOrientationListener;
    /**
     * Orientation the listener last requested or accepted; it stops the same rotation being
     * requested again on every sensor event.
     */
    private boolean mIsLand = false;

    /**
     * While true, a reading in either range only updates these flags and clears mClick, without
     * calling setRequestedOrientation.
     */
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    /**
     * While true, onOrientationChanged returns at once and the requested orientation stays as it
     * is.
     */
    private boolean lockOrientation = false;

    public void lockOrientation() {
        lockOrientation = true;
    }

    public void unLockOrientation() {
        lockOrientation = false;
    }

    /**
     * Creates and enables a new listener on each call; initViews calls it once.
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            public void onOrientationChanged(int orientation) {
                //手动加锁后，不进行方向探测
                if (lockOrientation == true) {
                    return;
                }

                // && binds tighter than ||, so this means 0..30 or 330 and above, within 30
                // degrees of upright. Reading 350 lands here and 270 lands in the landscape range.
                // Readings such as 180 or 100 match neither range and are ignored, as is -1, which
                // the listener reports when the device lies flat.
                if ((orientation >= 0) && (orientation <= 30) || (orientation >= 330)) {
                    if (mClick) {
                        // Accepts portrait if the last state was not landscape or mClickLand is
                        // set, then resets the flags.
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Only rotates if the state differs, so steady portrait readings cause no
                        // repeated requests.
                        if (mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                } else if (orientation >= 230 && orientation <= 310) {
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        // Mirrors the portrait branch: rotates only on the change from portrait to
                        // landscape.
                        if (!mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }

            }
        };
        // Sensor callbacks start arriving only after enable.
        mOrientationListener.enable();
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_player, container, attachToRoot);
    }

    @Override
    public void initViews() {

        setStatusBarDarkMode(false);
        getBackArrowMenuItem().setImageResource(R.drawable.public_back_white);
        getRightMemuItem().setImageResource(R.mipmap.menu_more);
        getRightMemuItem().setText(R.string.start_more);
        toggleBottomLineVisible(false);
        setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.title_bar_top_background));

        fragment = new FragmentBasePlayer();
        // The fragment receives the same extras the activity was launched with.
        fragment.setArguments(getIntent().getExtras());
        int i = R.id.fragment_player;
        replaceFragment(fragment, i);

        initViewDatas();

        startListener();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //按下和抬起时通知播放器
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment != null && fragment.isAdded()) {
            fragment.windowTouched(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && fragment != null && fragment.isAdded()) {
            fragment.windowTouched(false);
        }

        // The event still goes through normal dispatch whatever the fragment does with it.
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSetCard:
                startActivity(new Intent(getContext(), ActivityCardSetting.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initViewDatas();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skips the rebuild until an item has been resolved at least once.
        if (playSourceInfo != null) {
            initViewDatas();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only logs; the listener stays enabled while the activity is stopped.
        LogUtil.e(TAG, "onStop()-->mOrientationListener.disable()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to DTShareAPI.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy()-->mOrientationListener.disable()");
        // Null check and reset let a second call, or a call before initViews, do nothing.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    private void initViewDatas() {
        // getInt returns 0 when the key is missing, so the first item is used.
        int position = getIntent().getExtras().getInt("player_position");
        Object extra_data = getIntent().getExtras().get("extra_data");
        if (extra_data != null) {
            // A List extra is indexed by position, and a single PlaySourceInfo is used directly.
            // Any other type leaves playSourceInfo unchanged.
            if (extra_data instanceof List) {
                List<PlaySourceInfo> dataList = (List) extra_data;
                if (dataList != null) {
                    playSourceInfo = dataList.get(position);
                }
            } else if (extra_data instanceof PlaySourceInfo) {
                playSourceInfo = (PlaySourceInfo) extra_data;
            }
        } else {

            // Without extra_data the shared list manager supplies the items. Here the position is
            // range-checked: with 3 items, position 3 keeps the previous item.
            List<PlaySourceInfo> dataList = PlayerPlayDataListManager.getInstance().getPlayerPlayData();
            if (dataList != null && position >= 0 && position < dataList.size()) {
                playSourceInfo = dataList.get(position);
            }

        }

        // Clears the old panel so repeated calls from onResume and onConfigurationChanged do not
        // stack views.
        playerBottomContainer.removeAllViews();
        // A Local item shows the business card, or a prompt to set one if none exists. A Net item
        // shows its metadata. Any other source, or no item, leaves the panel empty.
        if (playSourceInfo != null && playSourceInfo.getSource() == PlayerData.DataSource.Local) {
            CardManager.Card card = CardManager.getInstance().getCard();
            if (card == null || card.isEmpty()) {
                View inflate = View.inflate(getContext(), R.layout.layout_to_set_card, null);
                playerBottomContainer.addView(inflate);
                // findViewById searches the whole window, so it finds the button inside the view
                // just added. The early return skips the card fields.
                findViewById(R.id.btnSetCard).setOnClickListener(this);
                return;
            }

            View inflate = View.inflate(getContext(), R.layout.layout_player_idcard, null);
            playerBottomContainer.addView(inflate);

            ImageView ivHead;
            ivHead = (ImageView) findViewById(R.id.iv_head);
            // Glide.with(this) ties the image load to this activity's lifecycle.
            Glide.with(this).load(card.getIcon()).into(ivHead);
            ((TextView) findViewById(R.id.tv_title)).setText(card.getCompanyName());
            ((TextView) findViewById(R.id.tv_name)).setText(card.getName());
            ((TextView) findViewById(R.id.tv_tel)).setText(card.getPhone());
            ((TextView) findViewById(R.id.tv_address)).setText(card.getCompanyAddress());


        } else if (playSourceInfo != null && playSourceInfo.getSource() == PlayerData.DataSource.Net) {


            // Reuses the tv_title id, so the same lookup works in both layouts.
            View inflate = View.inflate(getContext(), R.layout.layout_player_media_info, null);
            playerBottomContainer.addView(inflate);

            ((TextView) findViewById(R.id.tv_title)).setText(playSourceInfo.getTitle());
            TextView tv_author;
            tv_author = (TextView) findViewById(R.id.tv_author);
            UserInfo authorInfo = playSourceInfo.getAuthorInfo();
            if (authorInfo != null) {
                // The author line stays as the layout defines it when the item has no author.
                tv_author.setText(getString(R.string.wen_) + authorInfo.getNickname());
            }

            ((TextView) findViewById(R.id.tv_time)).setText(getDateToString(playSourceInfo.getTime()));
            ((TextView) findViewById(R.id.tv_desc)).setText(playSourceInfo.getDescription());


        }
    }


    /**
     * One formatter is shared by all instances. The pattern gives four-digit year, two-digit month
     * and day joined by dots, in the default locale and time zone.
     */
    static SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");

    static String getDateToString(long time) {

        // DateFormat.format(Object) treats the boxed long as milliseconds since the epoch.
        return sf.format(time);
    }
}
