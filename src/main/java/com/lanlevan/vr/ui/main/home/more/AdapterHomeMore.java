/*
 * Binds each play item to a row with a thumbnail, title, date and a type badge chosen from the
 * item's pic mode. The thumbnail is sized once per holder when it is created, and the content is
 * filled on every bind.
 */
package com.lanlevan.vr.ui.main.home.more;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.DateUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.ui.adapter.AdapterBase;
import com.lanlevan.module.ui.adapter.ViewHolderBase;
import com.lanlevan.vr.R;

public class AdapterHomeMore extends AdapterBase<PlaySourceInfo, ViewHolderBase> {
    int imageWidth;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_plane;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderBase viewHolder = super.onCreateViewHolder(parent, viewType);

        Context context = parent.getContext();
        // Worked example: a 1080px screen at density 3 leaves 45px on each side, so the image is
        // 990px wide and 495px high, a 2:1 ratio. imageWidth is overwritten on each holder
        // creation.
        imageWidth = DTUtils.getScreenWidth(context) - DTUtils.dpToPxInt(context, 15) * 2;//两边留出空白
        int imageHeight = (int) (imageWidth / 2);
        ImageView iv = viewHolder.findViewById(R.id.iv_img);
        iv.getLayoutParams().height = imageHeight;
        iv.getLayoutParams().width = imageWidth;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        PlaySourceInfo item = getItemAt(position);
        viewHolder.setText(R.id.tv_title2, item.getTitle());
        viewHolder.setText(R.id.tv_time, DateUtil.getDateToString(item.getTime(), "yyyy-MM-dd"));

        ImageView iv = viewHolder.findViewById(R.id.iv_img);
        loadImage(item.getThumburl(), R.mipmap.public_detu_logo_empty_1, iv);

        // Badge mapping: 3 gives the picture badge, 6 and -1 give the video badge, and 7 gives the
        // pano badge. Any other value sets no badge, so the view keeps whatever image it already
        // had.
        int picMode = item.getPicMode();
        if (picMode == 3) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.type_more_pic);
        } else if (picMode == 6) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.type_more_video);
        } else if (picMode == 7) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.type_more_pano);
        } else if (picMode == -1) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.type_more_video);
        }
    }
}
