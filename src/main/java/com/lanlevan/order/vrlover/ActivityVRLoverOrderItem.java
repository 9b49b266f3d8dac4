/*
 * Shows one order passed in by the launching intent under "data", filling its detail views and,
 * when the order allows it, adding a bottom-bar button that asks for confirmation and then tells
 * the server to mark the order finished. The order's pano ids go to a background task that
 * requests each numeric id's player data over the network. Each result is inserted into a
 * two-column grid as it arrives. Tapping a grid item opens the player route with every loaded item
 * and the tapped position. On back, the order is returned with RESULT_OK only after the server has
 * confirmed it.
 */
package com.lanlevan.order.vrlover;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.NetPlayer;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.ui.adapter.AdapterItemClickListener;
import com.lanlevan.order.module.Order;
import com.lanlevan.order.net.NetOrder;
import com.lanlevan.order.vrlover.view.AdapterOrderPanoDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the confirm button and its own item listener for the
 * pano grid.
 */
public class ActivityVRLoverOrderItem extends ActivityWithTitleBar implements View.OnClickListener, AdapterItemClickListener {
    private static final String TAG = "ActivityVRLoverOrderItem";

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.order_activity_vrlover_order_detail, container, attachToRoot);
    }

    /**
     * Parceled in by the caller, changed locally by setOrderStateSuccess, and handed back in
     * onBackPressed.
     */
    Order order;

    ImageView iv_state;
    TextView tv_orderState;
    TextView tv_orderNumber;
    TextView tv_orderTime;
    ImageView iv_thumb;
    TextView tv_productName;
    TextView tv_productPrice;
    TextView tv_location;
    TextView tv_detailTitle;
    TextView tv_productAddressDetail;
    TextView tv_productTakePhotoTime;
    TextView tv_productUserName;
    TextView tv_productUserPhone;
    TextView tv_orderPanoTitle;
    TextView tv_productNote;
    RecyclerView recycleViewOrder;

    /**
     * Starts empty and is filled one item at a time by PanoListInfoGetter; its data is the whole
     * playlist handed to the player.
     */
    AdapterOrderPanoDataList< PlayerData> adapterOrderPanoDataList;

    @Override
    public void initViews() {
        setTitle(R.string.order_vrlover_activity_order_detail_title);

        order = getIntent().getParcelableExtra("data");
        // Nothing on this screen can be drawn without an order, so the activity closes at once and
        // the return skips all view setup.
        if( order == null ){
            toast("订单获取失败");
            finish();
            return;
        }

        iv_state = (ImageView) findViewById(R.id.iv_state);
        tv_orderState = (TextView) findViewById(R.id.tv_state);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_detailTitle = (TextView) findViewById(R.id.tv_detailTitle);
        tv_productAddressDetail = (TextView) findViewById(R.id.tv_productAddressDetail);
        tv_productTakePhotoTime = (TextView) findViewById(R.id.tv_productTakePhotoTime);
        tv_productUserName = (TextView) findViewById(R.id.tv_productUserName);
        tv_productUserPhone = (TextView) findViewById(R.id.tv_productUserPhone);
        tv_orderPanoTitle = (TextView) findViewById(R.id.tv_orderPanoTitle);
        tv_productNote = (TextView) findViewById(R.id.tv_productNote);
        recycleViewOrder = (RecyclerView) findViewById(R.id.recycleViewOrder);

        iv_state.setImageResource(order.getOrderStateImageIdInApp());
        tv_orderState.setText(order.getOrderStateTextInApp());

        // The confirm button is built only when the order allows it; the menu layout is inflated
        // without a parent and then added to the bottom bar at full width.
        if( order.userCanCheckOk() ){
            View menu = View.inflate(this,R.layout.order_layout_order_menu,null);
            TextView tv_menu = (TextView) menu.findViewById(R.id.tv_order_menu);
            tv_menu.setText(R.string.order_vrlover_order_check_ok);
            tv_menu.setOnClickListener(this);

            RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            getBottomNavigationBar().addView(menu,layoutParams);
            toggleNavigationBarVisible(true,false);
        }

        tv_orderNumber.setText(formatString(R.string.order_vrlover_number_format,String.valueOf(order.getOrderid())));
        tv_orderTime.setText(order.getCreatetime());

        Glide.with(this)
                .fromString()
                .load(order.getPackagecoverimg())
                .placeholder(R.mipmap.order_thumb_temp)
                .into(iv_thumb);

        tv_productName.setText(order.getPackagename());
        tv_productPrice.setText(formatString(R.string.order_vrlover_price_format,String.valueOf(order.getPrice())));

        // The province, city and district are joined with no separator between them.
        tv_location.setText(new StringBuilder().append(order.getProvincestr()).append(order.getCitystr()).append( order.getDistrictstr()));
        tv_detailTitle.setText(R.string.order_vrlover_detail_title);
        tv_productAddressDetail.setText(formatString(R.string.order_vrlover_address_detail_format,order.getAddress()+""));
        tv_productTakePhotoTime.setText(formatString(R.string.order_vrlover_takePhoto_time_format,order.getPhototime()));
        tv_productUserName.setText(formatString(R.string.order_vrlover_user_name_format,order.getCustomername()));
        tv_productUserPhone.setText(formatString(R.string.order_vrlover_user_telphone_format,order.getCustomermobile()));
        tv_productNote.setText(formatString(R.string.order_vrlover_user_note_format,order.getInfo()));
        tv_orderPanoTitle.setText(R.string.order_vrlover_order_pano_title);

        // The grid is wired up before any fetch starts, so results from the background task always
        // have an adapter to land in.
        adapterOrderPanoDataList = new AdapterOrderPanoDataList<>();
        recycleViewOrder.setLayoutManager(new GridLayoutManager(this,2));
        recycleViewOrder.setAdapter(adapterOrderPanoDataList);
        adapterOrderPanoDataList.setItemClickListener(this);

        List<String> panoIds = order.getPanoids();
        // With no pano ids, no task is started and the grid stays empty.
        if( panoIds == null || panoIds.isEmpty() )
            return;

        // The ids are passed as one String[] argument, which doInBackground reads back as
        // params[0].
        String[] panoids = panoIds.toArray(new String[panoIds.size()]);
        new PanoListInfoGetter().execute(panoids); //从网络获取全景文件数据
    }

    /**
     * Empty or null arguments become "", so a format such as "Name: %s" with a null name yields
     * "Name: " instead of showing "null".
     */
    public String formatString(@StringRes int resId,String formatArg){
        return String.format(getString(resId),TextUtils.isEmpty(formatArg) ? "" : formatArg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button reaches this branch. The positive choice dismisses the dialog
        // before calling orderCheckOK.
        if( id == R.id.tv_order_menu ){
            dtTipDialog = new DTTipDialog(getContext())
                    .updataMessage(R.string.order_vrlover_order_check_ok_tip)
                    .setPositiveText(R.string.order_vrlover_order_check_ok_tip_ok)
                    .setNegativeText(R.string.order_vrlover_order_check_ok_tip_cancel)
                    .setOnNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dtTipDialog.dismiss();
                        }
                    })
                    .setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dtTipDialog.dismiss();
                            orderCheckOK();
                        }
                    });

            dtTipDialog.show();
        }
    }

    /**
     * Kept as a field so the anonymous button listeners can dismiss the dialog they belong to.
     */
    DTTipDialog dtTipDialog;

    /**
     * Sends the current user id and the order id. On success the user sees a toast and the local
     * state is updated; on failure, after the default handling, the exception message is shown as
     * a toast.
     */
    private void orderCheckOK() {
        NetOrder.setOrderFinished(NetIdentity.getUserId(), order.getOrderid(), new JsonToDataListener<String>() {

            @Override
            public void onSuccess(int requestCode, String msg, NetData<String> data) {
                toast(R.string.order_vrlover_check_success);
                setOrderStateSuccess();
            }

            @Override
            public void onFailure(int requestCode, Throwable e) {
                super.onFailure(requestCode, e);
                toast(e.getMessage());
            }
        });
    }

    /**
     * Sets the flag that makes back return the order, marks the local order as confirmed, and
     * redraws the state icon and text from it.
     */
    private void setOrderStateSuccess() {
        orderIsChecked = true;

        toggleNavigationBarVisible(false,true);
        order.setOrderStateCheckOk();
        iv_state.setImageResource(order.getOrderStateImageIdInApp());
        tv_orderState.setText(order.getOrderStateTextInApp());

    }

    /**
     * The player receives every loaded item, not only the tapped one. The position selects the
     * starting item in that list, so it must match the adapter's order.
     */
    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder viewHolder, View itemView) {
        //启动播放器播放文件
        ArrayList<PlaySourceInfo> playSourceInfos = new ArrayList<>();
        for( PlayerData playerData: adapterOrderPanoDataList.getAdapterData()  ){
            PlaySourceInfo info = new PlaySourceInfo();
            info.setPlayerData(playerData);
            info.setSource(PlayerData.DataSource.Net);

            // Each item allows download and share but not the extra share options or deletion.
            Bundle bundle = new Bundle();
            bundle.putBoolean("can_download",true);
            bundle.putBoolean("can_share",true);
            bundle.putBoolean("can_share_more",false);
            bundle.putBoolean("can_del",false);

            info.setBundle(bundle);

            playSourceInfos.add(info);
        }

        ARouter.getInstance()
                .build("/player/play")
                .withParcelableArrayList("extra_data",playSourceInfos)
                .withInt("player_position",position)
                .navigation(this,CODE_REQUEST_PLAYER);
    }
    /**
     * Stays false until the server confirms the order.
     */
    boolean orderIsChecked = false;




    @Override
    public void onBackPressed() {
        // Only a confirmed order is sent back with RESULT_OK; otherwise the activity finishes with
        // whatever result was already set.
        if (orderIsChecked) {
            Intent intent = new Intent();
            intent.putExtra("data", order);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Takes a String[] of ids as input, reports each PlayerData as progress, and declares a list
     * as its result.
     */
    private class PanoListInfoGetter extends AsyncTask<String[],PlayerData,ArrayList<PlayerData>>{

        @Override
        protected ArrayList<PlayerData> doInBackground(String[]... params) {
            ArrayList<PlayerData> panoInfoList = new ArrayList<>();

            String[] resIdArray = params[0];
            for (int i = 0, len = resIdArray.length; i < len; i++) {


                String sResId = resIdArray[i];

                // Empty ids and ids containing a non-digit are skipped before parseLong. For
                // example, "123" is requested but "12a" is dropped.
                if (TextUtils.isEmpty(sResId) ||  !checkNumber(sResId)) {
                    continue;
                }

                LogUtil.i(TAG, "资源 Id -->" + sResId);

                long resId = Long.parseLong(sResId);

                // One request is made per id. Results reach the grid through jsonToDataListener
                // and publishProgress, not through panoInfoList.
                NetPlayer.getPlayerDataById(resId, jsonToDataListener);


            }

            return panoInfoList;
        }

        /**
         * Returns true only for a non-empty string in which every character is a digit; an empty
         * string returns false.
         */
        private boolean checkNumber(String string) {
            boolean isNum = false;
            if (!TextUtils.isEmpty(string)) {
                char[] chars = string.toCharArray();
                for (char c : chars) {
                    if (!Character.isDigit(c)) return isNum;
                }
                isNum = true;
            }
            return isNum;
        }

        /**
         * One listener is shared by all requests of this task. It uses only the first element of
         * each response and forwards it to onProgressUpdate via publishProgress.
         */
        JsonToDataListener<PlayerData> jsonToDataListener = new JsonToDataListener<PlayerData>() {
            @Override
            public void onSuccess(int requestCode, String msg, NetData<PlayerData> data) {
                if( data.getData() != null ){
                    PlayerData playerData = data.getData().get(0);
                    if( playerData != null ){
                        publishProgress(playerData);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, Throwable e) {
                super.onFailure(requestCode, e);
                // Every failed id produces its own toast with the exception message.
                toast(e.getMessage());
            }
        };

        @Override
        protected void onProgressUpdate(PlayerData... values) {
            super.onProgressUpdate(values);
            PlayerData playerData = values[0];
            if( playerData != null ){
                adapterOrderPanoDataList.itemInserted(playerData);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<PlayerData> playerDatas) {
            super.onPostExecute(playerDatas);

        }
    }

    /**
     * The request code attached to the player launch in onItemClickListener.
     */
    private static final int CODE_REQUEST_PLAYER = 100;

}
