/*
 * Holds the thumbnail and title views of a scene row, looked up once when the holder is created so
 * that binding does not repeat findViewById.
 */
package com.lanlevan.playerui.pano;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.playerui.R;

/**
 * 场景列表项: 缩略图与标题
 */
public class ViewHolderPanoItem extends RecyclerView.ViewHolder {

    public ImageView ivThumb;
    public TextView tvTitle;

    public ViewHolderPanoItem(View itemView) {
        super(itemView);
        ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
