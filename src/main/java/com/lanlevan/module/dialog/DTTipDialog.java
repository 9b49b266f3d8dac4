/*
 * Tip dialog built from one inflated layout holding a title, a message and up to three buttons;
 * each setter changes one view and returns the dialog for chaining. Any setter that touches the OK
 * or Cancel button makes that whole row visible. The centre button appears only when it gets a
 * listener, so which buttons show depends on which setters were called.
 */
package com.lanlevan.module.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.ViewUtil;

/**
 * 提示对话框: 标题、消息与确定/取消/中间按钮 (与 shareui 的 DTProgressDialogUpload 同一套接口, 无进度)
 */
public class DTTipDialog extends DTDialog {
    private static final String TAG = "DTTipDialog";

    private Button bt_ok;
    private Button bt_cancel;
    private Button bt_center;
    private TextView tv_title;
    private TextView tv_message;
    private LinearLayout ll_choose_list;

    public DTTipDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dtdialog_tip, (ViewGroup) null);
        tv_title = ViewUtil.findViewById(view, R.id.title);
        tv_message = ViewUtil.findViewById(view, R.id.message);
        bt_ok = ViewUtil.findViewById(view, R.id.bt_ok);
        bt_cancel = ViewUtil.findViewById(view, R.id.bt_cancel);
        bt_center = ViewUtil.findViewById(view, R.id.bt_center);
        ll_choose_list = ViewUtil.findViewById(view, R.id.ll_choose_list);

        setView(view);
    }

    /**
     * Returns the same view the dialog displays, so changes to it appear directly.
     */
    public TextView getMessageTextView() {
        return tv_message;
    }

    public DTTipDialog setTitle(String title) {
        // An empty or null title leaves the title view as the layout set it and only logs.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            LogUtil.i(TAG, "title  is  null  !!");
        }
        return this;
    }

    public DTTipDialog updataMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public DTTipDialog updataMessage(@StringRes int resId) {
        tv_message.setText(resId);
        return this;
    }

    public DTTipDialog setPositiveText(@StringRes int resId) {
        // Setting either text shows the whole OK/Cancel row, including the other button with its
        // layout text.
        ll_choose_list.setVisibility(View.VISIBLE);
        bt_ok.setText(resId);
        return this;
    }

    public DTTipDialog setNegativeText(@StringRes int resId) {
        ll_choose_list.setVisibility(View.VISIBLE);
        bt_cancel.setText(resId);
        return this;
    }

    public DTTipDialog setOnPositiveClickListener(View.OnClickListener listener) {
        // A null listener leaves both the row's visibility and the existing click handler
        // unchanged.
        if (listener != null) {
            ll_choose_list.setVisibility(View.VISIBLE);
            bt_ok.setOnClickListener(listener);
        }
        return this;
    }

    public DTTipDialog setOnNegativeClickListener(View.OnClickListener listener) {
        if (listener != null) {
            ll_choose_list.setVisibility(View.VISIBLE);
            bt_cancel.setOnClickListener(listener);
        }
        return this;
    }

    public DTTipDialog setOnCenterClickListener(View.OnClickListener listener) {
        if (listener != null) {
            // The centre button becomes visible only here, after a non-null listener; no setter
            // changes its text.
            bt_center.setVisibility(View.VISIBLE);
            bt_center.setOnClickListener(listener);
        }
        return this;
    }
}
