/*
 * Shows one album's files in a three-column grid and tracks how many are selected against a limit.
 * initViews reads the files, the overall limit (extra_max_num) and the remaining allowance
 * (EXTRA_MAX_CAN_CHOOSE) from the arguments, derives the selected count and shows it in the
 * activity's right menu item as "(selected / total)". Tapping a cell does not change its selection
 * directly; it asks the host through IDetailCallback to add or remove the file. The checked flag
 * and both counters change only when onItemChecked or onItemUnChecked is called from outside. The
 * back arrow and the right menu item also forward to the host.
 */
package com.lanlevan.panoediter.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentLocalAlbumDetail extends FragmentBase {

    RecyclerView recyclerView;
    private RecyclerViewAdapter_Local adapter;
    private List<FileInfo> infos;
    /**
     * Host callback, set in onAttach only when the context implements IDetailCallback.
     */
    IDetailCallback iDataSetCahnged;
    /**
     * max_num is the overall limit and maxCanChoose is how many more may still be picked; a
     * max_num of 0 disables the limit check on tap.
     */
    int max_num, maxCanChoose;
    /**
     * Number of selected files; it stays 0 unless max_num is at least maxCanChoose during setup.
     */
    int checkedCount;
    public static final String EXTRA_WILL_SHOW_DATA = "extra_will_show_data";
    public static final String EXTRA_MAX_CAN_CHOOSE = "extra_max_can_choose";
    /**
     * When true, the right menu item holding the counter is hidden.
     */
    boolean is_show_choosed;

    public FragmentLocalAlbumDetail() {
        // Keeps infos non-null before initViews, which creates the adapter before reading the
        // arguments.
        infos = new ArrayList<>();
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pano_edite_fragment_recyclerview, null);
    }

    @Override
    public void initViews() {
        recyclerView = ViewUtil.findViewById(getActivity(), R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter_Local();
        recyclerView.setAdapter(adapter);

        // getArguments() must be non-null here; a missing or empty list is replaced by a new empty
        // one.
        infos = getArguments().getParcelableArrayList(EXTRA_WILL_SHOW_DATA);
        if (infos == null || infos.isEmpty()) {
            infos = new ArrayList<>();
        }
        max_num = getArguments().getInt("extra_max_num", 0);
        maxCanChoose = getArguments().getInt(EXTRA_MAX_CAN_CHOOSE, 0);

        // Example: max_num 9 and maxCanChoose 6 give 3 already selected; when maxCanChoose exceeds
        // max_num, the count stays 0.
        if (max_num >= maxCanChoose) {
            checkedCount = max_num - maxCanChoose;  //已经选择的数量
        }

        is_show_choosed = getArguments().getBoolean("extra_is_show_choosed", false);
        getActivityRightMenuItem().setVisibility(is_show_choosed ? View.GONE : View.VISIBLE);
        // The counter label gets 7 dp of horizontal and 3 dp of vertical padding, converted to
        // pixels.
        int padding_h = (int) DTUtils.dpToPx(getContext(), 7);
        int padding_v = (int) DTUtils.dpToPx(getContext(), 3);
        getActivityRightMenuItem().getLabelView().setPadding(padding_h, padding_v, padding_h, padding_v);

        //刷新 显示已选数量
        adapter.notifyDataSetChanged();
        // A negative count is shown as 0; with 3 selected among 20 files, the label reads (3 /
        // 20).
        getActivityRightMenuItem().setText("(" + (checkedCount > 0 ? checkedCount : 0) + " / " + infos.size() + ")");
    }


    //由相册外部回调  标记未选个数
    public void onItemUnChecked(FileInfo fileInfo) {
        // Matches files by path rather than by object. It unchecks only the first match, gives one
        // unit back to the allowance, lowers the count and redraws that cell. Nothing happens
        // before initViews has created the adapter, or when no path matches.
        if (infos == null || fileInfo == null) return;
        if (adapter == null) return;
        for (int j = 0; j < infos.size(); j++) {
            FileInfo each = infos.get(j);
            if (each != null && each.getFilePath().equals(fileInfo.getFilePath())) {
                infos.get(j).setChecked(false);
                adapter.notifyItemChanged(j);

                maxCanChoose++;
                checkedCount--;
                getActivityRightMenuItem().setText("(" + (checkedCount > 0 ? checkedCount : 0) + " / " + infos.size() + ")");
                return;
            }
        }
    }

    //由相册外部回调  标记已选个数
    public void onItemChecked(FileInfo fileInfo) {
        // Mirror of onItemUnChecked: the first file with the same path is checked, one unit of
        // allowance is used and the count rises. The limit itself is checked only on tap.
        if (infos == null || fileInfo == null) return;
        if (adapter == null) return;
        for (int j = 0; j < infos.size(); j++) {
            FileInfo each = infos.get(j);
            if (each != null && each.getFilePath().equals(fileInfo.getFilePath())) {
                infos.get(j).setChecked(true);
                adapter.notifyItemChanged(j);

                maxCanChoose--;
                checkedCount++;
                getActivityRightMenuItem().setText("(" + (checkedCount > 0 ? checkedCount : 0) + " / " + infos.size() + ")");
                return;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IDetailCallback) {
            iDataSetCahnged = (IDetailCallback) context;
        }
    }

    @Override
    protected boolean onBackArrowCliked() {
        if (iDataSetCahnged != null) {
            iDataSetCahnged.toAlbum();
        }
        return true;
    }

    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem menu) {
        if (iDataSetCahnged != null) {
            iDataSetCahnged.importData();
        }
        return true;
    }

    class RecyclerViewHolder_Local extends RecyclerView.ViewHolder {

        /**
         * iv_type shows the file kind or the checked mark; iv_center is cleared for the two
         * handled kinds.
         */
        ImageView ivImg, iv_type, iv_center;
        RelativeLayout iv_imgFrame;

        public RecyclerViewHolder_Local(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_center = (ImageView) itemView.findViewById(R.id.iv_center);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            iv_imgFrame = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
    }

    public class RecyclerViewAdapter_Local extends RecyclerView.Adapter<RecyclerViewHolder_Local> {

        private LayoutInflater mLayoutInflater;
        private DrawableRequestBuilder<String> requestManager;
        /**
         * Margin is 6 dp in pixels, used as the gap between cells and above each row; screenWidth
         * is read once when the adapter is created.
         */
        int Margin;
        int screenWidth;

        public RecyclerViewAdapter_Local() {
            mLayoutInflater = LayoutInflater.from(getContext());
            requestManager = Glide.with(getContext()).fromString()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.public_detu_logo_empty_1);//占位
            Margin = DTUtils.dpToPxInt(getContext(), 6);
            screenWidth = DTUtils.getScreenWidth(getContext());
        }

        @Override
        public RecyclerViewHolder_Local onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.pano_edite_item_local, parent, false);
            return new RecyclerViewHolder_Local(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder_Local holder, final int position) {

            //写值
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivImg.getLayoutParams();
            // Both variables refer to the same params object viewed as two types, so the size and
            // margins set below all land on it.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.ivImg.getLayoutParams();
            holder.iv_imgFrame.setPadding(0, Margin, 0, 0);
            // Three columns share the screen width minus four gaps: a left gap for each cell plus
            // a right gap on the last column. Example: 1080 px width and an 18 px Margin give
            // (1080 - 72) / 3 = 336 px square cells.
            layoutParams.width = (screenWidth - Margin * 4) / 3;
            layoutParams.height = layoutParams.width;


            // position % 3 == 2 is the third column, which also takes the right edge gap.
            if (position % 3 == 2) {
                marginLayoutParams.rightMargin = Margin;
            } else {
                marginLayoutParams.rightMargin = 0;
            }
            marginLayoutParams.leftMargin = Margin;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting is refused with a toast only when a limit exists and no allowance
                    // is left; unselecting is always forwarded.
                    boolean wasChecked = infos.get(position).isChecked();
                    if (!wasChecked) {//未选中情况  添加选中
                        //前提：可以添加......
                        if (max_num > 0 && maxCanChoose == 0) {
                            toast("最多可选" + max_num + "张", true);
                            return;
                        }
                    }

                    // The tap only reports the request to the host; the flag and counters change
                    // later, through onItemChecked or onItemUnChecked.
                    if (iDataSetCahnged != null) {
                        if (wasChecked) {
                            iDataSetCahnged.onDataSetRemoved(infos.get(position));
                        } else {
                            iDataSetCahnged.onDataSetAdded(infos.get(position));
                        }
                    }
                }
            });
            // Type判断
            FileInfo fileInfo = infos.get(position);
            // Pic mode 3 gets the sphere badge and 6 gets the video badge; both clear the center
            // image.
            switch (fileInfo.getPicMode()) {
                case 3://球形
                    holder.iv_type.setImageResource(R.mipmap.pano_edite_type_sphere);
                    holder.iv_center.setImageResource(0);
                    break;
                case 6://视频
                    holder.iv_type.setImageResource(R.mipmap.pano_edite_type_video);
                    holder.iv_center.setImageResource(0);
                    break;
            }

            //选择
            if (infos.get(position).isChecked()) {
                // Set after the type switch, so a checked file shows the checked mark instead of
                // its type badge.
                holder.iv_type.setImageResource(R.mipmap.pano_edite_state_checked);
            }
            // Loads the file's thumbnail into the cell image through the shared request template.
            requestManager.load(fileInfo.getThumburl())
                    .placeholder(R.mipmap.public_detu_logo_empty_1/*占位*/).into(holder.ivImg);
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

    }
}
