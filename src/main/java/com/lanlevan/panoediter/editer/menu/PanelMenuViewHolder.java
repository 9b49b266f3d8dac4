/*
 * Holds the views of one menu row, looked up once by id so onBindViewHolder can reuse them.
 */
package com.lanlevan.panoediter.editer.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.panoediter.R;

public class PanelMenuViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemPanelLayout;
    public ImageView imageViewThumb;
    public TextView textViewDesc;

    public PanelMenuViewHolder(View itemView) {
        super(itemView);
        itemPanelLayout = (RelativeLayout) itemView.findViewById(R.id.itemView);
        imageViewThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        textViewDesc = (TextView) itemView.findViewById(R.id.itemDescTv);
    }

    /**
     * The context comes from the view with id R.id.itemView, so the row layout must contain that
     * id.
     */
    public Context getContext() {
        return itemPanelLayout.getContext();
    }
}
