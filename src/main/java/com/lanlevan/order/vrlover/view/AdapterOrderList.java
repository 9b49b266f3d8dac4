/*
 * Binds each row of an order list to an Order item. The base adapter supplies the item for each
 * position, and getItemLayoutId names the row layout. onBindViewHolder writes the order's number,
 * state, price, creation time, package name and cover image into that row's views, using
 * formatting and image-loading helpers inherited from AdapterBase.
 */
package com.lanlevan.order.vrlover.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.module.ui.adapter.AdapterBase;
import com.lanlevan.module.ui.adapter.ViewHolderBase;
import com.lanlevan.order.module.Order;
import com.lanlevan.order.vrlover.R;

public class AdapterOrderList extends AdapterBase<Order,ViewHolderBase> {
    @Override
    public int getItemLayoutId() {
        return R.layout.order_layout_item_list;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        // The base binding runs first, and this row's fields are set after it.
        super.onBindViewHolder(holder,position);
        Order order = getItemAt(position);
        // For a null item no view is set, so a recycled row keeps the text and image it already
        // shows.
        if( order != null ){
            TextView tv_orderNumber = (TextView) holder.findViewById(R.id.tv_orderNumber);
            // The order id and the price are turned into strings before they are placed into their
            // format resources.
            tv_orderNumber.setText(formatString(R.string.order_vrlover_number_format,String.valueOf(order.getOrderid())));

            TextView tv_orderState = (TextView) holder.findViewById(R.id.tv_orderState);
            tv_orderState.setText(order.getOrderStateTextInApp());

            TextView tv_orderPrice = (TextView) holder.findViewById(R.id.tv_price);
            tv_orderPrice.setText(formatString(R.string.order_vrlover_price_format,String.valueOf(order.getPrice())));

            TextView tv_orderTime = (TextView) holder.findViewById(R.id.tv_productTime);
            tv_orderTime.setText(order.getCreatetime());

            TextView tv_orderName = (TextView) holder.findViewById(R.id.tv_productName);
            tv_orderName.setText(order.getPackagename());

            ImageView thumbImageView = (ImageView) holder.findViewById(R.id.thumbImageView);
            loadImage(order.getPackagecoverimg(),R.mipmap.public_detu_logo_empty_2,thumbImageView);
        }
    }
}
