/*
 * Runs a local media picker that swaps the album list, album detail and empty-state fragments in
 * one container, while keeping a shared list of chosen files shown in a horizontal strip at the
 * bottom. Fragments report back through callbacks. Add and remove calls update
 * fileInfoChoosedList, refresh the count label and confirm button, notify the strip's adapter and
 * mirror the check state to the detail fragment if one exists. Strip items can be reordered by
 * long-press drag, and swipe or the delete icon removes them through the same removal path.
 * Confirming returns the list as a result extra and finishes the activity.
 */
package com.lanlevan.panoediter.local;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.editer.ActivityPanoEditor;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.a.c;
import com.yanzhenjie.recyclerview.swipe.a.e;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityLoaclAlbum extends ActivityWithOneActiveFragment implements
        DialogInterface.OnCancelListener, IAlbumCallback<FileInfo>, IDetailCallback<FileInfo>, IRefushCallBack, e {
    private static final String TAG = ActivityLoaclAlbum.class.getSimpleName();

    private FragmentLocalAlbum fragmentLocalAlbum;
    private FragmentLocalAlbumDetail fragmentLocalAlbumDetail;

    LinearLayout ll_bottomMenu;
    TextView tv_messageTip, tv_emptyChoose, tv_num_ok;
    /**
     * Starts true, so cancelling the scan dialog before localNotEmpty has run falls through to the
     * empty state in onCancel.
     */
    boolean isEmptyData = true;
    /**
     * Read from the intent in initViews; it decides whether the bottom bar and the right menu item
     * are shown.
     */
    boolean is_show_choosed;
    /**
     * Defaults to 0 when the intent carries no "extra_max_num"; toDetail subtracts the chosen
     * count from it.
     */
    int max_num;
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    RecyclerViewAdapter adapter;
    /**
     * The same instance is handed to the adapter, so every change here must be followed by the
     * matching notify call to keep the strip in step.
     */
    ArrayList<FileInfo> fileInfoChoosedList = new ArrayList<>();


    /**
     * Handles drag and swipe events coming from the strip; both methods act on fileInfoChoosedList
     * by adapter position.
     */
    private c onItemMoveListener = new c() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The backing list is swapped before notifying, so the adapter's data already matches
            // the move; returning true accepts the move.
            Collections.swap(fileInfoChoosedList, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Routed through onDataSetRemoved so the count, button state and detail fragment are
            // updated as well as the strip.
            onDataSetRemoved(fileInfoChoosedList.get(position));
        }
    };

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edite_activity_local_album, container, attachToRoot);
    }

    @Override
    public void initViews() {
        getBackArrowMenuItem().setImageResource(R.mipmap.pano_edite_close);
        // Initialised before the album fragment is attached below.
        LocalMediaManager.init(getApplication());
        ll_bottomMenu = ViewUtil.findViewById(this, R.id.ll_bottomMenu);
        tv_messageTip = ViewUtil.findViewById(this, R.id.tv_messageTip);
        tv_emptyChoose = ViewUtil.findViewById(this, R.id.tv_emptyChoose);
        tv_num_ok = ViewUtil.findViewById(this, R.id.tv_num_ok);
        mSwipeMenuRecyclerView =  ViewUtil.findViewById(this, R.id.recyclerView);
        setTitle(R.string.pano_edite_title_localAlbum);
        // Cancelable, with this activity as cancel listener, so backing out of the scan reaches
        // onCancel.
        showProgress(R.string.pano_edite_scanfiles, true, this);
        ll_bottomMenu.setVisibility(View.GONE);
        max_num = getIntent().getIntExtra("extra_max_num", 0);
        is_show_choosed = getIntent().getBooleanExtra("extra_is_show_choosed", false);
        tv_messageTip.setTextColor(getTrueColor(R.color.color_ffffff));
        tv_messageTip.setVisibility(View.GONE);
        tv_emptyChoose.setTextColor(getTrueColor(R.color.color_999999));
        tv_num_ok.setTextColor(getTrueColor(R.color.color_ffffff));
        // The confirm button starts gray and not clickable; refushBottomPreview switches it to
        // yellow and clickable once the list is non-empty.
        tv_num_ok.setClickable(false);
        tv_num_ok.setBackgroundResource(R.drawable.pano_edite_background_big_round_gray);
        fragmentLocalAlbum = new FragmentLocalAlbum();
        // The album fragment receives the activity's extras unchanged; refush and toDetail build
        // copies instead.
        fragmentLocalAlbum.setArguments(getIntent().getExtras());
        replaceFragment(fragmentLocalAlbum, R.id.fragment);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置布局管理器。
        mSwipeMenuRecyclerView.setLayoutManager(llm);
        // 设置每个Item有固定的大小：
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        // 如果想让Item有动画，这里自己设置。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Paths chosen earlier are rebuilt as checked FileInfo entries, with both thumbnail and
        // file path set to the path itself.
        ArrayList<String> fileInfoList = getIntent().getStringArrayListExtra("extra_data_checked");

        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            for (String fileInfo : fileInfoList) {
                FileInfo f = new FileInfo();
                f.setThumburl(fileInfo);
                f.setFilePath(fileInfo);
                f.setChecked(true);
                f.setFileName(new File(fileInfo).getName());
                // The type code is chosen from the file name: an image name is tested first, then
                // a video name, and anything else gets the third code.
                if(MediaUtils.isImageByName(fileInfo)){
                    f.setPicmode(3);
                }else if(MediaUtils.isVideoByName(fileInfo)){
                    f.setPicmode(6);
                }else{
                    f.setPicmode(7);
                }
                fileInfoChoosedList.add(f);
                // The label is rewritten on each pass, so with three paths it ends showing a count
                // of 3.
                tv_num_ok.setText("确定(" + fileInfoChoosedList.size() + ")");
            }
        }

        // The adapter reads fileInfoChoosedList directly instead of keeping its own copy.
        adapter = new RecyclerViewAdapter(fileInfoChoosedList);
        mSwipeMenuRecyclerView.setAdapter(adapter);
        // 设置长按拖拽
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true);
        // 滑动删除
        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(true);
        // 设置移动监听
        mSwipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(this);// 监听拖拽和侧滑删除，更改Item的状态，更新UI


        // Applies the initial button and bar state from any preselected files.
        refushBottomPreview(fileInfoChoosedList);
        ll_bottomMenu.findViewById(R.id.tv_num_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importData();
            }
        });
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
        rightMenuItem.setTextColor(getTrueColor(android.R.color.white));
        rightMenuItem.setTextBackgroundResource(R.drawable.pano_edite_background_big_round_yellow);
        // The right menu item is styled every time, but it is shown only when is_show_choosed is
        // true.
        return is_show_choosed;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem backArrowMenuItem) {
        backArrowMenuItem.setImageResource(R.mipmap.pano_edite_close);
        return super.configIsShowBackArrow(backArrowMenuItem);
    }

    @Override
    public void onDataSetChanged(List<FileInfo> data) {
        // 局部刷新
        refushBottomPreview(data);
        if (data != null) {
            tv_num_ok.setText("确定(" + data.size() + ")");
        }
    }

    @Override
    public void onDataSetAdded(FileInfo fileInfo) {
        // Duplicates are rejected through FileInfo.equals, so adding an already chosen file
        // changes nothing.
        if (!fileInfoChoosedList.contains(fileInfo)) {
            fileInfoChoosedList.add(fileInfo);
            onDataSetChanged(fileInfoChoosedList);
            // New items are appended, so the inserted index is the last position, for example 4
            // after a fifth file is added.
            adapter.notifyItemInserted(fileInfoChoosedList.indexOf(fileInfo));
            if (fragmentLocalAlbumDetail != null) {
                fragmentLocalAlbumDetail.onItemChecked(fileInfo);
            }
        }
    }

    @Override
    public void onDataSetRemoved(FileInfo fileInfo) {
        if (fileInfoChoosedList.contains(fileInfo)) {
            // The index is taken before removal because notifyItemRemoved needs the old position.
            int pos = fileInfoChoosedList.indexOf(fileInfo);
            fileInfoChoosedList.remove(pos);
            onDataSetChanged(fileInfoChoosedList);
            adapter.notifyItemRemoved(pos);
            // Every remaining row is rebound after the removal.
            adapter.notifyItemRangeChanged(0, fileInfoChoosedList.size());
            if (fragmentLocalAlbumDetail != null) {
                fragmentLocalAlbumDetail.onItemUnChecked(fileInfo);
            }
        }
    }


    @Override
    public void toAlbum() {
        // The album fragment instance from initViews or the last refush is put back in the
        // container.
        setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);
        getBackMemuItem().setImageResource(R.mipmap.pano_edite_close);
        replaceFragment(fragmentLocalAlbum, R.id.fragment);
    }

    @Override
    public void importData() {
        // The chosen list goes back to the caller through setResult; the activity closes right
        // after.
        Intent data = new Intent(this, ActivityPanoEditor.class);
        data.putExtra("extra_data", fileInfoChoosedList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void localEmpty() {
        // Also reached from onCancel when the scan is cancelled before any media is reported.
        isEmptyData = true;
        ll_bottomMenu.setVisibility(View.GONE);
        replaceFragment(new FragmentLocalEmpty(), R.id.fragment);
    }

    @Override
    public void scnnerFinsih() {
        // Only hides the progress dialog; whether content exists is reported through localEmpty or
        // localNotEmpty.
        hideProgress();
    }

    @Override
    public void localNotEmpty() {
        isEmptyData = false;
        // The bar appears only in selection mode; otherwise it stays hidden even when media
        // exists.
        ll_bottomMenu.setVisibility(is_show_choosed ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling after media has been found does nothing, leaving the current fragment in
        // place.
        if (isEmptyData) {
            hideProgress();
            localEmpty();
        }
    }

    @Override
    public void toDetail(ArrayList<FileInfo> fileInfoList) {
        // Marks each incoming item that equals an already chosen file, so the detail view opens
        // with those items checked.
        for(FileInfo info:fileInfoList){
            for(FileInfo choosedInfo:fileInfoChoosedList){
                if(info.equals(choosedInfo)){
                    info.setChecked(true);
                }
            }
        }

        setTitlePosition(is_show_choosed ? ActivityWithTitleBar.TitlePosition.MID : ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);
        getBackMemuItem().setImageResource(R.mipmap.pano_edite_back);
        fragmentLocalAlbumDetail = new FragmentLocalAlbumDetail();
        // The extras are copied before the list and the remaining allowance are added; for
        // example, max_num 9 with 3 chosen passes 6.
        Bundle data = new Bundle(getIntent().getExtras());
        data.putParcelableArrayList("extra_will_show_data", fileInfoList);
        data.putInt("extra_max_can_choose", max_num - fileInfoChoosedList.size());
        fragmentLocalAlbumDetail.setArguments(data);
        replaceFragment(fragmentLocalAlbumDetail, R.id.fragment);
    }

    private void refushBottomPreview(List<FileInfo> fileInfoList) {
        // Outside selection mode the bar is always hidden, whatever the list holds.
        if (is_show_choosed) {
            if (fileInfoList == null || fileInfoList.isEmpty()) {
                tv_num_ok.setBackgroundResource(R.drawable.pano_edite_background_big_round_gray);
                tv_num_ok.setClickable(false);
                showView(tv_emptyChoose);
                hideView(tv_messageTip);
            } else {
                // A non-empty list also closes any progress dialog still showing.
                hideProgress();
                // 显示列表
                showView(ll_bottomMenu);
                tv_num_ok.setClickable(true);
                tv_num_ok.setBackgroundResource(R.drawable.pano_edite_background_big_round_yellow);
                hideView(tv_emptyChoose);
                showView(tv_messageTip);

            }
        } else {
            hideView(ll_bottomMenu);
        }
    }

    private void showView(View v) {
        // Does nothing when the view is missing or already visible.
        if (v == null || v.getVisibility() == View.VISIBLE) return;
        v.setVisibility(View.VISIBLE);
    }

    private void hideView(View v) {
        // Only a VISIBLE view is changed to GONE; an INVISIBLE view stays as it is.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        v.setVisibility(View.GONE);
    }

    @Override
    public void refush() {
        showProgress(R.string.pano_edite_scanfiles, true, this);
        fragmentLocalAlbum = new FragmentLocalAlbum();
        Bundle data = new Bundle(getIntent().getExtras());
        data.putBoolean("extra_media_scan", true);
        fragmentLocalAlbum.setArguments(data);
        replaceFragment(fragmentLocalAlbum, R.id.fragment);
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView iv_del;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


        /**
         * Created once per adapter and reused for every row.
         */
        private LayoutInflater mLayoutInflater = LayoutInflater.from(ActivityLoaclAlbum.this.getContext());

        ArrayList<FileInfo> fileInfos;
        /**
         * One Glide request builder is shared by all rows: centre-cropped, cached to disk in every
         * form, with a placeholder image.
         */
        private DrawableRequestBuilder<String> requestManager = Glide.with(ActivityLoaclAlbum.this.getContext()).fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.public_detu_logo_empty_1);

        public RecyclerViewAdapter(ArrayList<FileInfo> fileInfos) {
            this.fileInfos = fileInfos;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = mLayoutInflater.inflate(R.layout.pano_edite_item_local_preview, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(layoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // The position is read at click time instead of using the bound position, because
            // earlier removals shift rows; NO_POSITION during a pending layout is ignored.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemMoveListener.onItemDismiss(pos);
                    }
                }
            });

             // Loads the thumbnail path into the row image, showing the placeholder until the load
             // completes.
             requestManager.load(fileInfos.get(position).getThumburl())
                     .placeholder(R.mipmap.public_detu_logo_empty_1)
                     .into(holder.ivImg);

        }


        @Override
        public int getItemCount() {
            // Reflects the shared list directly, so its size changes as soon as the activity adds
            // or removes items.
            return fileInfos.size();
        }
    }

    @Override
     public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 选中拖拽时，设置被选中的Item效果。
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
            viewHolder.itemView.setAlpha(0.8f);
        } else {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.itemView.setAlpha(1.0f);
        }
    }

}
