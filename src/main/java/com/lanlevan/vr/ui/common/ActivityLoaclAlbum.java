/*
 * Lets the user pick local pictures. A fragment area switches between album folders, the contents
 * of one album and an empty state, while a horizontal strip lists the chosen files.
 * fileInfoChoosedList is the one list shared by the fragment callbacks, the strip's adapter and
 * the drag handlers. Every add or remove changes it in place, notifies the adapter and keeps the
 * detail fragment's check marks in step. With network available and at least three files chosen,
 * importData opens the next screen. If that screen returns OK, the list goes back to this screen's
 * caller and the screen finishes.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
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

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.makeInvitation.ActivitySelectPano;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.a.c;
import com.yanzhenjie.recyclerview.swipe.a.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityLoaclAlbum extends ActivityBase implements DialogInterface.OnCancelListener, IAlbumCallback<FileInfo>, IDetailCallback<FileInfo>, IRefushCallBack, e {

    @BindView(R.id.ll_bottomMenu)
    LinearLayout ll_bottomMenu;
    @BindView(R.id.tv_emptyChoose)
    TextView tv_emptyChoose;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private FragmentLocalAlbum fragmentLocalAlbum;
    private FragmentLocalAlbumDetail fragmentLocalAlbumDetail;
    /**
     * Upper bound from "extra_max_num" (default 0). The detail fragment receives only what remains
     * of it.
     */
    int max_num_three;
    private static final String TAG = ActivityLoaclAlbum.class.getSimpleName();
    /**
     * The adapter keeps this same reference, so any change here must be followed by an adapter
     * notify call. The list's order is the strip's order, and dragging changes it.
     */
    ArrayList<FileInfo> fileInfoChoosedList = new ArrayList<>();
    RecyclerViewAdapter adapter;
    /**
     * Starts true, so cancelling the scan dialog before the scan reports anything shows the empty
     * state.
     */
    boolean isEmptyData = true;
    /**
     * Choosing mode, from "extra_is_show_choosed". It controls the bottom strip and the right menu
     * item.
     */
    boolean is_show_choosed;


    @Override
    public void initViews() {
        super.initViews();

        // Integer division runs first: a width of 1080 gives 360 × 2 = 720 px, and 1081 also gives
        // 720.
        getTitleMenuItem().setMaxWidth(DTUtils.getScreenWidth(getContext()) / 3 * 2);
        getTitleMenuItem().setMaxLines(1);
        setTitle("2/3选图片");
        // The progress dialog can be cancelled, and cancelling calls onCancel.
        showProgress(R.string.scanfiles, true, this);
        getRightMemuItem().setText("下一步");
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_right_margin);

        ll_bottomMenu.setVisibility(View.GONE);

        max_num_three = getIntent().getIntExtra("extra_max_num", 0);
        is_show_choosed = getIntent().getBooleanExtra("extra_is_show_choosed", false);

        fragmentLocalAlbum = new FragmentLocalAlbum();
        // The album fragment receives all of this activity's intent extras.
        fragmentLocalAlbum.setArguments(getIntent().getExtras());
        replaceFragment(fragmentLocalAlbum, R.id.fragment);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        mSwipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerViewAdapter(fileInfoChoosedList);
        mSwipeMenuRecyclerView.setAdapter(adapter);

        mSwipeMenuRecyclerView.setLongPressDragEnabled(true);
        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(true);
        mSwipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(this);// 监听拖拽和侧滑删除，更改Item的状态，更新UI。

        // On the first call the list is empty, so in choosing mode this shows only the empty hint.
        refushBottomPreview(fileInfoChoosedList);
    }

    private void refushBottomPreview(List<FileInfo> fileInfoList) {
        // Outside choosing mode the strip is always hidden. An empty list shows the hint but
        // leaves the strip's visibility alone. A non-empty list also closes the progress dialog.
        if (is_show_choosed) {
            if (fileInfoList == null || fileInfoList.isEmpty()) {
                showView(tv_emptyChoose);

            } else {
                hideProgress();

                showView(ll_bottomMenu);
                hideView(tv_emptyChoose);
            }
        } else {
            hideView(ll_bottomMenu);
        }
    }

    private void showView(View view) {
        // Ignores null views and only changes visibility that differs, so repeated calls are
        // harmless.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);

    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem menuItem) {
        // The "next" item appears only in choosing mode.
        return is_show_choosed;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem menuItem) {
        return super.configIsShowBackArrow(menuItem);
    }

    @Override
    public void onDataSetChanged(List<FileInfo> fileInfoList) {
        refushBottomPreview(fileInfoList);
    }

    /**
     * 点选添加
     */
    @Override
    public void onDataSetAdded(FileInfo fileInfo) {
        // Duplicates are ignored (matched by equals). A new item is appended, so indexOf returns
        // size - 1, the row to insert.
        if (!fileInfoChoosedList.contains(fileInfo)) {
            fileInfoChoosedList.add(fileInfo);
            onDataSetChanged(fileInfoChoosedList);
            adapter.notifyItemInserted(fileInfoChoosedList.indexOf(fileInfo));
            if (fragmentLocalAlbumDetail != null) {
                fragmentLocalAlbumDetail.onItemChecked(fileInfo);
            }
        }
    }

    @Override
    public void onDataSetRemoved(FileInfo fileInfo) {
        // With [A, B, C], removing B gives position 1. The remaining two rows, 0 to 1, are then
        // rebound so they show the shifted data.
        if (fileInfoChoosedList.contains(fileInfo)) {
            int position = fileInfoChoosedList.indexOf(fileInfo);
            fileInfoChoosedList.remove(position);
            onDataSetChanged(fileInfoChoosedList);

            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(0, fileInfoChoosedList.size());
            if (fragmentLocalAlbumDetail != null) {
                fragmentLocalAlbumDetail.onItemUnChecked(fileInfo);
            }
        }
    }

    @Override
    public void importData() {
        // The network check comes before the count check. With two files chosen and a connection,
        // only the three-pictures toast appears.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
            return;
        }

        if (fileInfoChoosedList.size() < 3) {
            toast("请选择三张图片");
            return;
        }
        Intent intent = new Intent(getContext(), ActivitySelectPano.class);
        // The next screen gets the original extras plus the chosen list. The result is set before
        // starting it, and code 198 is matched in onActivityResult.
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("extra_data", fileInfoChoosedList);

        setResult(Activity.RESULT_OK, intent);
        startActivityForResult(intent, 198);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 198 && resultCode == Activity.RESULT_OK) {
            // Passes the final chosen list, in strip order, back to the caller.
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_data", fileInfoChoosedList));
            this.finish();
        }
    }

    @Override
    public void localEmpty() {//本地数据为空
        // Shows the empty fragment in place of the album content and hides the strip.
        isEmptyData = true;
        ll_bottomMenu.setVisibility(View.GONE);

        FragmentLocalEmpty fragmentLocalEmpty = new FragmentLocalEmpty();
        replaceFragment(fragmentLocalEmpty, R.id.fragment);
    }

    @Override
    public void scnnerFinsih() {
        hideProgress();
    }

    @Override
    public void localNotEmpty() {
        isEmptyData = false;
        // Once data exists, the strip shows only in choosing mode.
        ll_bottomMenu.setVisibility(is_show_choosed == true ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling while no data has been reported turns into the empty state. Once
        // localNotEmpty has run, cancelling does nothing here.
        if (isEmptyData) {
            hideProgress();
            localEmpty();
        }
    }

    @Override
    public void toAlbum() {//相册文件夹
        setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);
        // Reuses the current album fragment instance; only refush creates a new one.
        replaceFragment(fragmentLocalAlbum, R.id.fragment);
    }

    @Override
    public void toDetail(ArrayList<FileInfo> showDatas) {
        //处理是否click过
        for (FileInfo fileInfoShowData : showDatas) {
            for (FileInfo fileInfoChoosed : fileInfoChoosedList) {
                if (fileInfoShowData.equals(fileInfoChoosed)) {
                    fileInfoShowData.setChecked(true);
                }
            }
        }
            setTitlePosition(is_show_choosed == true ? ActivityWithTitleBar.TitlePosition.MID : ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);
            getBackArrowMenuItem().setImageResource(R.drawable.public_back_black);

        fragmentLocalAlbumDetail = new FragmentLocalAlbumDetail();
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putParcelableArrayList("extra_will_show_data", showDatas);
        // Remaining capacity: with a maximum of 3 and one file chosen, the detail fragment may
        // allow 2 more.
        bundle.putInt("extra_max_can_choose", max_num_three - fileInfoChoosedList.size());
        fragmentLocalAlbumDetail.setArguments(bundle);
        replaceFragment(fragmentLocalAlbumDetail, R.id.fragment);
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup rootView, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_local_album, rootView, attachToRoot);
    }

    @Override
    public void refush() {
        // Starts a fresh album fragment with "extra_media_scan" set to true, behind a new
        // cancelable progress dialog.
        showProgress(R.string.scanfiles, true, this);

        fragmentLocalAlbum = new FragmentLocalAlbum();
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putBoolean("extra_media_scan",true);
        fragmentLocalAlbum.setArguments(bundle);
        replaceFragment(fragmentLocalAlbum, R.id.fragment);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A row being dragged or swiped grows to 1.2× at 0.8 alpha; back at idle it returns to
        // normal size and alpha.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
            viewHolder.itemView.setAlpha(0.8f);
        } else {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.itemView.setAlpha(1.0f);
        }
    }

    private c onItemMoveListener = new c() {//拖拽
        @Override
        public boolean onItemMove(int fromAdapterPosition, int targetAdapterPosition) {
            // Swapping the list and then notifying keeps the data order and the shown order
            // aligned; returning true accepts the move.
            Collections.swap(fileInfoChoosedList, fromAdapterPosition, targetAdapterPosition);
            adapter.notifyItemMoved(fromAdapterPosition, targetAdapterPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // A swipe dismissal uses the same removal path as the delete icon, so the detail
            // fragment is unchecked as well.
            onDataSetRemoved(fileInfoChoosedList.get(position));
        }
    };

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        ArrayList<FileInfo> fileInfos;//数据源
        /**
         * One Glide builder is shared by all rows: centre-cropped, caching everything on disk,
         * with a placeholder.
         */
        private DrawableRequestBuilder<String> requestManager = Glide.with(getContext())
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_1);

        public RecyclerViewAdapter(ArrayList<FileInfo> fileInfos) {
            this.fileInfos = fileInfos;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_local_preview, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, not the bound one, because
                    // removals and drags shift rows. NO_POSITION, for a row already gone, is
                    // skipped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemMoveListener.onItemDismiss(adapterPosition);
                    }
                }
            });

            requestManager.load(fileInfos.get(position).getThumburl())
                    .placeholder(R.mipmap.detu_logo_empty_1)
                    .into(holder.ivImg);
        }

        @Override
        public int getItemCount() {
            return fileInfos.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView iv_del;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }
}
