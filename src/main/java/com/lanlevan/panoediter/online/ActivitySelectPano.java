/*
 * Lets the user pick panoramas up to a limit, keep them in a horizontal strip at the bottom where
 * they can be reordered or removed, and send them to the panorama editor. The candidate list is
 * shown by a FragmentPano in the fragment container, or by a FragmentListEmpty when that list
 * reports no data. Picks made in the fragment come back through onDataSetAdded and
 * onDataSetRemoved. Removals made in the strip are reported back to the fragment, so both sides
 * show the same checks. The adapter's list is the selection itself: the confirm count, the bottom
 * bar state and the editor extras are all read from it. Confirming starts the editor with request
 * code 199, and an OK result from it is passed back to this activity's caller.
 */
package com.lanlevan.panoediter.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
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

import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.ui.adapter.AdapterBase;
import com.lanlevan.module.ui.adapter.ViewHolderBase;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.editer.ActivityPanoEditor;
import com.lanlevan.panoediter.local.IDetailCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.a.c;
import com.yanzhenjie.recyclerview.swipe.a.e;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectPano extends ActivityWithOneActiveFragment implements DialogInterface.OnCancelListener, IDetailCallback<PlaySourceInfo>, IDataEmptyCallback, e {

    /**
     * 最多可以选择的
     */
    private static final int MAX_CHOOSE = 9;
    /**
     * 已选择的全景预览 列表
     */
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Holds the selected items in display order; it is the one selection list that the count,
     * bottom bar and editor extras read from.
     */
    RecyclerViewAdapter adapter;

    private FragmentPano fragmentPano;
    ///是否显示已经选择的  默认false
    boolean is_show_choosed;
    /**
     * Selection limit read in initViews; it is checked against the adapter count on confirm and
     * also sets how many picks the fragment still allows.
     */
    int max_num;
    /**
     * 显示和  已经选择的  全景缩略图
     */
    LinearLayout ll_bottomMenu;
    TextView tv_emptyChoose;
    TextView tv_messageTip;
    TextView tv_num_ok;
    FragmentListEmpty fragmentListEmpty;
    private static final String TAG = ActivitySelectPano.class.getSimpleName();

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edite_activity_local_album, container, attachToRoot);
    }

    @Override
    public void initViews() {
        ll_bottomMenu = (LinearLayout) findViewById(R.id.ll_bottomMenu);
        tv_emptyChoose = (TextView) findViewById(R.id.tv_emptyChoose);
        ll_bottomMenu = (LinearLayout) ViewUtil.findViewById(this, R.id.ll_bottomMenu);
        tv_messageTip = (TextView) ViewUtil.findViewById(this, R.id.tv_messageTip);
        tv_emptyChoose = (TextView) ViewUtil.findViewById(this, R.id.tv_emptyChoose);
        tv_num_ok = (TextView) ViewUtil.findViewById(this, R.id.tv_num_ok);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);

        setTitle("选择全景");
        max_num = getIntent().getIntExtra("extra_max_num", MAX_CHOOSE);
        is_show_choosed = getIntent().getBooleanExtra("extra_is_show_choosed", false);
        fragmentPano = new FragmentPano();
        fragmentListEmpty = new FragmentListEmpty();
        adapter = new RecyclerViewAdapter();
        // The fragment gets the same extras as this activity, so it sees the same limit and flags.
        fragmentPano.setArguments(getIntent().getExtras());
        replaceFragment(fragmentPano, R.id.fragment);
        // With this callback, the fragment's empty and not-empty reports swap which fragment fills
        // R.id.fragment.
        fragmentPano.setDataEmptyCallback(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSwipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Items the caller had already selected are marked checked with picmode 3 and go through
        // onDataSetAdded, which updates the strip, count and bottom bar as if the user had picked
        // them. onDataSetChanged then makes the fragment show them as checked.
        List<PlaySourceInfo> data = getIntent().getParcelableArrayListExtra("extra_data_checked");
        if (data != null && !data.isEmpty()) {
            for (PlaySourceInfo playSourceInfo : data) {
                playSourceInfo.setChecked(true);
                playSourceInfo.setPicmode(3);
                onDataSetAdded(playSourceInfo);
            }
            onDataSetChanged(adapter.getAdapterData());
        }
        // Example: with the default limit of 9 and 3 preselected items, the fragment is told that
        // 6 more may be chosen. This value is set once, here.
        fragmentPano.setMaxCanChoose(max_num - adapter.getItemCount());
        mSwipeMenuRecyclerView.setAdapter(adapter);
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true); // 长按拖拽。
        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(true); // 侧滑删除。
        mSwipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener); // 监听拖拽和侧滑删除，更新UI和数据源。
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(this); // 监听拖拽和侧滑删除的状态。
        // Runs even with no preselected items so the bottom bar starts in the right state; for
        // example, it is hidden when is_show_choosed is false.
        refushBottomPreview();


        ll_bottomMenu.findViewById(R.id.tv_num_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked again on confirm. Above max_num, a toast names the limit
                // and the editor is not started.
                if (adapter.getItemCount() > max_num) {
                    toast("最多可选" + max_num + "张", true);
                } else {
                    importData();
                }

            }
        });
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);
        // The network check only shows a toast; it runs after the superclass has handled the
        // click.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.pano_edite_net_error_nonet);
        }
    }

    /**
     * With is_show_choosed false the bottom menu is hidden whatever is selected. Otherwise an
     * empty selection greys out and disables confirm and shows the empty hint, and a non-empty one
     * hides progress, shows the menu, enables confirm and shows the tip.
     */
    private void refushBottomPreview() {
        List<PlaySourceInfo> checkedDatas = adapter.getAdapterData();
        if (is_show_choosed) {
            if (checkedDatas == null || checkedDatas.isEmpty()) {
                tv_num_ok.setBackgroundResource(R.drawable.pano_edite_background_big_round_gray);
                tv_num_ok.setClickable(false);
                tv_num_ok.setEnabled(false);
                showView(tv_emptyChoose);
                hideView(tv_messageTip);
            } else {
                hideProgress();
                showView(ll_bottomMenu);
                tv_num_ok.setClickable(true);
                tv_num_ok.setEnabled(true);
                tv_num_ok.setBackgroundResource(R.drawable.pano_edite_background_big_round_ffc500);
                hideView(tv_emptyChoose);
                showView(tv_messageTip);
            }

        } else {
            hideView(ll_bottomMenu);
        }
    }

    private void showView(View view) {
        // Ignores null and only writes the visibility when it would change.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Uses GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 199 is the request code used by importData, so this handles only the editor's result.
        if (requestCode == 199) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The editor's result is forwarded unchanged. A cancel or null data keeps this
                    // screen open so the selection can be changed.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        // The right menu item is shown only in the mode that shows the selected strip.
        return is_show_choosed;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem item) {
        return super.configIsShowBackArrow(item);
    }

    boolean isEmptyData = true;

    @Override
    public void onCancel(DialogInterface dialog) {
        // Progress is hidden on cancel only while isEmptyData is true; the flag starts out true.
        if (isEmptyData) {
            hideProgress();
        }
    }

    /**
     * 侧滑事件的监听
     */
    private c onItemMoveListener = new c() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            adapter.itemSwap(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // The item is read before removal, because its position no longer points to it
            // afterwards. The fragment unchecks it first, then onDataSetRemoved updates the strip
            // and count.
            PlaySourceInfo removed = adapter.getItemAt(position);
            if (fragmentPano != null) {
                fragmentPano.onItemUnChecked(removed);
            }
            onDataSetRemoved(removed);

        }
    };

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle (dragging or swiping) enlarges the row 1.2 times and fades it
        // to 0.8 alpha; going back to idle restores it.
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

    /**
     * recyclerView  adapter
     */
    public class RecyclerViewAdapter extends AdapterBase<PlaySourceInfo, ViewHolderBase> {

        @Override
        public int getItemLayoutId() {
            return R.layout.pano_edite_item_local_preview;
        }

        @Override
        public void onBindViewHolder(ViewHolderBase holder, int position) {
            super.onBindViewHolder(holder, position);
            ((ImageView) holder.findViewById(R.id.iv_del)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind,
                    // because rows can move after binding. NO_POSITION, given while a layout
                    // change is pending, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemMoveListener.onItemDismiss(pos);
                    }
                }
            });
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_img);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // Only the first thumbnail gets a 15dp left margin, which insets the strip. The margin
            // is set on every bind because recycled holders keep their old value.
            if (position != 0) {
                marginLayoutParams.leftMargin = 0;
            } else {
                marginLayoutParams.leftMargin = DTUtils.dpToPxInt(ActivitySelectPano.this.getContext(), 15);
            }
            PlaySourceInfo playSourceInfo = getItemAt(position);
            if (playSourceInfo != null) {
                loadImage(playSourceInfo.getThumburl(), R.mipmap.public_detu_logo_empty_1, imageView);
            }
        }
    }


    @Override
    public void onDataSetChanged(List<PlaySourceInfo> data) {
        // Only items already in the selection are passed on: checked ones to onItemChecked and the
        // rest to onItemUnChecked. Membership depends on how PlaySourceInfo defines equality.
        for (PlaySourceInfo playSourceInfo : data) {
            if (adapter.getAdapterData().contains(playSourceInfo)) {
                if (fragmentPano != null) {
                    if (playSourceInfo.isChecked()) {
                        fragmentPano.onItemChecked(playSourceInfo);
                    } else {
                        fragmentPano.onItemUnChecked(playSourceInfo);
                    }
                }
            }
        }

    }

    @Override
    public void onDataSetAdded(PlaySourceInfo data) {
        // The item is forced to checked, whatever state it came in with.
        data.setChecked(true);
        adapter.itemInserted(data);
        refushBottomPreview();
        // For example, two selected items give "确定(2)"; the else branch produces "确定(0)", which
        // matches a count of zero.
        if (adapter.getItemCount() > 0) {
            tv_num_ok.setText("确定(" + adapter.getItemCount() + ")");
        } else {
            tv_num_ok.setText("确定(" + "0" + ")");
        }

    }

    @Override
    public void onDataSetRemoved(PlaySourceInfo data) {
        // Unchecks the shared object itself, so the fragment also sees it as unchecked.
        data.setChecked(false);
        adapter.itemRemoved(data);
        refushBottomPreview();
        if (adapter.getItemCount() > 0) {
            tv_num_ok.setText("确定(" + adapter.getItemCount() + ")");
        } else {
            tv_num_ok.setText("确定(" + "0" + ")");
        }
    }

    @Override
    public void toAlbum() {

    }

    @Override
    public void importData() {
        Intent intent = new Intent(this, ActivityPanoEditor.class);
        ArrayList<PlaySourceInfo> data = adapter.getAdapterData();
        intent.putExtra("extra_data", data);
        Bundle bundle = new Bundle();/**保持原来的包*/
        // The caller's extras are added after "extra_data", so any key of the same name in them
        // takes the place of the selection.
        bundle.putAll(getIntent().getExtras());
        intent.putExtras(bundle);
        startActivityForResult(intent, 199);
    }

    @Override
    public void onDataLisEmpty(@StringRes int message) {
        /**显示空列表页，有文字提示*/
        fragmentListEmpty.setEmptyMessage(message);
        // The message is set every time, but the fragment is replaced only when the empty page is
        // not already added.
        if (!fragmentListEmpty.isAdded()) {
            replaceFragment(fragmentListEmpty, R.id.fragment);
        }
    }

    @Override
    public void onDataListNotEmpty() {
        // Swaps the list back in only if it is not already added, so it is not replaced again
        // while it is showing.
        if (!fragmentPano.isAdded()) {
            replaceFragment(fragmentPano, R.id.fragment);
        }
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem item) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the back arrow end the screen with RESULT_CANCELED, so the caller
        // gets no selection.
        setResult(RESULT_CANCELED);
        finish();
    }
}
