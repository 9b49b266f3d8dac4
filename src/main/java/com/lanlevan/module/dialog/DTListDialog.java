/*
 * Single-choice list dialog that inflates its own layout in the constructor and rebuilds the item
 * rows on each setItems call; each row reports its index to the listener.
 */
package com.lanlevan.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.R;

/**
 * 列表选择对话框: 每项一行, 点击回调所选位置
 */
public class DTListDialog extends DTDialog {

    private LinearLayout ll_items;

    public DTListDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dtdialog_list, (ViewGroup) null);
        ll_items = (LinearLayout) view.findViewById(R.id.ll_items);
        setView(view);
    }

    public DTListDialog setItems(String[] items, final OnItemClickListener listener) {
        // Earlier rows are removed first, so repeated calls replace the list rather than append to
        // it.
        ll_items.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.length; i++) {
            TextView itemView = (TextView) inflater.inflate(R.layout.dtdialog_list_item, ll_items, false);
            itemView.setText(items[i]);
            // Copied to a final local so each click reports its own row; for example, the third
            // row reports 2.
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking only calls the listener and does not close the dialog, so the
                    // listener must dismiss it; with a null listener, clicks do nothing.
                    if (listener != null) {
                        listener.onItemClick(DTListDialog.this, v, position);
                    }
                }
            });
            ll_items.addView(itemView);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(DTListDialog dialog, View itemView, int position);
    }
}
