/*
 * Caches the child views of one list row so an adapter can bind data without looking them up
 * again. The constructor finds each view once by id, and binding code then reads the public fields
 * directly.
 */
package com.lanlevan.panoediter.online;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.panoediter.R;

public class RecyclerViewHolderDataList extends RecyclerView.ViewHolder {
    public ImageView iv_state;               //上传中、下载中、等待上传等状态。
    public ImageView ivImg;
    public ImageView iv_center;
    public ImageView iv_type;                 //本地或云端 标识
    public RelativeLayout rl_frame;
    public ImageView image_seeSelf;           //是否是私照
    public TextView tv_state;                 //右上角状态文字提示
    public ProgressBar progressBar;
    public TextView tv_title;                 //主标题
    public TextView tv_title2;                //副标题（用户名）
    public TextView tv_time;                  //时间
    public TextView tv_progress;
    public LinearLayout ll_title;
    public View hoverView;
    public ImageView tv_download;             //下载状态图标


    /**
     * The layout passed in decides which fields get set. An id missing from it leaves the matching
     * field null, so binding code that uses this holder with several row layouts must check before
     * use.
     */
    public RecyclerViewHolderDataList(View view) {
        super(view);
        iv_state = (ImageView) view.findViewById(R.id.iv_state);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        iv_center = (ImageView) view.findViewById(R.id.iv_center);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        rl_frame = (RelativeLayout) view.findViewById(R.id.rl_frame);
        image_seeSelf = (ImageView) view.findViewById(R.id.image_seeSelf);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        hoverView = view.findViewById(R.id.hoverView);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // Despite its prefix, this field holds an ImageView and is bound to R.id.iv_download.
        tv_download = (ImageView) view.findViewById(R.id.iv_download);
    }

}
