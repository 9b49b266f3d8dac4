/*
 * Wraps the player module's dialog, styling its fragment without a title and intercepting its show
 * event. The constructors install one internal show listener that applies the outside-touch flag,
 * the window animation and the content enter animation, then forwards to any listener set later.
 * show(int, int) records the enter and exit animations before showing. dismiss plays the exit
 * animation on the content view and dismisses only when it ends.
 */
package com.lanlevan.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.AnimRes;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 模块对话框: 即播放器模块的 com.player.util.DTDialog, 加上主题/动画与点击外部取消
 */
public class DTDialog extends com.player.util.DTDialog {

    /**
     * Kept so the flag can be applied at show time, because the dialog may not exist yet when the
     * setter is called.
     */
    private boolean mCanceledOnTouchOutside;
    private int mAnimStyle;
    private int mEnterAnim;
    private int mExitAnim;
    /**
     * The caller's listener; the overridden setOnShowListener stores it here instead of replacing
     * the internal listener.
     */
    private OnShowListener mShowListener;

    public DTDialog(Context context) {
        super(context);
        init(0);
    }

    public DTDialog(Context context, int themeResId, int animStyle) {
        super(context, themeResId);
        mAnimStyle = animStyle;
        init(themeResId);
    }

    private void init(int themeResId) {
        // A themeResId of 0 from the one-argument constructor lets the fragment pick its default
        // theme for the style.
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, themeResId);
        // Calls super directly because this class's own setOnShowListener only stores the
        // listener.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                    if (mAnimStyle != 0 && dialog.getWindow() != null) {
                        dialog.getWindow().setWindowAnimations(mAnimStyle);
                    }
                }
                if (mEnterAnim != 0 && getView() != null) {
                    getView().startAnimation(AnimationUtils.loadAnimation(getContext(), mEnterAnim));
                }
                if (mShowListener != null) {
                    mShowListener.onShow(dialogInterface);
                }
            }
        });
    }

    @Override
    public com.player.util.DTDialog setOnShowListener(OnShowListener onShowListener) {
        // Only one caller listener is kept, so a second call replaces the first; the internal
        // listener still runs before it.
        mShowListener = onShowListener;
        return this;
    }

    public DTDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /**
     * 显示, 无进入/退出动画 (子类覆盖 show(int, int) 时也经过它)
     */
    @Override
    public void show() {
        // Passing 0 clears any animations left from an earlier show(int, int).
        show(0, 0);
    }

    /**
     * 显示, 内容视图以 enterAnim 进入, 关闭时以 exitAnim 退出
     */
    public void show(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
        super.show();
    }

    @Override
    public void dismiss() {
        View view = getView();
        // With no exit animation, no view, or a dialog that is not showing, dismissal is
        // immediate.
        if (mExitAnim == 0 || view == null || getDialog() == null || !getDialog().isShowing()) {
            super.dismiss();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), mExitAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog stays visible until the exit animation has finished.
                DTDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
