/*
 * Wraps a support DialogFragment behind a chainable builder API: callers set a content view,
 * gravity, size percentages, cancelability and listeners, then call show(). show() adds the nested
 * fragment through a fragment transaction on the FragmentActivity context. The fragment calls back
 * into its owning DTDialog through the dtDialog field. In onActivityCreated it installs the stored
 * view and sizes the window from the stored settings. A view must be set before the fragment
 * reaches onActivityCreated, because that step reads mView without a null check.
 */
package com.player.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DTDialog implements DialogInterface {


    private Context mContext;
    public DTDialogFragment mDialogFragment;
    private View mView;
    private DisplayMetrics mDisplayMetrics;
    private OnDismissListener mOnDismissListener;
    private OnShowListener mOnShowListener;

    private boolean mCancelable = true;
    private int mGravity = Gravity.CENTER;

    /**
     * Zero means no percentage was set, and the width falls back to 0.7 of the reference screen
     * dimension.
     */
    private float mWidthPercentage;


    /**
     * Zero leaves the dialog height at WRAP_CONTENT; any other value is multiplied by the screen
     * height in pixels.
     */
    private float mHeightPercentage;


    public DTDialog(Context context, int themeResId) {
        mContext = context;
        // The back reference lets the fragment read this instance's view, size settings and
        // listeners during its lifecycle callbacks.
        mDialogFragment = new DTDialogFragment();
        mDialogFragment.dtDialog = this;
        // The display metrics are read once here and later used to turn the percentages into pixel
        // sizes.
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public DTDialog(Context context) {
        mContext = context;
        mDialogFragment = new DTDialogFragment();
        mDialogFragment.dtDialog = this;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mDialogFragment != null) {

        }
    }

    public Dialog getDialog() {
        return mDialogFragment.getDialog();
    }

    public Context getContext() {
        return mContext;
    }

    public DTDialog setView(View view) {
        mView = view;
        return this;
    }

    public DTDialog setView(int layoutId) {
        mView = View.inflate(mContext, layoutId, null);
        return this;
    }

    public View getView() {
        return mView;
    }

    /**
     * The value is forwarded to the fragment, so DialogFragment itself decides whether back
     * presses and outside touches cancel the dialog.
     */
    public DTDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        mDialogFragment.setCancelable(cancelable);
        return this;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public DTDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public DTDialog setWidthPercentage(float percentage) {
        this.mWidthPercentage = percentage;
        return this;
    }

    public DTDialog setHeightPercentage(float percentage) {
        this.mHeightPercentage = percentage;
        return this;
    }

    /**
     * Nothing happens unless the context is a FragmentActivity that is not finishing.
     * commitAllowingStateLoss avoids an exception when the activity state is already saved, but
     * the add can then be lost on restore.
     */
    public void show() {

        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = manager.beginTransaction();
                mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (!activity.isFinishing()) {
                    mFragmentTransaction.add(mDialogFragment, "dialog_event");
                    mFragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used. Returns
     * null when no view has been set.
     */
    public <T> T findViewById(int viewId) {
        return mView == null ? null : (T) mView.findViewById(viewId);
    }

    public boolean isShowing() {
        return mDialogFragment.isVisible();
    }

    @Override
    public void dismiss() {
        mDialogFragment.dismiss();
    }

    /**
     * Cancel takes the same path as dismiss, so only the dismiss listener is notified.
     */
    @Override
    public void cancel() {
        mDialogFragment.dismiss();
    }

    public DTDialog setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }


    public static class DTDialogFragment extends DialogFragment {
        DTDialog dtDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the framework has no dtDialog, because the reference is not
            // saved. It then removes itself instead of showing an empty dialog.
            if (dtDialog == null) {
                setShowsDialog(false);
                dismiss();
                return;
            }
            dtDialog.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            if (dtDialog == null) {
                super.onActivityCreated(savedInstanceState);
                return;
            }
            Dialog dialog = getDialog();
            // A view can have only one parent, so a view left attached from an earlier show is
            // detached before it is set as content again.
            if (dtDialog.mView.getParent() != null) {
                ((ViewGroup) dtDialog.mView.getParent()).removeView(dtDialog.mView);
            }
            dialog.setContentView(dtDialog.mView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = dtDialog.mGravity;
            int orientation = getActivity().getResources().getConfiguration().orientation;
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            // In landscape the width is based on heightPixels, the shorter side. For a 1920x1080
            // landscape screen the default width is 0.7 × 1080 = 756 px.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = dtDialog.mWidthPercentage == 0f ? (int) (dtDialog.mDisplayMetrics.heightPixels * 0.7) : (int) (dtDialog.mDisplayMetrics.heightPixels * dtDialog.mWidthPercentage);
            } else {
                width = dtDialog.mWidthPercentage == 0f ? (int) (dtDialog.mDisplayMetrics.widthPixels * 0.7) : (int) (dtDialog.mDisplayMetrics.widthPixels * dtDialog.mWidthPercentage);
            }
            // For example, a height percentage of 0.5 on a 1080 px tall screen gives 540 px.
            if (dtDialog.mHeightPercentage != 0f) {
                height = (int) (dtDialog.mDisplayMetrics.heightPixels * dtDialog.mHeightPercentage);
            }

            params.width = width;
            params.height = height;
            window.setAttributes(params);

            // The superclass call comes after the window is configured, so it works on the already
            // sized dialog.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The listener receives the DTDialog wrapper, not the underlying Dialog.
            super.onDismiss(dialog);
            if (dtDialog.mOnDismissListener != null) {
                dtDialog.mOnDismissListener.onDismiss(dtDialog);
            }
        }

        @Override
        public void onStart() {
            // onStart runs on every restart of the fragment, so the show listener can fire more
            // than once, for example after returning from the background.
            super.onStart();
            if (dtDialog.mOnShowListener != null) {
                dtDialog.mOnShowListener.onShow(dtDialog);
            }
        }
    }

    public DTDialog setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
        return this;
    }


}
