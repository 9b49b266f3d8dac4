/*
 * Binds FileInfo rows in the order works list: title, a yyyy-MM-dd date from the item time, a
 * thumbnail with a placeholder, and a type icon chosen from picMode. Item storage, the row layout
 * lookup and click forwarding come from AdapterBase.
 */
package com.lanlevan.order.vrlover.view;

import android.widget.ImageView;

import com.lanlevan.module.libs.DateUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.ui.adapter.AdapterBase;
import com.lanlevan.module.ui.adapter.ViewHolderBase;
import com.lanlevan.order.vrlover.R;

/**
 * 订单作品列表（两列）
 */
public class AdapterOrderPanoDataList<T extends FileInfo> extends AdapterBase<T, ViewHolderBase> {

    @Override
    public int getItemLayoutId() {
        return R.layout.order_layout_item_pano;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        // Calling super first keeps the row click forwarding from AdapterBase.
        super.onBindViewHolder(viewHolder, position);

        T item = getItemAt(position);
        viewHolder.setText(R.id.tv_title2, item.getTitle());
        viewHolder.setText(R.id.tv_time, DateUtil.getDateToString(item.getTime(), "yyyy-MM-dd"));

        ImageView iv = viewHolder.findViewById(R.id.iv_img);
        loadImage(item.getThumburl(), R.mipmap.public_detu_logo_empty_2, iv);

        // picMode 3 shows the picture icon, 6 the video icon and 7 the pano icon; any other value
        // leaves iv_type as it is.
        int picMode = item.getPicMode();
        if (picMode == 3) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.pano_edite_type_picture);
        } else if (picMode == 6) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.pano_edite_type_video);
        } else if (picMode == 7) {
            viewHolder.setImageResource(R.id.iv_type, R.mipmap.pano_edite_type_pano);
        }
    }
}
