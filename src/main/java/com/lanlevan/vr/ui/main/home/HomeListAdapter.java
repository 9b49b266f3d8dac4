/*
 * Shows PlayerData items as cards with a title, a thumbnail and a download control, and can end
 * the list in a "more" tile that opens ActivityHomeMore. A full bind sets sizes and click
 * listeners, loads the image and then calls bindViewHolderState. The notify methods find an item
 * by id, update its state or progress and ask for a partial rebind with a payload.
 * onBindViewHolder sends that partial rebind to bindViewHolderState alone. Item data lives in
 * toggleFileInfos from the base class, and showMore is read on every type lookup.
 */
package com.lanlevan.vr.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.downloadui.manager.common.FileDownloadSaveUtils;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.AdapterItemClickListener;
import com.lanlevan.vr.ui.main.DataListAdapter;
import com.lanlevan.vr.ui.main.RecyclerViewHolderDataList;
import com.lanlevan.vr.ui.main.home.more.ActivityHomeMore;
import com.lanlevan.vr.ui.main.mine.local.ItemClickListener;

import java.util.List;

public class HomeListAdapter extends DataListAdapter<PlayerData> {
    private static final String TAG = "SimpleListAdapter";

    /**
     * These are payload tags for notifyItemChanged, and either one makes the partial bind refresh
     * only the download-state views.
     */
    private static final int ID_PAYLOADS_UPLOAD_PROGRESS = 0;
    private static final int ID_PAYLOADS_DOWNLOAD_PROGRESS = 1;
    private ItemClickListener itemClickListener;

    /**
     * getItemViewType returns TYPE_ITEM_MENU_MORE only for the last position, and only when
     * showMore is set.
     */
    private static final int TYPE_ITEM_SIMPLE = 1;
    private static final int TYPE_ITEM_MENU_MORE = 2;
    private boolean showMore;

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomeListAdapter(Context context, AdapterItemClickListener checkBtnClickListener) {
        super(context, checkBtnClickListener);
    }

    /**
     * Finds the first item whose id equals panoId, stores the new state and rebinds just its state
     * views. An unknown id changes nothing.
     */
    public void notifyItemStatusChange(long panoId, int status) {
        for (int i = 0; i< toggleFileInfos.size(); i++) {
            PlayerData info = toggleFileInfos.get(i);
            if (info.getId() == panoId) {
                toggleFileInfos.get(i).setFileState(status);
                notifyItemChanged(i, ID_PAYLOADS_DOWNLOAD_PROGRESS);
                break;
            }
        }
    }

    /**
     * Works like notifyItemStatusChange, but it also stores the progress and sets the file state
     * to the fixed value 4 before the partial rebind.
     */
    public void notifyItemDownloadProgressChangedById(long panoId, int progressPercent) {
        for (int i = 0; i< toggleFileInfos.size(); i++) {
            PlayerData info = toggleFileInfos.get(i);
            if (info.getId() == panoId) {
                toggleFileInfos.get(i).setProgressPercent(progressPercent);
                toggleFileInfos.get(i).setFileState(4);
                notifyItemChanged(i, ID_PAYLOADS_DOWNLOAD_PROGRESS);
                LogUtil.i(TAG, "notifyItemDownloadProgressChangedById :" + i + "\t pro:"+progressPercent );
                break;
            }
        }
    }

    @Override
    public PlayerData getItemById(long id) {
        // Returns null when the list is absent or no item has this id. With duplicate ids the
        // first match wins.
        if (toggleFileInfos != null) {
            for (PlayerData info : toggleFileInfos) {
                if (info.getId() == id) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public PlayerData getItemAt(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return toggleFileInfos.get(position);
    }

    @Override
    public int getIndexInList(PlayerData item) {
        // Returns -1 when the list is null or lacks the item. Matching uses equals, so the index
        // of the first equal element comes back.
        return (toggleFileInfos != null && toggleFileInfos.contains(item)) ? toggleFileInfos.indexOf(item) : -1;
    }


    @Override
    public RecyclerViewHolderDataList onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderDataList holder;
        View itemView;
        // The menu-more row gets its own layout, and every other type, including any the base
        // class returns, uses item_home.
        if (viewType == TYPE_ITEM_MENU_MORE) {
            itemView = mLayoutInflater.inflate(R.layout.item_home_menu_more, parent, false);
            holder = new RecyclerViewHolderDataList(itemView);
        } else {
            itemView = mLayoutInflater.inflate(R.layout.item_home, parent, false);
            holder = new RecyclerViewHolderDataList(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderDataList holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update. Only the first payload is read and
        // unboxed to int, and a value of 0 or 1 refreshes the state views without reloading the
        // image or resetting listeners. Any other value does nothing, and a null or empty list
        // falls back to a full bind.
        if (payloads != null && !payloads.isEmpty()) {
            int state = (int) payloads.get(0);
            switch (state) {
                case ID_PAYLOADS_UPLOAD_PROGRESS:
                case ID_PAYLOADS_DOWNLOAD_PROGRESS:
                    bindViewHolderState(holder, position);
                    break;
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderDataList holder, final int position) {
        // The tile gets only a click listener, which starts ActivityHomeMore from the item view's
        // context.
        if (showMore && getItemViewType(position) == TYPE_ITEM_MENU_MORE) {
            holder.itemView.findViewById(R.id.iv_menu_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = holder.itemView.getContext();
                    context.startActivity(new Intent(context, ActivityHomeMore.class));
                }
            });
        } else {
            // Corners get a 10dp radius on API 21 and above, and older versions get square
            // corners.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.rl_cardview.setRadius(DTUtils.dpToPxInt(context, 10));
            } else {
                holder.rl_cardview.setRadius(0);
            }
            /* 248 * 330 */
            ViewGroup.LayoutParams lp = holder.ivImg.getLayoutParams();
            // Card height is the screen height minus half the screen width minus 140dp, and the
            // width keeps the 248:330 ratio with integer division. Example: a screen 1920 high and
            // 1080 wide, with 140dp = 420px, gives 1920 - 540 - 420 = 960 high and 960 * 248 / 330
            // = 721 wide.
            lp.height = screenHeight-screenWidth/ 2 - DTUtils.dpToPxInt(context, 140);
            lp.width =lp.height * 248 / 330;
            ViewGroup.MarginLayoutParams view_lp = (ViewGroup.MarginLayoutParams) holder.rl_cardview.getLayoutParams();
            // Only the first card gets a left margin of twice Margin6. Every other card is reset
            // to 0, because holders are recycled between positions.
            if (position == 0) view_lp.leftMargin = Margin6 * 2;
            else
                view_lp.leftMargin = 0;
            // These listeners capture the position given at bind time and pass it to the
            // callbacks.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterItemClickListener != null)
                        adapterItemClickListener.onItemClickListener(position, holder);
                }
            });
            holder.tv_download.setScaleX(0.7f);
            holder.tv_download.setScaleY(0.7f);
            holder.tv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.OnClickBtnDownload(position);
                }
            });
            // The thumbnail loads through requestManager into ivImg. The state views are then set
            // exactly as a partial update would set them.
            PlayerData item = toggleFileInfos.get(position);
            holder.tv_title2.setText(item.getTitle());
            requestManager.load(item.getThumburl()).into(holder.ivImg);
            bindViewHolderState(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With 5 rows and showMore set, position 4 is the tile and positions 0 to 3 use the base
        // type. With no rows there is no tile.
        if (showMore && getItemCount() > 0 && position == getItemCount() - 1) {
            type = TYPE_ITEM_MENU_MORE;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }


    private void bindViewHolderState(RecyclerViewHolderDataList holder, int position) {
        // Skips the menu-more row, which is not bound to a data item here.
        if (getItemViewType(position) != TYPE_ITEM_MENU_MORE) {
            PlaySourceInfo playerInfo = new PlaySourceInfo();
            playerInfo.setPlayerData(getItemAt(position));
            // Wraps the item in a PlaySourceInfo so the download helpers can judge it. If it can
            // still be downloaded, the button shows and the status text is hidden and cleared.
            if (FileDownloadSaveUtils.canDownload(playerInfo)) {
                holder.tv_download.setVisibility(View.VISIBLE);
                holder.tv_state2.setVisibility(View.INVISIBLE);
                holder.tv_state2.setText("");
            } else {
                // Otherwise the stored task's state picks a label and hides the button, and
                // waiting and invalid states show the same wait text. A state that none of these
                // checks accept leaves both views as the holder's previous bind left them.
                TasksManagerModel tasksManagerModel = FileDownloadSaveUtils.createTasksManagerModel(playerInfo, true);
                int state = tasksManagerModel.getState();
                if (FileDownloadStatus.isDownloaded(state)) {
                    holder.tv_state2.setText(R.string.download_ui__status_completed);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                } else if (FileDownloadStatus.isError(state)) {
                    holder.tv_state2.setText(R.string.download_ui__status_error);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                } else if (FileDownloadStatus.isDownloading(state)) {
                    holder.tv_state2.setText(R.string.download_ui__status_progress);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                } else if (FileDownloadStatus.isPaused(state)) {
                    holder.tv_state2.setText(R.string.download_ui__status_paused);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                } else if (FileDownloadStatus.isWait(state)) {
                    holder.tv_state2.setText(R.string.download_ui_state_wait);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                } else if (FileDownloadStatus.isInvalid(state)) {
                    holder.tv_state2.setText(R.string.download_ui_state_wait);
                    holder.tv_download.setVisibility(View.INVISIBLE);
                    holder.tv_state2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
