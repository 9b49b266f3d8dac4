/*
 * List row holder that extends the panoediter holder of the same name with two more views, a card
 * container and a second state label, both looked up by ID.
 */
package com.lanlevan.vr.ui.main;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * 列表项: panoediter 的 RecyclerViewHolderDataList 加上卡片与第二状态文字
 */
public class RecyclerViewHolderDataList extends com.lanlevan.panoediter.online.RecyclerViewHolderDataList {
    public CardView rl_cardview;
    public TextView tv_state2;

    public RecyclerViewHolderDataList(View view) {
        super(view);
        rl_cardview = (CardView) view.findViewById(R.id.rl_cardview);
        tv_state2 = (TextView) view.findViewById(R.id.tv_state2);
    }
}
