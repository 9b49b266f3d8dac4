/*
 * Recycler adapter that owns the list of FileInfo items in toggleFileInfos and reports each change
 * to RecyclerView with the matching insert, remove or change notification. Each row is bound from
 * its item: the frame is sized from the screen width and margins, a type icon follows the picture
 * mode, and a check marker follows isChecked and showCheckState. The thumbnail is loaded with
 * Glide from a local file when one exists at the thumbnail path, and otherwise from the path as a
 * remote address. Subclasses inherit all binding and list handling.
 */
package com.lanlevan.vr.ui.main;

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
import com.lanlevan.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DataListAdapter<T extends FileInfo> extends RecyclerView.Adapter<RecyclerViewHolderDataList> {
    protected static final int INDEX_NONE = -1;
    protected Context context;
    protected AdapterItemClickListener adapterItemClickListener;
    /**
     * Backing list for every position the adapter reports; all mutators and notifications index
     * into it.
     */
    protected ArrayList<T> toggleFileInfos = new ArrayList<>();
    protected boolean showCheckState = true;
    protected DrawableRequestBuilder<String> requestManager;
    protected BitmapRequestBuilder bitmapRequestManager;
    protected int Margin6;
    protected int Margin7;
    protected int screenWidth, screenHeight;
    protected LayoutInflater mLayoutInflater;


    /**
     * The inflater, sizes, listener and Glide request are set only when context is non-null.
     */
    public DataListAdapter(Context context, AdapterItemClickListener iitemClickListener) {
        this.context = context;
        if (this.context != null) {
            mLayoutInflater = LayoutInflater.from(context);
            Margin6 = DTUtils.dpToPxInt(context, 6);
            Margin7 = DTUtils.dpToPxInt(context, 8);
            screenWidth = DTUtils.getScreenWidth(context);
            screenHeight = DTUtils.getScreenHeight(context);
            this.adapterItemClickListener = iitemClickListener;
            // Shared request for remote thumbnails: center crop, cache everything on disk, and a
            // placeholder while loading; each bind adds only the source string.
            requestManager = Glide.with(context)
                    .fromString()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.detu_logo_empty_2);

        }
    }

    public void itemInserted(ArrayList<T> infoB) {
        // New items go after the existing ones, so the range starts at the old size; e.g. 4 items
        // plus a batch of 3 notifies positions 4 to 6.
        int startIndex = 0;
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList<>();
        } else {
            startIndex = toggleFileInfos.size();
        }
        toggleFileInfos.addAll(infoB);

        notifyItemRangeInserted(startIndex, infoB.size());
    }

    public ArrayList<T> getAdapterData() {
        return toggleFileInfos;
    }

    public boolean contains(T data) {
        return toggleFileInfos != null ? toggleFileInfos.contains(data) : false;
    }

    public void itemInserted(T info) {
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList<T>();
        }
        toggleFileInfos.add(info);
        // The position is found with indexOf after appending, which relies on FileInfo equality.
        notifyItemInserted(toggleFileInfos.indexOf(info));
    }

    public void itemRemoved(T info) {
        // The index is taken before removal because the notification needs the old position.
        int index = getIndexInList(info);
        if (index != INDEX_NONE) {
            toggleFileInfos.remove(info);

            notifyItemRemoved(index);
            // All remaining rows are rebound because onBindViewHolder captures the position in the
            // click listener and sets margins by position parity, and rows after the removed one
            // have shifted.
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    /**
     * For callers iterating over getAdapterData: the given iterator must be positioned on data,
     * and removing through it lets the loop continue without a concurrent modification error.
     */
    public void itemRemoved(Iterator<T> iterator, T data) {
        int index = getIndexInList(data);
        if (index != INDEX_NONE) {
            iterator.remove();

            notifyItemRemoved(index);
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    public void itemUpdate(T info) {
        int index = getIndexInList(info);

        if (index != INDEX_NONE) {
            final T data = toggleFileInfos.get(index);
            // Only the checked flag is copied onto the stored item that equals info; other fields
            // of info are ignored.
            data.setChecked(info.isChecked());

            notifyItemChanged(index);
        }
    }

    /**
     * Lookup uses equals, so any equal FileInfo finds the stored entry; INDEX_NONE (-1) is
     * returned when it is absent.
     */
    public int getIndexInList(T info) {
        if (toggleFileInfos != null && toggleFileInfos.contains(info)) {
            return toggleFileInfos.indexOf(info);
        }
        return INDEX_NONE;
    }

    public void clearItems() {
        if (toggleFileInfos != null) {
            toggleFileInfos.clear();
            notifyDataSetChanged();
        }
    }

    public void setShowCheckState(boolean state) {
        showCheckState = state;
    }


    /**
     * There is no bounds check; an index outside the list throws IndexOutOfBoundsException.
     */
    public T getItemAt(int index) {
        return toggleFileInfos.get(index);
    }

    /**
     * Linear scan that returns the first item with this id, or null.
     */
    public T getItemById(long id) {
        if (toggleFileInfos != null) {
            for (T data : toggleFileInfos) {
                if (data.getId() == id)
                    return data;
            }
        }
        return null;
    }

    @Override
    public RecyclerViewHolderDataList onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_online, parent, false);
        RecyclerViewHolderDataList viewHolder = new RecyclerViewHolderDataList(inflate);
        return viewHolder;
    }

    /**
     * RecyclerView uses this only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return getItemAt(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderDataList holder, int position, List<Object> payloads) {
        // Payloads are not used; every partial rebind falls through to the full bind below.
        super.onBindViewHolder(holder, position, payloads);
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderDataList holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.rl_frame.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParamsMargin = (ViewGroup.MarginLayoutParams) holder.rl_frame.getLayoutParams();
        // Two columns share the width left after three Margin6 gaps, and the frame is half as tall
        // as it is wide; e.g. with a 1080 px screen and Margin6 of 18 px, width is (1080 - 54) / 2
        // = 513 and height is 256 after integer division.
        layoutParams.width = (screenWidth - Margin6 * 3) / 2;
        layoutParams.height = layoutParams.width / 2;
        if (position % 2 == 0) {
            layoutParamsMargin.leftMargin = Margin7;
            layoutParamsMargin.rightMargin = 0;
        } else {
            layoutParamsMargin.leftMargin = Margin7;
            layoutParamsMargin.rightMargin = Margin7;
        }
        layoutParamsMargin.topMargin = Margin6;
        // The listener captures position at bind time, which is why removals rebind the remaining
        // range.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterItemClickListener != null) {
                    adapterItemClickListener.onItemClickListener(position, holder);
                }
            }
        });
        final FileInfo fileInfo = toggleFileInfos.get(position);
        // picture mode: 3 photo, 6 video, 7 panorama
        switch (fileInfo.getPicMode()) {
            case 3:
                holder.iv_type.setImageResource(R.mipmap.type_picture);
                break;
            case 6:
                holder.iv_type.setImageResource(R.mipmap.type_video);
                break;
            case 7:
                holder.iv_type.setImageResource(R.mipmap.type_pano);
                break;
        }
        if (fileInfo.isChecked()) {
            holder.iv_state.setImageResource(R.mipmap.state_checked);
        } else {
            holder.iv_state.setImageResource(R.mipmap.state_normal);
        }

        if (showCheckState) {
            holder.iv_state.setVisibility(View.VISIBLE);
        } else {
            holder.iv_state.setVisibility(View.GONE);
        }

        boolean seeself = fileInfo.isSeeSelf();
        holder.image_seeSelf.setVisibility(seeself ? View.VISIBLE : View.GONE);
        holder.tv_title.setText(fileInfo.getTitle());
        holder.tv_time.setText(DateUtil.getDateToString(fileInfo.getTime(), "yyyy.MM.dd"));
        holder.tv_download.setVisibility(View.GONE);
        // getThumburl is tried as a local file path first; if no file exists there, the same
        // string is handed to the remote request.
        final File file = new File(fileInfo.getThumburl());
        if (file.exists()) {
            Glide.with(context).load(Uri.fromFile(file)).placeholder(R.mipmap.detu_logo_empty_2).into(holder.ivImg);
        } else {
            requestManager.load(fileInfo.getThumburl()).into(holder.ivImg);
        }
    }

    @Override
    public int getItemCount() {
        return toggleFileInfos.size();
    }
}
