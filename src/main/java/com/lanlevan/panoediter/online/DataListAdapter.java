/*
 * Grid adapter over a list of FileInfo elements; binding sizes each cell from the screen width,
 * sets a type icon, check and see-self markers, title, date and a Glide thumbnail. Elements are
 * added, removed, updated and cleared through methods that also post the matching RecyclerView
 * notifications, and lookups find elements by equals or by id. Clicks on a cell image go to the
 * listener given to the constructor, together with the bound position.
 */
package com.lanlevan.panoediter.online;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.DateUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.panoediter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据列表的  适配器
 */
public abstract class DataListAdapter<T extends FileInfo> extends RecyclerView.Adapter<RecyclerViewHolderDataList> {

    protected Context context;

    protected BitmapRequestBuilder bitmapRequestManager;

    protected AdapterItemClickListener adapterItemClickListener;

    /**
     * Backing list for every position-based method; getAdapterData hands out this same list, so
     * edits made through it post no notifications.
     */
    protected ArrayList<T> toggleFileInfos = new ArrayList();

    protected int Margin6;

    protected int Margin7;

    protected static final int INDEX_NONE = -1;

    protected DrawableRequestBuilder<String> requestManager;

    protected int screenWidth;

    protected int screenHeight;

    protected boolean showCheckState = true;

    protected LayoutInflater mLayoutInflater;

    public DataListAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        this.context = context;
        // The inflater, sizes, listener and shared Glide builder are set up only when a context is
        // given.
        if (this.context != null) {
            mLayoutInflater = LayoutInflater.from(context);
            Margin6 = DTUtils.dpToPxInt(context, 6);
            Margin7 = DTUtils.dpToPxInt(context, 8);
            screenWidth = DTUtils.getScreenWidth(context);
            screenHeight = DTUtils.getScreenHeight(context);
            this.adapterItemClickListener = adapterItemClickListener;
            // Shared builder for thumbnails that are not local files: center-cropped, cached on
            // disk for all variants, with the empty logo as placeholder.
            requestManager = Glide.with(context).fromString()
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.public_detu_logo_empty_2);
        }
    }


    public void itemInserted(ArrayList<T> fileInfos) {
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList();
        }
        // The old size is the first new position, e.g. 4 existing plus 3 added notifies positions
        // 4 to 6.
        int size = toggleFileInfos.size();
        toggleFileInfos.addAll(fileInfos);
        notifyItemRangeInserted(size, fileInfos.size());
    }

    public ArrayList<T> getAdapterData() {
        return toggleFileInfos;
    }

    public boolean contains(T fileInfo) {
        if (toggleFileInfos != null) {
            return toggleFileInfos.contains(fileInfo);
        }
        return false;
    }

    public void itemInserted(T fileInfo) {
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList();
        }
        toggleFileInfos.add(fileInfo);
        // indexOf returns the first element equal to the argument.
        notifyItemInserted(toggleFileInfos.indexOf(fileInfo));
    }

    public void itemRemoved(T fileInfo) {
        int indexInList = getIndexInList(fileInfo);
        if (indexInList != INDEX_NONE) {
            toggleFileInfos.remove(fileInfo);
            notifyItemRemoved(indexInList);
            // Every remaining cell is rebound because binding captures position in its click
            // listener and picks margins by position parity, and both shift after a removal.
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    /**
     * For callers looping over the backing list: removing through their iterator avoids a
     * ConcurrentModificationException; the index is read before removal so the notification names
     * the old position.
     */
    public void itemRemoved(Iterator<T> iterator, T fileInfo) {
        int indexInList = getIndexInList(fileInfo);
        if (indexInList != INDEX_NONE) {
            iterator.remove();
            notifyItemRemoved(indexInList);
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    public void itemUpdate(T fileInfo) {
        int indexInList = getIndexInList(fileInfo);
        if (indexInList != INDEX_NONE) {
            // Only the checked flag is copied onto the stored element, which may be a different
            // object that is merely equal to the argument.
            toggleFileInfos.get(indexInList).setChecked(fileInfo.isChecked());
            notifyItemChanged(indexInList);
        }
    }

    /**
     * Matches by equals and returns -1 when absent or when the list is null.
     */
    public int getIndexInList(T fileInfo) {
        int indexOf = INDEX_NONE;
        if (toggleFileInfos != null) {
            if (toggleFileInfos.contains(fileInfo)) {
                indexOf = toggleFileInfos.indexOf(fileInfo);
            }
        }
        return indexOf;
    }

    public void clearItems() {
        if (toggleFileInfos != null) {
            toggleFileInfos.clear();
            notifyDataSetChanged();
        }
    }

    public void setShowCheckState(boolean showCheckState) {
        this.showCheckState = showCheckState;
    }

    public T getItemAt(int position) {
        return toggleFileInfos.get(position);
    }

    /**
     * Linear scan that returns the first element with the given id, or null if there is none.
     */
    public T getItemById(long id) {
        if (toggleFileInfos != null) {
            Iterator<T> iterator = toggleFileInfos.iterator();
            while (iterator.hasNext()) {
                FileInfo next = iterator.next();
                if (next.getId() == id) {
                    return (T) next;
                }
            }
        }
        return null;
    }


    @Override
    public RecyclerViewHolderDataList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.pano_edit_item_online, parent, false);
        return new RecyclerViewHolderDataList(view);
    }

    @Override
    public long getItemId(int position) {
        // The element's own id serves as the RecyclerView item id.
        return getItemAt(position).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderDataList holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Payloads are ignored; every partial update does a full bind.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderDataList holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.rl_frame.getLayoutParams();
        // Both variables refer to the same params object, read once as plain and once as margin
        // params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.rl_frame.getLayoutParams();
        // Two columns share the width minus three gaps; with a width of 1080 and Margin6 of 18,
        // the width is (1080 - 54) / 2 = 513 and the height is 513 / 2 = 256 by integer division.
        layoutParams.width = (screenWidth - Margin6 * 3) / 2;
        layoutParams.height = layoutParams.width / 2;
        // In the two-column grid even positions are the left column and get only a left margin;
        // odd positions get margins on both sides.
        if (position % 2 == 0) {
            marginLayoutParams.leftMargin = Margin7;
            marginLayoutParams.rightMargin = 0;
        } else {
            marginLayoutParams.leftMargin = Margin7;
            marginLayoutParams.rightMargin = Margin7;
        }
        marginLayoutParams.topMargin = Margin6;
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterItemClickListener != null) {
                    // The position is the one captured at bind time, which is why removals rebind
                    // the whole range.
                    adapterItemClickListener.onItemClickListener(position, holder);
                }
            }
        });

        T item = getItemAt(position);
        // Modes 7, 3 and 6 pick one of three type icons; any other mode leaves whatever icon the
        // recycled holder already shows.
        switch (item.getPicMode()) {
            case 7:
                holder.iv_type.setImageResource(R.mipmap.pano_edite_type_pano);
                break;
            case 3:
                holder.iv_type.setImageResource(R.mipmap.pano_edite_type_picture);
                break;
            case 6:
                holder.iv_type.setImageResource(R.mipmap.pano_edite_type_video);
                break;
            default:
                break;
        }
        if (item.isChecked()) {
            holder.iv_state.setImageResource(R.mipmap.pano_edite_state_checked);
        } else {
            holder.iv_state.setImageResource(R.mipmap.pano_edite_state_normal);
        }
        if (showCheckState) {
            holder.iv_state.setVisibility(View.VISIBLE);
        } else {
            holder.iv_state.setVisibility(View.GONE);
        }

        boolean isSeeSelf = item.isSeeSelf();
        if (isSeeSelf) {
            holder.image_seeSelf.setVisibility(View.VISIBLE);
        } else {
            holder.image_seeSelf.setVisibility(View.GONE);
        }

        holder.tv_title.setText(item.getTitle());
        holder.tv_time.setText(DateUtil.getDateToString(item.getTime(), "yyyy.MM.dd"));
        holder.tv_download.setVisibility(View.GONE);
        // A thumbnail path that exists on disk is loaded as a file Uri; any other value goes to
        // the shared builder as a string.
        File fileThumURL = new File(item.getThumburl());
        if (fileThumURL.exists()) {
            Glide.with(context).load(Uri.fromFile(new File(item.getThumburl()))).placeholder(R.mipmap.public_detu_logo_empty_2).into(holder.ivImg);
        } else {
            requestManager.load(item.getThumburl()).into(holder.ivImg);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it needs a non-null list; clearItems empties it rather than
        // dropping it.
        return toggleFileInfos.size();
    }


}
