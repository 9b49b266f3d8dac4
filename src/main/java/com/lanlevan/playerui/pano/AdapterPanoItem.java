/*
 * Adapter for the scene list of a multi-scene work, rendering each ItemPano as a thumbnail and
 * title with the checked one highlighted. Selection state lives on the items themselves;
 * checkedByPositionAndUpdateView clears the first checked item found before checking the new one,
 * refreshing only those two rows. Row clicks go through one shared listener that reads the row
 * position from a view tag set in onBindViewHolder.
 */
package com.lanlevan.playerui.pano;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.playerui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多场景作品的场景列表Adapter
 */
public class AdapterPanoItem extends RecyclerView.Adapter<ViewHolderPanoItem> {

    private static final int INDEX_NONE = -1;

    private List<ItemPano> items;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener serves all rows; the position comes from the tag stored at bind time rather
     * than from the holder.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.recyclerbase_item_click);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    };

    public AdapterPanoItem(List<ItemPano> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<ItemPano>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ItemPano getItem(int position) {
        return items.get(position);
    }

    /**
     * Example: with item 2 checked, position 5 unchecks 2 and checks 5, notifying both rows.
     * INDEX_NONE only clears the current selection, and the already checked position is unchecked
     * and then checked again.
     */
    public void checkedByPositionAndUpdateView(int position) {
        int checkedPosition = getCheckedItemPosition();
        if (checkedPosition != INDEX_NONE) {
            items.get(checkedPosition).setChecked(false);
            notifyItemChanged(checkedPosition);
        }
        if (position != INDEX_NONE) {
            items.get(position).setChecked(true);
            notifyItemChanged(position);
        }
    }

    /**
     * Linear scan that returns the first checked index or INDEX_NONE.
     */
    private int getCheckedItemPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                return i;
            }
        }
        return INDEX_NONE;
    }

    /**
     * 根据场景名选中
     *
     * @return 选中项的位置, 没有该场景时返回 -1
     */
    public int checkedByNameAndUpdateView(String name) {
        // Names match ignoring case, and the first match wins.
        for (int i = 0; i < items.size(); i++) {
            WorkSceneInfo data = items.get(i).getData();
            if (data != null && data.getName().equalsIgnoreCase(name)) {
                checkedByPositionAndUpdateView(i);
                return i;
            }
        }
        return INDEX_NONE;
    }

    @Override
    public ViewHolderPanoItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_pano_list_info, null);
        return new ViewHolderPanoItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderPanoItem holder, int position) {
        // The position is stored in a tag for the shared click listener.
        holder.itemView.setTag(R.id.recyclerbase_item_click, position);
        holder.itemView.setOnClickListener(listener);
        ItemPano item = items.get(position);
        WorkSceneInfo data = item.getData();
        holder.tvTitle.setText(data != null ? data.getTitle() : null);
        // Skips the image load when there is no data or thumbnail URL; DiskCacheStrategy.ALL keeps
        // both the original and the transformed image in Glide's disk cache.
        if (data != null && !TextUtils.isEmpty(data.getThumbUrl())) {
            Glide.with(holder.itemView.getContext()).load(data.getThumbUrl()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivThumb);
        }
        // A white background behind the thumbnail marks the checked scene.
        holder.ivThumb.setBackgroundResource(item.isChecked() ? android.R.color.white : android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
