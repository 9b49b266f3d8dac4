/*
 * Abstract RecyclerView adapter that keeps an in-memory list of Invitation items and tells the
 * RecyclerView about each insert, removal, update or clear it performs. Binding lays the items out
 * as a two-column grid of cards, fills in the two names and the wedding time, and loads the cover
 * picture through a shared Glide request builder. A tap on the cover is passed on to the
 * AdapterItemClickListener with the bound position. The constructor sets up the inflater, pixel
 * sizes and Glide builder only when the context is non-null, so binding needs a real context.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InvitationAdapter<T extends Invitation>
        extends RecyclerView.Adapter<InvitationAdapter<T>.InvitationHolder> {

    /**
     * Returned by getIndexInList when the item is not in the list.
     */
    protected static final int INDEX_NONE = -1;

    protected Context context;

    protected LayoutInflater mLayoutInflater;

    protected int Margin20, Margin7;

    /**
     * Backing list for every position. getAdapterData returns this same list object, so a caller
     * that changes it must also notify the adapter.
     */
    protected ArrayList<Invitation> toggleFileInfos = new ArrayList<>();
    protected BitmapRequestBuilder bitmapRequestManager;

    protected boolean showCheckState = true;

    protected int screenWidth, screenHeight;

    /**
     * Configured once in the constructor with centre crop, full disk caching and a placeholder;
     * each bind only supplies the URL through load().
     */
    protected DrawableRequestBuilder<String> requestManager;
    protected AdapterItemClickListener adapterItemClickListener;

    public InvitationAdapter(Context context, AdapterItemClickListener adapterItemClickListener) {
        this.context = context;
        // With a null context the constructor stops here and leaves the inflater, screen sizes,
        // listener and Glide builder unset.
        if (this.context == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(context);
        Margin20 = DTUtils.dpToPxInt(context, 20);
        Margin7 = DTUtils.dpToPxInt(context, 8);

        screenWidth = DTUtils.getScreenWidth(context);
        screenHeight = DTUtils.getScreenHeight(context);

        this.adapterItemClickListener = adapterItemClickListener;

        requestManager = Glide.with(context)
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_1);
    }

    /**
     * Appends and reports the new range starting at the old size. For example, 20 existing items
     * plus a page of 20 reports positions 20 to 39 as inserted.
     */
    public void itemInserted(ArrayList<Invitation> remoteFileInfos) {
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList<>();
        }
        int curSize = toggleFileInfos.size();
        toggleFileInfos.addAll(remoteFileInfos);
        notifyItemRangeInserted(curSize, remoteFileInfos.size());
    }

    public ArrayList<Invitation> getAdapterData() {
        return toggleFileInfos;
    }

    public boolean contains(Invitation remoteFileInfo) {
        return toggleFileInfos != null ? toggleFileInfos.contains(remoteFileInfo) : false;
    }

    /**
     * Appends and reports the index of the first element equal to the item, which is the new last
     * position whenever no equal item was already in the list.
     */
    public void itemInserted(Invitation remoteFileInfo) {
        if (toggleFileInfos == null) {
            toggleFileInfos = new ArrayList<>();
        }
        toggleFileInfos.add(remoteFileInfo);
        notifyItemInserted(toggleFileInfos.indexOf(remoteFileInfo));
    }

    public void itemRemoved(Invitation remoteFileInfo) {
        // The position is looked up before removal because it is needed for the notify. Every
        // remaining row is then rebound, since each bind captures its position in the click
        // listener and sets its margins from the position's parity.
        int position = getIndexInList(remoteFileInfo);
        if (position != INDEX_NONE) {
            toggleFileInfos.remove(remoteFileInfo);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    /**
     * Variant for callers already iterating over toggleFileInfos: removing through their iterator
     * avoids a ConcurrentModificationException. The iterator must currently be on remoteFileInfo.
     */
    public void itemRemoved(Iterator<Invitation> iter, Invitation remoteFileInfo) {
        int position = getIndexInList(remoteFileInfo);
        if (position != INDEX_NONE) {
            iter.remove();
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, toggleFileInfos.size());
        }
    }

    /**
     * Only asks the RecyclerView to rebind the item's row; the list itself is not changed.
     */
    public void itemUpdate(Invitation remoteFileInfo) {
        int position = getIndexInList(remoteFileInfo);
        if (position != INDEX_NONE) {
            Invitation info = toggleFileInfos.get(position);

            notifyItemChanged(position);
        }
    }

    /**
     * Matches by equals(); when duplicates exist, the first occurrence wins.
     */
    public int getIndexInList(Invitation remoteFileInfo) {
        return toggleFileInfos != null && toggleFileInfos.contains(remoteFileInfo) ? toggleFileInfos.indexOf(remoteFileInfo) : INDEX_NONE;
    }

    public void clearItems() {
        if (toggleFileInfos != null) {
            toggleFileInfos.clear();
            // A full data-set change is reported, because no individual positions remain to notify
            // about.
            notifyDataSetChanged();
        }
    }

    public void setShowCheckState(boolean showCheckState) {
        this.showCheckState = showCheckState;
    }

    /**
     * Follows ArrayList rules, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Invitation getItemAt(int position) {
        return toggleFileInfos.get(position);
    }

    public Invitation getItemById(long id) {
        if (toggleFileInfos != null) {
            for (Invitation remoteFileInfo : toggleFileInfos) {
            }
        }
        return null;
    }

    @Override
    public InvitationAdapter<T>.InvitationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView handles attaching the view, while
        // the parent still supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item_my_invitation, parent, false);
        return new InvitationAdapter.InvitationHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Payloads are ignored, so a partial update still rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(final InvitationHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final InvitationHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.rl_frame.getLayoutParams();
        // Two cards share the screen width minus 60dp. For example, a 1080px screen at density 3
        // gives (1080 - 180) / 2 = 450px wide and 450 * 893 / 670 = 599px high, with integer
        // division.
        layoutParams.width = (screenWidth - (DTUtils.dpToPxInt(context,20*3))) / 2;
        layoutParams.height = layoutParams.width * 893 / 670;
        // 宽/高 = 670/893;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.my_invitation_card.getLayoutParams();
        // Even positions form the left column (20dp left, no right margin); odd positions form the
        // right column (10dp left, 20dp right).
        if (position % 2 == 0){
            marginLayoutParams.leftMargin = Margin20;
            marginLayoutParams.rightMargin = 0;
        } else {
            marginLayoutParams.leftMargin = Margin20/2;
            marginLayoutParams.rightMargin = Margin20;
        }
        // Only positions 0 and 1, the top row, get a top margin.
        if (position == 0 || position == 1){
           marginLayoutParams.topMargin = Margin20;
        } else {
            marginLayoutParams.topMargin = 0;
        }
        // The listener captures the position at bind time, so it stays correct only while rows are
        // rebound after list changes.
        holder.invitation_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterItemClickListener != null) {
                    adapterItemClickListener.onItemClickListener(position,holder);
                }
            }
        });
        ExtentionInvitation extention = toggleFileInfos.get(position).getExtention();
        // With a null extension nothing is set, so a recycled holder keeps the text and image from
        // its last bind.
        if (extention != null) {
            holder.man_name.setText(extention.getBridegroomName());
            holder.time.setText(extention.getWeddingTime());

            holder.woman_name.setText(extention.getBrideName());

            requestManager.load(extention.getCoverPic())
                    .into(holder.invitation_fengmian);
        }
    }

    @Override
    public int getItemCount() {
        // The list is created at declaration, so this works even before any items are inserted.
        return toggleFileInfos.size();
    }

    /**
     * Non-static inner class tied to its adapter instance. It looks up the item's views once, when
     * the holder is created, so binds do not search the view tree again.
     */
    public class InvitationHolder extends RecyclerView.ViewHolder {

        public ImageView invitation_fengmian;
        public TextView man_name;
        public TextView woman_name;
        public TextView time;

        public RelativeLayout rl_frame;

        public CardView my_invitation_card;

        public InvitationHolder(View itemView) {
            super(itemView);
            man_name = (TextView) itemView.findViewById(R.id.man_name);
            invitation_fengmian = (ImageView) itemView.findViewById(R.id.invitation_fengmian);
            woman_name = (TextView) itemView.findViewById(R.id.woman_name);
            time = (TextView) itemView.findViewById(R.id.time);

            rl_frame = (RelativeLayout) itemView.findViewById(R.id.rl_frame);

            my_invitation_card = (CardView) itemView.findViewById(R.id.my_invitation_card);
        }
    }
}
