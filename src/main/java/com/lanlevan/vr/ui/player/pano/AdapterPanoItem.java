/*
 * Backs a horizontal list of panorama scenes shown during playback, keeping the list of
 * WorkSceneInfo items and sending RecyclerView change notices as items are added, removed or
 * marked. Rows are sized from the screen in onCreateViewHolder, which also builds the shared Glide
 * request that onBindViewHolder uses to load thumbnails. Each bound row carries its position in a
 * view tag, which the shared click listener reads before calling the registered
 * OnItemClickListener. At most one item is meant to be marked checked at a time:
 * checkedByPositionAndUpdateView clears the first checked item before marking the new one, and the
 * checked item gets a white thumbnail background.
 */
package com.lanlevan.vr.ui.player.pano;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.playerui.pano.ViewHolderPanoItem;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.lanlevan.vr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全景播放时作品信息列表Adapter
 */
public class AdapterPanoItem extends RecyclerView.Adapter<ViewHolderPanoItem> {

	/**
	 * Marks "not found" or "nothing checked" in the index lookups and as a no-selection argument
	 * to checkedByPositionAndUpdateView.
	 */
	private static final int INDEX_NONE = -1;
	
    List<WorkSceneInfo> panoramaDataList = new ArrayList<WorkSceneInfo>();

    /**
     * Returns the live list, not a copy, so callers that change it must send the matching notify
     * call themselves.
     */
    public List<WorkSceneInfo> getAdapterData() {
    	return this.panoramaDataList;
	}

    private OnItemClickListener onItemClickListener;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder, so it is the position at
            // the time the row was last bound.
            int position = (int) v.getTag(R.id.recyclerbase_item_click);
            if (onItemClickListener != null) {
            	onItemClickListener.onItemClick(v, position);
            	
            }
        }
    };
    public void itemInserted(List<WorkSceneInfo> list){
		if(panoramaDataList == null){
			panoramaDataList = new ArrayList<>();
		}
		// Items are appended, so the inserted range starts at the old size; e.g. 3 existing plus 2
		// new gives notifyItemRangeInserted(3, 2).
		int startPosition = panoramaDataList.size();
		panoramaDataList.addAll(list);
		notifyItemRangeInserted(startPosition, list.size());
	}

    /**
     * 判断列表中是否含有该场景信息
     * @param item
     * @return 含有时返回true
     */
    public boolean contains(WorkSceneInfo item) {
    	return this.panoramaDataList != null ? this.panoramaDataList.contains(item) : false;
	}
    
    public void itemInserted(WorkSceneInfo newItem) {
        if (this.panoramaDataList == null) {
        	this.panoramaDataList = new ArrayList<>();
        }
        this.panoramaDataList.add(newItem);
        // indexOf finds the first equal element, which is the new tail only when no equal item was
        // already in the list.
        notifyItemInserted(this.panoramaDataList.indexOf(newItem));
    }
    
    /**
     * 删除播放的作品项.
     * @param removedItem
     */
    public void itemRemoved(WorkSceneInfo removedItem) {
        /** 判断含有该播放项  */
    	int index = getIndexInList(removedItem);
        if (index != INDEX_NONE) {
        	// The index is read before removal because after removing it would point to the next
        	// item.
        	this.panoramaDataList.remove(removedItem);
            notifyItemRemoved(index);
            // Rebinding every row refreshes the position tags used by the click listener, which
            // shift down by one after the removed row.
            notifyItemRangeChanged(0, this.panoramaDataList.size());
        }
    }
    
    /**
     * Lets a caller remove while iterating the adapter's list without a
     * ConcurrentModificationException; the iterator must be over panoramaDataList and positioned
     * on removedItem.
     */
    public void itemRemoved(Iterator<WorkSceneInfo> iterator, WorkSceneInfo removedItem) {
        int index = getIndexInList(removedItem);
        if (index != INDEX_NONE) {
        	/** 通过iterator删除对象 */
            iterator.remove();
            notifyItemRemoved(index);
            notifyItemRangeChanged(0, this.panoramaDataList.size());
        }
    }

    /**
     * 通知播放的作品项已删除.
     * @param removedItemPosition
     */
    public void itemRemoved(int removedItemPosition) {
    	// Only sends notifications; the caller must already have removed the item from the list.
    	if (removedItemPosition < 0 || removedItemPosition > getItemCount()) return;
        notifyItemRemoved(removedItemPosition);
        notifyItemRangeChanged(0, this.panoramaDataList.size());
    }
    
    public void itemUpdate(WorkSceneInfo updatedItem) {
    	/** 判断含有该播放项 */
    	int index = getIndexInList(updatedItem);
        if (index != INDEX_NONE) {
        	/** 复制该值  获取是否选中*/
        	this.panoramaDataList.get(index).setChecked(updatedItem.isChecked());
            notifyItemChanged(index);
        }
    }
    public int getIndexInList(WorkSceneInfo item) {
    	// Matching uses equals, so a different instance that compares equal is found as well.
    	return this.panoramaDataList != null && this.panoramaDataList.contains(item) ? this.panoramaDataList.indexOf(item) : INDEX_NONE;
	}
    public void clearItems() {
        if (this.panoramaDataList != null) {
        	this.panoramaDataList.clear();
            notifyDataSetChanged();
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	DrawableRequestBuilder<String> requestBuilder ;
	
	private int padding;
	
	@Override
	public ViewHolderPanoItem onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rebuilt for every new row and shared by all bindings; binding relies on at least one row
		// having been created first.
		requestBuilder = Glide.with(parent.getContext())
				.fromString()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.mipmap.detu_logo_empty_2);
		DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
		int itemCount = 1;
		int windowWidth = 0;
		// In landscape the height in pixels is used as the base width, so rows keep the size they
		// would have in portrait.
		if (DTUtils.isLandscape(parent.getContext())) {
			windowWidth = dm.heightPixels;
		} else {
			windowWidth = dm.widthPixels;
		}
		int itemRatio = 2; //itemWith - itemHeight = 2:1
		View inflate = View.inflate(parent.getContext(), R.layout.item_pano_list_info, null);
		// Sizes about 3.5 thumbnails per base width; e.g. 1080 px gives 1080 / 3.5 = 308 px wide
		// and 154 px high.
		int itemWith = (int) (windowWidth / (itemCount + 2.5));
		int itemHeight = itemWith / itemRatio;
		ImageView iv_thumb = ViewUtil.findViewById(inflate ,R.id.iv_thumb);
		RelativeLayout.LayoutParams thumbLayoutParams = (RelativeLayout.LayoutParams) iv_thumb.getLayoutParams();
		thumbLayoutParams.width = itemWith;
		thumbLayoutParams.height = itemHeight;
		
		padding = (int) DTUtils.dpToPx(parent.getContext(),2);
		iv_thumb.setPadding(padding, padding, padding, padding);
		
		// This is the same params object as thumbLayoutParams, so the 4dp margins are kept when it
		// is set back below.
		ViewGroup.MarginLayoutParams ivThumbParams = (ViewGroup.MarginLayoutParams) iv_thumb.getLayoutParams();
		ivThumbParams.setMargins( padding * 2,padding * 2, padding * 2, padding * 2);
		iv_thumb.setLayoutParams(thumbLayoutParams);
		
		TextView tv_title = ViewUtil.findViewById(inflate,R.id.tv_title);
		ViewGroup.MarginLayoutParams tvTitleLayoutParams = (ViewGroup.MarginLayoutParams) tv_title
				.getLayoutParams();
		tvTitleLayoutParams.setMargins(padding, 0, padding, padding);

		// Row width matches the thumbnail width; height wraps the thumbnail plus title.
		inflate.setLayoutParams(new RecyclerView.LayoutParams(itemWith, ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewHolderPanoItem holderPanoItem = new ViewHolderPanoItem(inflate);
		return holderPanoItem;
	}

	/**
	 * Clears the currently checked item first, then marks position; passing INDEX_NONE only
	 * clears. Only the first checked item found is cleared.
	 */
	public void checkedByPositionAndUpdateView(int position) {
		// 获取选中的item position
		int checkedPosition = getCheckedItemPosition();
		if (checkedPosition != INDEX_NONE) {
			// 当前已有item 被选中, 修改选中的状态
			WorkSceneInfo checkedItem = getItem(checkedPosition);
			checkedItem.setChecked(false);
			// 更新View
			notifyItemChanged(checkedPosition);
		}

		if (position != INDEX_NONE) {
			// 设置当前加载的资源为选中的状态
			WorkSceneInfo curPlayItem = getItem(position);
			curPlayItem.setChecked(true);
			// 刷新View
			notifyItemChanged(position);
		}
	}

	/**
	 * Linear scan returning the first checked index, or INDEX_NONE when none is checked.
	 */
	private int getCheckedItemPosition() {
		int size = panoramaDataList.size();
		for (int i = 0; i < size; i++) {
			if (panoramaDataList.get(i).isChecked()) {
				// 返回选中的Item
				return i;
			}
		}
		return INDEX_NONE;
	}

	/**
	 * Compares names ignoring case, marks the first match and returns its index, or INDEX_NONE
	 * when nothing matches and nothing is changed.
	 */
	public int checkedByNameAndUpdateView(String srcName) {

		int size = panoramaDataList.size();
		for (int i = 0; i < size; i++) {
			if (panoramaDataList.get(i).getName().equalsIgnoreCase(srcName)) {
				checkedByPositionAndUpdateView(i);
				return i;
			}
		}
		return INDEX_NONE;
	}

	public WorkSceneInfo getItem(int position) {
		return panoramaDataList.get(position);
	}

	@Override
	public void onBindViewHolder(ViewHolderPanoItem holder, int position) {
		// Set on every bind so a recycled view reports its new position on click.
		holder.itemView.setTag(R.id.recyclerbase_item_click, position);
		holder.itemView.setOnClickListener(listener);
		
		WorkSceneInfo workSceneInfo = panoramaDataList.get(position);
		if (workSceneInfo != null) {
			holder.tvTitle.setText(workSceneInfo.getTitle());
			holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(android.R.color.white));
			String thumbUrl = workSceneInfo.getThumbUrl();
			if (TextUtils.isEmpty(thumbUrl)) {
				// Loading null makes Glide show the error drawable instead of keeping the recycled
				// row's previous image.
				requestBuilder.load((String) null).error(R.mipmap.detu_logo_empty_2).into(holder.ivThumb);
			}else{
				requestBuilder.load(thumbUrl).into(holder.ivThumb);
			}
		} else {
			requestBuilder.error(R.mipmap.detu_logo_empty_2).into(holder.ivThumb);
		}
		// A white background shows through the 2dp padding as a frame around the checked
		// thumbnail.
		holder.ivThumb.setBackgroundResource(workSceneInfo != null && workSceneInfo.isChecked() ? android.R.color.white : android.R.color.transparent);
	}

	@Override
	public int getItemCount() {
		return panoramaDataList.size();
	}
}
