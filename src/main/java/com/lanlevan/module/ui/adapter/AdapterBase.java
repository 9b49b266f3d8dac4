/*
 * Base RecyclerView adapter that owns an in-memory item list, inflates every row from the single
 * layout given by getItemLayoutId, and forwards row clicks to one listener. Subclasses override
 * onBindViewHolder, call super to get the click wiring, then read getItemAt(position) to fill the
 * row. Every mutating helper changes adapterData first and then sends the matching fine-grained
 * notification, so the list and RecyclerView stay in step.
 */
package com.lanlevan.module.ui.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

/**
 * RecyclerView 适配器基类: 持有数据列表, 按 getItemLayoutId 创建列表项, 回调列表项点击
 */
public abstract class AdapterBase<T, VH extends ViewHolderBase> extends RecyclerView.Adapter<VH> {

    /**
     * Live backing list; getAdapterData hands out this same instance, and edits made through it
     * send no notification.
     */
    private final ArrayList<T> adapterData = new ArrayList<>();
    private AdapterItemClickListener itemClickListener;
    /**
     * Set when attached to a RecyclerView and again for each created holder; formatString reads
     * resources through it.
     */
    private Context context;

    @LayoutRes
    public abstract int getItemLayoutId();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return (VH) new ViewHolderBase(itemView);
    }

    @Override
    public void onBindViewHolder(final VH viewHolder, int position) {
        // The listener reads the holder's current adapter position at click time, so clicks stay
        // correct after inserts or moves that did not rebind the row. NO_POSITION, for a row being
        // removed or pending layout, is ignored, and a listener set later still takes effect.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClickListener(adapterPosition, viewHolder, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    public void setItemClickListener(AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItemAt(int position) {
        return adapterData.get(position);
    }

    public ArrayList<T> getAdapterData() {
        return adapterData;
    }

    public void clearItems() {
        adapterData.clear();
        notifyDataSetChanged();
    }

    public void itemInserted(T item) {
        adapterData.add(item);
        // With 4 items already present, the new one sits at index 4, which is size() - 1 after the
        // add.
        notifyItemInserted(adapterData.size() - 1);
    }

    public void itemInserted(ArrayList<T> items) {
        // Start is taken before addAll; with 5 items and 3 added, rows 5 to 7 are announced as
        // inserted.
        int start = adapterData.size();
        adapterData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void itemRemoved(T item) {
        // Removes only the first element equal by equals; absent items are ignored.
        int position = adapterData.indexOf(item);
        if (position >= 0) {
            adapterData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void itemSwap(int fromPosition, int toPosition) {
        // Both positions must be in range or Collections.swap throws IndexOutOfBoundsException.
        Collections.swap(adapterData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Replaces the first element equal to item with the given instance and rebinds that row; does
     * nothing if none matches.
     */
    public void itemUpdate(T item) {
        int position = adapterData.indexOf(item);
        if (position >= 0) {
            adapterData.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * 加载网络/本地图片, 未加载完时显示占位图
     */
    public void loadImage(String url, @DrawableRes int placeholderRes, ImageView imageView) {
        // Glide is bound to the image view's context, so the request follows that screen's
        // lifecycle.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * 按字符串资源格式化
     */
    public String formatString(@StringRes int formatRes, Object... args) {
        return context.getResources().getString(formatRes, args);
    }
}
