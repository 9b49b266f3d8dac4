/*
 * Dialog showing the drag-tip layout; it closes on a tap on its content or outside it.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.vr.R;

/**
 * 播放器首次播放时的"拖动查看全景"提示, 点击任意处关闭
 */
public class DTPlayerDragTip extends DTDialog {

    public DTPlayerDragTip(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_player_drag_tip, null);
        // The whole inflated view takes the click, so a tap anywhere on the tip dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setView(view);
        setCanceledOnTouchOutside(true);
    }
}
