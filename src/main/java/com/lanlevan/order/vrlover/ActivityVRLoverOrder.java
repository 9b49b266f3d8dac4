/*
 * Shows the signed-in customer's orders at the route /order/list. initViews sets up the
 * empty-state text and the list, then starts loadNetData, which either fills the adapter or shows
 * the empty text. Tapping a row opens ActivityVRLoverOrderItem with that Order. When that screen
 * returns RESULT_OK with an Order, the row is switched to status 5 locally rather than being
 * reloaded.
 */
package com.lanlevan.order.vrlover;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.ui.adapter.AdapterItemClickListener;
import com.lanlevan.order.module.Order;
import com.lanlevan.order.net.NetOrder;
import com.lanlevan.order.vrlover.view.AdapterOrderList;

import java.util.ArrayList;

@Route(path = "/order/list")
public class ActivityVRLoverOrder extends ActivityWithTitleBar implements AdapterItemClickListener {
    /**
     * Tags the detail-screen launch so onActivityResult handles only its own result.
     */
    private static final int REQUEST_CODE_ORDER_INFO = 100;
    RecyclerView recyclerView;
    AdapterOrderList orderListAdapter;
    TextView tv_empty;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.order_activity_vrlover_list, container, attachToRoot);
    }

    @Override
    public void initViews() {
        this.setTitle(R.string.order_vrlover_activity_manager_title);
        tv_empty = (TextView) this.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        tv_empty.setText(R.string.order_vrlover_activity_manager_empty);
        // The cast requires the parent layout to supply margin parameters. For a 1920-pixel-tall
        // screen the top margin becomes 1920/5 = 384 pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_empty.getLayoutParams();
        layoutParams.topMargin = DTUtils.getScreenHeight(this.getContext())/5;

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        orderListAdapter = new AdapterOrderList();
        orderListAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(orderListAdapter);

        // Runs after the adapter is attached, so the callback always has an adapter to insert
        // into.
        loadNetData();
    }

    public void loadNetData(){
        // Both the success and the failure branch hide this progress indicator.
        this.showProgress("");
        NetOrder.getListByCustomer(NetIdentity.getUserId(), new JsonToDataListener<Order>() {
            @Override
            public void onSuccess(int i, String s, NetData<Order> netData) {
                hideProgress();
                ArrayList<Order> orders = netData.getData();
                // A null or empty list shows the empty text. Otherwise the rows are added and the
                // text stays hidden.
                if(orders != null && orders.size()>0){
                    orderListAdapter.itemInserted(orders);
                    tv_empty.setVisibility(View.GONE);
                }else{
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                super.onFailure(i, throwable);
                hideProgress();
                // The failure message appears as a toast and also replaces the empty-state text
                // set in initViews.
                toast(throwable.getMessage());
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText(throwable.getMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder, View itemView) {
        Intent intent = new Intent(this,ActivityVRLoverOrderItem.class);
        // Order is Parcelable, so it travels under the "data" key, and the detail screen gets a
        // copy rather than the list's object.
        intent.putExtra("data",orderListAdapter.getItemAt(position));
        startActivityForResult(intent,REQUEST_CODE_ORDER_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ORDER_INFO && resultCode == RESULT_OK){
            // Expects the detail screen to put the Order back under the same "data" key.
            Order order = (Order) data.getParcelableExtra("data");
            if(order != null){
                // Sets both the code and its matching label, because setOrdertype alone would
                // leave the old name on screen. The object is a parcel copy, so the adapter is
                // told to update the row.
                order.setOrdertype(5);
                order.setOrdertypename(getString(R.string.order_vrlover_order_state_5));
                orderListAdapter.itemUpdate(order);
            }
        }
    }
}
