/*
 * Feeds a RecyclerView with scene entries, each shown as a square thumbnail loaded through Glide,
 * and highlights checked entries with a coloured background. Callers change the list through the
 * insert, remove and update helpers, which also send the matching RecyclerView notifications so
 * rows stay in step with the data. Clicks go through one shared listener that reads the position
 * stored on the row at bind time and forwards it to the registered OnItemClickListener. The Glide
 * request builder is created in onCreateViewHolder and reused in onBindViewHolder, so a holder
 * must be created before any binding.
 */
package com.lanlevan.panoediter.editer;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.panoediter.R;
import com.lanlevan.playerui.pano.ViewHolderPanoItem;
import com.lanlevan.playerui.pano.WorkSceneInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterPanoItem2 extends RecyclerView.Adapter<ViewHolderPanoItem> {



    /**
     * Backing list used by every method; getAdapterData returns this same list, so changes made
     * through it send no notifications.
     */
    List<WorkSceneInfo> panoramaDataList = new ArrayList<WorkSceneInfo>();

    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder.
     */
    DrawableRequestBuilder<String> requestBuilder;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * While null, clicks on rows are ignored.
     */
    OnItemClickListener onItemClickListener;

    // 点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<WorkSceneInfo> getAdapterData() {
        return panoramaDataList;
    }

    public void itemInserted(List<WorkSceneInfo> panoramaDataSourceInfoList) {
        if (null == panoramaDataList) {
            panoramaDataList = new ArrayList<>();
        }
        // The old size is the first new position; with 3 entries and 2 added, positions 3 and 4
        // are reported as inserted.
        int lastDataSize = panoramaDataList.size();
        panoramaDataList.addAll(panoramaDataSourceInfoList);
        notifyItemRangeInserted(lastDataSize, panoramaDataSourceInfoList.size());
    }

    public boolean contains(WorkSceneInfo panoramaDataSourceInfo) {
        return null == panoramaDataList ? false : panoramaDataList.contains(panoramaDataSourceInfo);
    }

    public void itemInserted(WorkSceneInfo panoramaDataSourceInfo) {
        if (null == panoramaDataList) {
            panoramaDataList = new ArrayList<>();
        }
        panoramaDataList.add(panoramaDataSourceInfo);
        // indexOf gives the first equal entry, so if an equal entry was already present, the
        // earlier position is reported instead of the last.
        notifyItemInserted(panoramaDataList.indexOf(panoramaDataSourceInfo));
    }


    public void itemRemoved(WorkSceneInfo panoramaDataSourceInfo) {
        // The position is looked up before removal, because the entry cannot be found afterwards.
        int position = getIndexInList(panoramaDataSourceInfo);
        if (position != INDEX_NONE) {
            panoramaDataList.remove(panoramaDataSourceInfo);
            notifyItemRemoved(position);
            // Later rows shift down by one, so every row is rebound to refresh the position tags
            // the click listener reads.
            notifyItemRangeChanged(0, panoramaDataList.size());
        }
    }

    /**
     * For callers already looping over the list; the iterator must come from panoramaDataList and
     * currently point at this entry.
     */
    public void itemRemoved(Iterator<WorkSceneInfo> it, WorkSceneInfo panoramaDataSourceInfo) {
        int position = getIndexInList(panoramaDataSourceInfo);
        if (position != INDEX_NONE) {
            it.remove();
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, panoramaDataList.size());
        }
    }

    /**
     * Leaves the list unchanged and only sends notifications; the position must be below the
     * current item count.
     */
    public void itemRemoved(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, panoramaDataList.size());
        }
    }

    public void itemUpdate(WorkSceneInfo panoramaDataSourceInfo) {
        int position = getIndexInList(panoramaDataSourceInfo);
        if (position != INDEX_NONE) {
            // Only the checked flag is copied onto the stored entry found by equality; other
            // fields are kept.
            panoramaDataList.get(position).setChecked(panoramaDataSourceInfo.isChecked());
            notifyItemChanged(position);
        }
    }


    private static final int INDEX_NONE = -1;

    public int getIndexInList(WorkSceneInfo panoramaDataSourceInfo) {
        // INDEX_NONE is returned when the list is null or holds no equal entry.
        return panoramaDataList == null || !panoramaDataList.contains(panoramaDataSourceInfo) ? INDEX_NONE : panoramaDataList.indexOf(panoramaDataSourceInfo);
    }

    public void clearItems() {
        if (null != panoramaDataList) {
            panoramaDataList.clear();
            notifyDataSetChanged();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The position was stored in onBindViewHolder; the cast unboxes the stored Integer.
            int position = (int) view.getTag(R.id.recyclerbase_item_click);
            // 若有监听，则派发事件
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(view, position);
            }
        }
    };

    @Override
    public ViewHolderPanoItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rebuilt from the parent's context for each new holder: images are center-cropped, cached
        // on disk, and show the logo placeholder while loading.
        requestBuilder = Glide.with(viewGroup.getContext()).fromString().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.public_detu_logo_empty_2);

        Resources resources = viewGroup.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        // In landscape the height is used instead; for example, 1080 pixels gives 1080 / 5 =
        // 216-pixel square thumbnails.
        if (DTUtils.isLandscape(viewGroup.getContext()))
            widthPixels = metrics.heightPixels;
        int offset = (int) DTUtils.dpToPx(viewGroup.getContext(), 2);
        int offset2 = (int) DTUtils.dpToPx(viewGroup.getContext(), 5);
        int imageContainerWidth = widthPixels / 5;
        View view = View.inflate(viewGroup.getContext(), R.layout.pano_edite_item_recycler_list, null);
        ImageView ivThumb = ViewUtil.findViewById(view, R.id.iv_thumb);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivThumb.getLayoutParams();
        (layoutParams).width = imageContainerWidth;
        (layoutParams).height = imageContainerWidth;
        // 2dp padding inside the image leaves a frame where the checked background colour shows; a
        // 5dp left margin spaces the items.
        ivThumb.setPadding(offset, offset, offset, offset);
        ivThumb.setLayoutParams(layoutParams);
        ((ViewGroup.MarginLayoutParams) ivThumb.getLayoutParams()).setMargins(offset2, 0, 0, 0);

        return new ViewHolderPanoItem(view);
    }

    /**
     * 选中某个item
     *
     * @param checkedPosition 要选中item的位置
     */
    public void checkedByPositionAndUpdateView(int checkedPosition) {
        // Every flag is cleared, then only the entry at checkedPosition is set; an out-of-range
        // position leaves nothing checked.
        int size = panoramaDataList.size();
        int previousChecked = getCheckedItemPosition();
        int currentChecked = INDEX_NONE;
        for (int i = 0; i < size; i++) {
            WorkSceneInfo panoramaData = panoramaDataList.get(i);
            panoramaData.setChecked(false);
            if (i == checkedPosition) {
                panoramaData.setChecked(true);
                currentChecked = i;
            }
        }

        // Both old and new rows are redrawn; when they are the same row it is notified twice.
        if (previousChecked != INDEX_NONE) {
            notifyItemChanged(previousChecked);
        }

        if (currentChecked != INDEX_NONE) {
            notifyItemChanged(currentChecked);
        }
    }

    /**
     * 获取当前被选中的item的position
     *
     * @return 被选中item的position,否则返回INDEX_NONE
     */
    private int getCheckedItemPosition() {
        // Returns the first checked entry found scanning from the start.
        int size = panoramaDataList.size();
        for (int i = 0; i < size; i++) {
            if (panoramaDataList.get(i).isChecked()) {
                return i;
            }
        }
        return INDEX_NONE;
    }

    /**
     * 根据名字选中某个item
     *
     * @param name 要选中item的名字
     * @return 如成功选中 返回item位置，否则返回INDEX_NONE
     */
    public int checkedByNameAndUpdateView(String name) {
        int size = panoramaDataList.size();
        int previousChecked = getCheckedItemPosition();
        int currentChecked = INDEX_NONE;
        for (int i = 0; i < size; i++) {
            WorkSceneInfo panoramaData = panoramaDataList.get(i);
            panoramaData.setChecked(false);
            // The match ignores case; each entry with that name is checked, and the position of
            // the last match is returned.
            if (panoramaData.getName().equalsIgnoreCase(name)) {
                panoramaData.setChecked(true);
                currentChecked = i;
            }
        }

        if (previousChecked != INDEX_NONE) {
            notifyItemChanged(previousChecked);
        }

        if (currentChecked != INDEX_NONE) {
            notifyItemChanged(currentChecked);
        }
        return currentChecked;
    }

    public WorkSceneInfo getItem(int position) {
        return panoramaDataList.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolderPanoItem viewHolder, int position) {
        // The position is read back by the shared click listener; removal helpers rebind rows so
        // it stays current.
        viewHolder.itemView.setTag(R.id.recyclerbase_item_click, position);
        viewHolder.itemView.setOnClickListener(listener);

        WorkSceneInfo panoramaData = panoramaDataList.get(position);
        if (panoramaData != null) {
            String thumbSrc = panoramaData.getThumbUrl();
            if (TextUtils.isEmpty(thumbSrc)) {
                // Loading a null model makes Glide show the error drawable, so entries without a
                // thumbnail show the logo.
                requestBuilder.load((String) null).error(R.mipmap.public_detu_logo_empty_2).into(viewHolder.ivThumb);
            } else {
                requestBuilder.load(thumbSrc).into(viewHolder.ivThumb);
            }
        } else {
            requestBuilder.load((String) null).error(R.mipmap.public_detu_logo_empty_2).into(viewHolder.ivThumb);
        }
        // A null entry or an unchecked one gets a transparent background.
        viewHolder.ivThumb.setBackgroundResource(panoramaData != null && panoramaData.isChecked() ? R.color.poster_light_gray__composer_red : android.R.color.transparent);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == panoramaDataList ? 0 : panoramaDataList.size();
    }



}
