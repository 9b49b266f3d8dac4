/*
 * Shows a centered progress dialog with a title, a percentage label, a progress bar and a cancel
 * image. The setters return this for chaining; tapping the cancel image notifies an optional
 * listener and then dismisses the dialog.
 */
package com.lanlevan.shareui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlevan.module.dialog.DTDialog;

/**
 * 分享处理进度对话框
 */
public class DialogShareProgress extends DTDialog {


    ImageView cancel;
    TextView tvTitle;
    TextView tvProgress;
    ProgressBar progressBar;
    /**
     * Null means the cancel image only dismisses.
     */
    private OnCancelListener cancelListener = null;

    public DialogShareProgress(Context context) {
        super(context);
        //init view
        setGravity(Gravity.CENTER);
        setView(R.layout.share_ui_dialog_progress);
        setCancelable(false);

        cancel = (ImageView) this.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss.
                if (cancelListener != null)
                    cancelListener.OnCancel();
                dismiss();
            }
        });


        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvProgress = (TextView) this.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
    }

    public DialogShareProgress setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public DialogShareProgress setTitle(@StringRes int id) {
        tvTitle.setText(id);
        return this;
    }

    /**
     * No range check is made here: the label shows the raw value with a percent sign, for example
     * 45 gives "45%", and the same value goes to the bar.
     */
    public DialogShareProgress setProgress(int cent) {
        tvProgress.setText(cent + "%");
        progressBar.setProgress(cent);
        return this;
    }
    public interface OnCancelListener {
        void OnCancel();
    }

    public DialogShareProgress setOnXCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
