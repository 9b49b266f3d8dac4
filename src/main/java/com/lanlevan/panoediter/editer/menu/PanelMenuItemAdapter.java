/*
 * RecyclerView adapter that shows menu items as thumbnails with optional captions. Sizes come from
 * the screen unless the setters supply non-zero values. Items live in subMenuDataList and are
 * located through PanelMenuItemModule.equals, so insert, remove, contains and update match by
 * image path or url rather than by instance. checkedByPositionAndUpdateView leaves at most one
 * item checked and redraws only the affected rows. Taps reach onItemClickListener as the position
 * saved in each row's tag during binding.
 */
package com.lanlevan.panoediter.editer.menu;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.panoediter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PanelMenuItemAdapter<T extends PanelMenuItemModule> extends RecyclerView.Adapter<PanelMenuViewHolder> {

    private static final int INDEX_NONE = -1;   //item未选中时默认index 为-1

    /**
     * Sizes in pixels. 0, the default, makes onBindViewHolder use its computed value instead.
     */
    int heightItem;
    int widthItem;
    int paddingItem;
    int marginItem;

    List<T> subMenuDataList = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    //是否只在选中条目上显示背景
    boolean backShowSingleItem = false;
    /**
     * Shared by all rows. It reads the position saved in the row's tag by onBindViewHolder, so
     * that tag must be refreshed whenever positions shift.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int clickPosition = (int) v.getTag(R.id.recyclerbase_item_click);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, clickPosition);
            }
        }
    };

    public void setBackShowSingleItem(boolean backShowSingleItem) {
        this.backShowSingleItem = backShowSingleItem;
    }

    public void setHeightItem(int heightItem) {
        this.heightItem = heightItem;
    }

    public void setWidthItem(int widthItem) {
        this.widthItem = widthItem;
    }

    public void setPaddingItem(int paddingItem) {
        this.paddingItem = paddingItem;
    }

    public void setMarginItem(int marginItem) {
        this.marginItem = marginItem;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 指定选中状态到position
     *
     * @param position
     */
    public void checkedByPositionAndUpdateView(int position) {
        // The old position is read before any flag is cleared, since afterwards it could no longer
        // be found.
        final int sum = subMenuDataList.size();
        final int oldCheckedPosition = getCheckedItemPosition();
        int newCheckedPosition = INDEX_NONE;
        // Every item is unchecked and only the one at position is rechecked. A position outside
        // 0..size-1 leaves all unchecked and newCheckedPosition at INDEX_NONE.
        for (int i = 0; i < sum; i++) {
            PanelMenuItemModule itemData = subMenuDataList.get(i);
            itemData.setChecked(false);
            if (i == position) {
                itemData.setChecked(true);
                newCheckedPosition = position;
            }
        }
        // Only the previously and newly checked rows are redrawn. For example, moving from 1 to 3
        // refreshes rows 1 and 3.
        if (oldCheckedPosition != INDEX_NONE) {
            notifyItemChanged(oldCheckedPosition);
        }
        if (newCheckedPosition != INDEX_NONE) {
            notifyItemChanged(newCheckedPosition);
        }
    }

    /**
     * Returns the live list itself. Changes made through it bypass the notify calls.
     */
    public List<T> getAdapterData(){
        return subMenuDataList;
    }

    public void itemInserted(List<T> itemList) {
        int size = subMenuDataList.size();
        subMenuDataList.addAll(itemList);
        // New rows start at the old size. For example, 4 existing items plus 2 added notifies
        // range (4, 2).
        notifyItemRangeInserted(size, itemList.size());
    }

    public boolean contains(T data) {
        // Matching follows PanelMenuItemModule.equals, so another instance with the same local
        // image or url counts as contained.
        return subMenuDataList != null ? subMenuDataList.contains(data) : false;
    }

    public void itemInserted(T data) {
        if (subMenuDataList == null) {
            subMenuDataList = new ArrayList<>();
        }
        subMenuDataList.add(data);
        int index = subMenuDataList.indexOf(data);
        notifyItemInserted(index);
    }

    public void itemRemoved(T data) {
        // index comes from equality matching, and remove(data) drops the first equal item, which
        // is the one at index.
        int index = getIndexInList(data);
        if (index != INDEX_NONE) {
            subMenuDataList.remove(data);
            notifyItemRemoved(index);
            // All remaining rows are rebound so their click tags hold the shifted positions.
            notifyItemRangeChanged(0, subMenuDataList.size());
        }
    }

    /**
     * Lets a caller looping over getAdapterData() delete the current element without
     * ConcurrentModificationException. dataItr must be iterating that list and must have just
     * returned data.
     */
    public void itemRemoved(Iterator<T> dataItr, T data) {
        int index = getIndexInList(data);
        if (index != INDEX_NONE) {
            dataItr.remove();
            notifyItemRemoved(index);
            notifyItemRangeChanged(0, subMenuDataList.size());
        }
    }


    public void itemUpdate(T data) {
        int index = getIndexInList(data);
        if (index != INDEX_NONE) {
            PanelMenuItemModule itemData = subMenuDataList.get(index);
            // Only the checked flag is copied onto the stored item, which may be a different but
            // equal instance. Its other fields keep their old values.
            itemData.setChecked(data.isChecked());
            notifyItemChanged(index);
        }
    }

    public int getIndexInList(T data) {
        // Returns INDEX_NONE when the list is null or holds no equal item.
        return subMenuDataList != null && subMenuDataList.contains(data) ? subMenuDataList.indexOf(data) : INDEX_NONE;
    }

    public void clearItems() {
        if (subMenuDataList != null) {
            subMenuDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public PanelMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.pano_edite_item_menu_panel, null);
        return new PanelMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PanelMenuViewHolder holder, int position) {
        int panelWidth = 0;
        DisplayMetrics displayMetrics = holder.getContext().getResources().getDisplayMetrics();
        // panelWidth is heightPixels in landscape and widthPixels in portrait, so it is usually
        // the screen's shorter side.
        if (DTUtils.isLandscape(holder.getContext())) {
            panelWidth = displayMetrics.heightPixels;
        } else {
            panelWidth = displayMetrics.widthPixels;
        }

        int margin = 0;
        if (marginItem == 0) {
            margin = (int) DTUtils.dpToPx(holder.getContext(), 5);
        } else {
            margin = marginItem;
        }

        int padding = 0;
        if (paddingItem == 0) {
            //默认边距为 2dp
            padding = (int) DTUtils.dpToPx(holder.getContext(), 2);
        } else {
            padding = paddingItem;
        }

        int itemWidth = 0;
        if (widthItem == 0) {
            // The default is a fifth of panelWidth. For example, 1080 px gives 216 px square
            // thumbnails.
            itemWidth = (panelWidth / 5);
        } else {
            itemWidth = widthItem;
        }
        int itemHeight = 0;
        if (heightItem == 0) {
            itemHeight = (panelWidth / 5);
        } else {
            itemHeight = heightItem;
        }

        ImageView thumb = holder.imageViewThumb;
        // The thumbnail's parent in the row layout must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams thumbLayoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        thumbLayoutParams.width = itemWidth;
        thumbLayoutParams.height = itemHeight;
        thumb.setPadding(padding, padding, padding, padding);
        thumb.setLayoutParams(thumbLayoutParams);
        // The first row also gets a left margin, so the space before it matches the space after
        // each row.
        ViewGroup.MarginLayoutParams itemMargin = (ViewGroup.MarginLayoutParams) thumb.getLayoutParams();
        if (position == 0) {
            itemMargin.setMargins(margin, 0, margin, 0);
        } else {
            itemMargin.setMargins(0, 0, margin, 0);
        }
        PanelMenuItemModule itemModule = this.getItemAt(position);
        if (itemModule != null) {
            // The position is stored on the row for the shared click listener.
            holder.itemView.setTag(R.id.recyclerbase_item_click, position);
            holder.itemView.setOnClickListener(listener);

            // The background is touched only for a positive resource id. In single mode, unchecked
            // rows have it cleared.
            if (itemModule.itemBackgroundDrawableRes > 0) {
                if (backShowSingleItem) {
                    // 单选模式下只给选中条目设置背景
                    if (itemModule.isChecked()) {
                        holder.imageViewThumb.setBackgroundResource(itemModule.itemBackgroundDrawableRes);
                    } else {
                        holder.imageViewThumb.setBackground(null);
                    }
                } else {
                    holder.imageViewThumb.setBackgroundResource(itemModule.itemBackgroundDrawableRes);
                }
            }

            // A non-empty imageResLocal is loaded in preference to imageUrl. The placeholder shows
            // while loading.
            Glide.with(holder.itemView.getContext())
                    .fromString()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.public_detu_logo_empty_1)
                    .load(TextUtils.isEmpty(itemModule.imageResLocal) ? itemModule.imageUrl : itemModule.imageResLocal)
                    .into(holder.imageViewThumb);

            String desc = itemModule.imageDesc;
            if (!TextUtils.isEmpty(desc)) {
                holder.textViewDesc.setText(desc);
                holder.textViewDesc.setVisibility(View.VISIBLE);
            } else {
                holder.textViewDesc.setVisibility(View.GONE);
            }
        }
    }

    public PanelMenuItemModule getItemAt(int position) {
        // Out-of-range positions yield null, which makes onBindViewHolder skip binding content.
        return position >= 0 && position < getItemCount() ? subMenuDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return subMenuDataList == null ? 0 : subMenuDataList.size();
    }

    private int getCheckedItemPosition() {
        // Returns the first checked index, or INDEX_NONE if none is checked.
        int checkedPosition = INDEX_NONE;
        int sum = subMenuDataList.size();
        for (int i = 0; i < sum; i++) {
            PanelMenuItemModule itemData = subMenuDataList.get(i);
            if (itemData.isChecked()) {
                checkedPosition = i;
                break;
            }
        }
        return checkedPosition;
    }
}
