/*
 * Hosts the player screen: it inflates the layout, styles the title bar and places a
 * FragmentPlayer, built from the launching intent's extras, into the fragment_player container. It
 * also asks to keep the screen on and gives a static date formatter. An orientation listener can
 * switch the requested orientation between portrait and landscape as the device tilts. It tracks
 * the current state in mIsLand, checks the click flags first, and does nothing while
 * lockOrientation is set.
 */
package com.lanlevan.playerui;

import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.module.app.FragmentBase;

import java.text.SimpleDateFormat;

public class ActivityPlayer extends ActivityWithOneActiveFragment {
    public static final String KEY_ERTRA_DATA_PLAYER_SOURCE_INFO = "playerData";
    /**
     * Pattern gives year, month and day joined by dots; one static instance serves every
     * getDateToString call.
     */
    static SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
    FragmentBase fragment;
    private OrientationEventListener mOrientationListener;
    /**
     * True once the listener has treated the device as landscape, so each branch acts only when
     * the state changes.
     */
    private boolean mIsLand = false;
    /**
     * While true, sensor readings only update the flags and never call setRequestedOrientation.
     */
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * When true, onOrientationChanged ignores every reading.
     */
    private boolean lockOrientation = false;

    /**
     * An angle of -1, which the platform sends when the device lies flat, fails every portrait
     * test and so reaches the landscape branch.
     */
    private final void startListener() {
        this.mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (!ActivityPlayer.this.lockOrientation) {
                    // near-upright or upside-down angles count as portrait
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330 || (orientation >= 150 && orientation <= 210)) {
                        if (ActivityPlayer.this.mClick) {
                            // A portrait reading clears the click unless the device was landscape
                            // and mClickLand is false.
                            if (!ActivityPlayer.this.mIsLand || ActivityPlayer.this.mClickLand) {
                                ActivityPlayer.this.mClickPort = true;
                                ActivityPlayer.this.mClick = false;
                                ActivityPlayer.this.mIsLand = false;
                                return;
                            }
                            return;
                        } else if (ActivityPlayer.this.mIsLand) {
                            // 1 is the platform's portrait constant; it is requested only when
                            // leaving landscape, so repeated portrait readings issue no new
                            // request.
                            ActivityPlayer.this.setRequestedOrientation(1);
                            ActivityPlayer.this.mIsLand = false;
                            ActivityPlayer.this.mClick = false;
                            return;
                        } else {
                            return;
                        }
                    }
                    // Any other angle counts as landscape, for example 90 or 270.
                    if (ActivityPlayer.this.mClick) {
                        if (ActivityPlayer.this.mIsLand || ActivityPlayer.this.mClickPort) {
                            ActivityPlayer.this.mClickLand = true;
                            ActivityPlayer.this.mClick = false;
                            ActivityPlayer.this.mIsLand = true;
                        }
                    } else if (!ActivityPlayer.this.mIsLand) {
                        // 0 is the platform's landscape constant; it is requested only once, when
                        // coming from portrait.
                        ActivityPlayer.this.setRequestedOrientation(0);
                        ActivityPlayer.this.mIsLand = true;
                        ActivityPlayer.this.mClick = false;
                    }
                }
            }
        };
        this.mOrientationListener.enable();
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean is_system_status_bar_show) {
        // The third inflate argument is attachToRoot, so the view is attached to container only
        // when is_system_status_bar_show is true.
        return inflater.inflate(R.layout.plauer_ui_activity_player, container, is_system_status_bar_show);
    }

    @Override
    public void initViews() {
        setStatusBarDarkMode(false);
        getBackArrowMenuItem().setImageResource(R.drawable.public_back_white);
        toggleBottomLineVisible(false);
        setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.player_ui_titlebar_background));
        this.fragment = new FragmentPlayer();
        // Passes the activity's own extras to the fragment, so data sent to the activity reaches
        // the player; arguments must be set before the fragment is added.
        this.fragment.setArguments(getIntent().getExtras());
        replaceFragment(this.fragment, R.id.fragment_player);
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    static String getDateToString(long time) {
        // time is in epoch milliseconds and is formatted in the default time zone.
        return sf.format(Long.valueOf(time));
    }
}
