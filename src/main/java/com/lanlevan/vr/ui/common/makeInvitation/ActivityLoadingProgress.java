/*
 * Shows a waiting screen with a looping bell frame animation until an
 * EVENT_DISMISS_INVITATION_LOADING broadcast closes it. initViews registers for that action, and
 * onReceiveBroadcast finishes on a match. The cancel item and back press both call
 * XTUpload.getInstance(...).delete(0L) before finishing, while the broadcast path finishes without
 * that call.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.makeInvitation.xtupload.XTUpload;

/**
 * 喜帖加载页，播放铃铛动画
 */

public class ActivityLoadingProgress extends ActivityWithTitleBar {

    ImageView load_img;
    private AnimationDrawable animationDrawable = null;
    /**
     * Broadcast action that makes this screen finish once it has been registered in initViews.
     */
    public static final String EVENT_DISMISS_INVITATION_LOADING = "hide_progress_loding_invitation";

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.ring_bell_loading, container, attachToRoot);
    }

    @Override
    public void initViews() {
        registerBroadcastReceiver(new String[]{EVENT_DISMISS_INVITATION_LOADING});
        load_img = (ImageView) findViewById(R.id.ring_loading);
        load_img.setBackgroundResource(R.drawable.ring_bell_animation);
        // The cast holds only because the previous line set an animation drawable as background;
        // another drawable type would throw ClassCastException.
        animationDrawable = (AnimationDrawable) load_img.getBackground();
        animationDrawable.start();

        // A transparent status bar and title line let the title bar blend with the animation
        // screen.
        setImmerseStatusBarBackgroundColor(getTrueColor(android.R.color.transparent));
        setTitleBottomLineBackground(android.R.color.transparent);
        getRightMemuItem().setVisibility(View.VISIBLE);
        getRightMemuItem().setText("取消");
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setTextColor(getTrueColor(android.R.color.darker_gray));
        getRightMemuItem().setTextBackgroundResource(R.drawable.background_big_round_ffffff);
        // With the back arrow hidden, only the cancel item, the hardware back key or the broadcast
        // can leave this screen.
        getBackArrowMenuItem().setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams()).rightMargin = getContext().
                getResources().getDimensionPixelSize(R.dimen.title_bar_right_margin);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same cleanup as the cancel item, so both user exits leave XTUpload in the same state.
        XTUpload.getInstance(getContext()).delete(0L);
        finish();
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);
        XTUpload.getInstance(getContext()).delete(0L);
        finish();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // Other actions and a null intent are ignored and keep the screen open.
        if (intent != null) {
            if (EVENT_DISMISS_INVITATION_LOADING.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
