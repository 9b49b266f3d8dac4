/*
 * A progress dialog for uploads that shows a donut-style percentage ring, a title, a message and
 * up to three buttons. The constructor inflates the layout once and keeps references to its views.
 * The setters then change those views and return the dialog so calls can be chained. The button
 * row only appears once a button text or a non-null click listener is set. Each call to show
 * resets the ring to zero before the dialog is displayed.
 */
package com.lanlevan.shareui.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.shareui.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * Extends DTDialog and hands it the inflated view through setView, so the base dialog is what
 * actually displays it.
 */
public class DTProgressDialogUpload extends DTDialog {
    private static final String TAG = "DTProgressDialogUpload";

    private Button bt_ok;
    private Button bt_cancel;
    private Button bt_center;
    private TextView tv_title;
    private DonutProgress donutProgress;
    private TextView tv_message;
    private LinearLayout ll_choose_list;

    public DTProgressDialogUpload(Context context) {
        super(context);
        // Inflated with no parent, so the root's layout params are not applied here; the base
        // dialog takes the view as its content.
        View view = View.inflate(context, R.layout.dtprogress_dialog_tip, (ViewGroup) null);
        tv_title = (TextView) ViewUtil.findViewById(view, R.id.title);
        tv_message = (TextView) ViewUtil.findViewById(view, R.id.message);
        bt_ok = (Button) ViewUtil.findViewById(view, R.id.bt_ok);
        // The OK button starts hidden, and only setPositiveText or a non-null positive listener
        // makes it visible. Cancel and center keep the visibility the layout gives them until they
        // are configured.
        bt_ok.setVisibility(View.GONE);
        bt_cancel = (Button) ViewUtil.findViewById(view, R.id.bt_cancel);
        bt_center = (Button) ViewUtil.findViewById(view, R.id.bt_center);
        donutProgress = (DonutProgress) ViewUtil.findViewById(view, R.id.tv_progress);
        ll_choose_list = (LinearLayout) ViewUtil.findViewById(view, R.id.ll_choose_list);

        setView(view);
    }

    /**
     * Resetting the ring before super.show means a reused dialog never flashes the last upload's
     * percentage.
     */
    @Override
    public void show() {
        //重新开始上传清空进度
        donutProgress.setProgress(0);
        super.show();
    }

    public TextView getMessageTextView() {
        return tv_message;
    }

    /**
     * The value goes straight to DonutProgress, so it is read against the ring's configured
     * maximum.
     */
    public DTProgressDialogUpload setProgress(int progress) {
        donutProgress.setProgress(progress);
        return this;
    }

    public DTProgressDialogUpload setTitle(String title) {
        // A null or empty title leaves the previous title and its visibility as they were and only
        // logs. It never clears or hides the title.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            LogUtil.i(TAG, "title  is  null  !!");
        }
        return this;
    }

    public DTProgressDialogUpload updataMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public DTProgressDialogUpload updataMessage(@StringRes int resId) {
        tv_message.setText(resId);
        return this;
    }

    public DTProgressDialogUpload setMessageColor(@ColorInt int color) {
        tv_message.setTextColor(color);
        return this;
    }

    public DTProgressDialogUpload setPositiveText(@StringRes int resId) {
        // Setting the text alone is enough to reveal the button row and the OK button; no listener
        // is required for them to appear.
        ll_choose_list.setVisibility(View.VISIBLE);
        bt_ok.setVisibility(View.VISIBLE);
        bt_ok.setText(resId);
        return this;
    }

    public DTProgressDialogUpload setNegativeText(@StringRes int resId) {
        // This reveals the row but does not change bt_cancel's own visibility, unlike the positive
        // and center setters.
        ll_choose_list.setVisibility(View.VISIBLE);
        bt_cancel.setText(resId);
        return this;
    }

    public DTProgressDialogUpload setCenterText(@StringRes int resId) {
        bt_center.setVisibility(View.VISIBLE);
        bt_center.setText(resId);
        return this;
    }


    public DTProgressDialogUpload setOnPositiveClickListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing an existing one, so these setters can
        // show buttons but never hide them.
        if (listener != null) {
            ll_choose_list.setVisibility(View.VISIBLE);
            bt_ok.setVisibility(View.VISIBLE);
            bt_ok.setOnClickListener(listener);
        }
        return this;
    }

    public DTProgressDialogUpload setOnNegativeClickListener(View.OnClickListener listener) {
        if (listener != null) {
            ll_choose_list.setVisibility(View.VISIBLE);
            bt_cancel.setOnClickListener(listener);
        }
        return this;
    }

    public DTProgressDialogUpload setOnCenterClickListener(View.OnClickListener listener) {
        if (listener != null) {
            bt_center.setVisibility(View.VISIBLE);
            bt_center.setOnClickListener(listener);
        }
        return this;
    }

}
