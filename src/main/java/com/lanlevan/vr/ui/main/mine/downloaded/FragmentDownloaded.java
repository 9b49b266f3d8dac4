/*
 * Shows the download tasks whose state is -3 as a list of playable items, each built from a task
 * and carrying that task's download id in its bundle. initViews fills the list from TasksManager,
 * and download callbacks forwarded by the parent manager fragment keep it in step afterwards. In
 * edit mode a tap toggles an item's check flag, and notifityDelete removes every checked row from
 * both the adapter and TasksManager. Outside edit mode a tap opens the player with every item,
 * positioned at the tapped one.
 */
package com.lanlevan.vr.ui.main.mine.downloaded;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.main.AbsFragmentDataList;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;
import com.lanlevan.vr.ui.main.mine.FragmentMine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentDownloaded extends AbsFragmentDataList {

    private static final String TAG = FragmentDownloaded.class.getSimpleName();

    /**
     * Snapshot of every task read in initViews, extended later by onDownloadStateChange; it stays
     * null until initViews runs, so download callbacks must not arrive before then.
     */
    List<TasksManagerModel> allTask;

    /**
     * Created lazily by getAdapter; notifityViewChange and playItemByPosition read this field
     * directly, so they rely on getAdapter having run already, which initViews does.
     */
    private DownloadListAdapter donwloadAdapter;

    //标识，用户是否可以批量删除
    public boolean curPageCanChecked = false;


    @Override
    public void initViews() {
        super.initViews();
        // The list comes only from TasksManager and the download callbacks, so pull-to-refresh and
        // load-more stay off.
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        //读取下载任务管理中的全部任务
        this.allTask = TasksManager.getImpl().getAllTasks();
        // addItem drops null tasks and tasks whose state is not -3, so the adapter can hold fewer
        // rows than allTask.
        Iterator<TasksManagerModel> iterator = allTask.iterator();
        while (iterator.hasNext()) {
            TasksManagerModel next = iterator.next();
            addItem(next);
        }

        // When no task qualified, the empty-list path runs with the empty_downloaded message.
        if (getAdapter().getItemCount() == 0) {
            onDataListEmpty(R.string.empty_downloaded);
        }
    }

    /**
     * 此方法用来监听全选	单选的状态改变下层视图
     * 例如："已下载"界面的编辑	全选/全不选 按钮改变，通知所有Cell更新视图
     */
    public void notifityViewChange() {
        // Reads the edit flag from the grandparent; this needs the fragment to sit inside a
        // FragmnetDownloadedManager that itself sits inside a FragmentMine, or the casts throw.
        curPageCanChecked = ((FragmentMine) (((FragmnetDownloadedManager) getParentFragment())
                .getParentFragment())).curPageCanChecked;
        donwloadAdapter.setShowCheckState(curPageCanChecked);
        toggleNavigationBarVisible(curPageCanChecked, true);
        // Entering edit mode clears every check flag so that selection starts fresh; leaving edit
        // mode keeps the flags as they are.
        if (curPageCanChecked) {
            List<PlaySourceInfo> dataList = (List<PlaySourceInfo>) getAdapter().getAdapterData();
            for (PlayerData playerData : dataList) {
                playerData.setChecked(false);
            }
        }
        donwloadAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one PlaySourceInfo from a task: the bundle holds the action flags and the download id
     * that delItem and notifityDelete later match on, and the display fields are copied from the
     * task.
     */
    private void addItem(TasksManagerModel taskData) {
        //只添加状态为 -3 的任务
        if (taskData == null || taskData.getState() != -3) {
            return;
        }

        PlaySourceInfo playSourceInfo = new PlaySourceInfo();
        Bundle bundle = new Bundle();
        String xmlContent = taskData.getXmlContent();
        // Non-empty stored content is parsed as JSON into a PlaySourceInfo and marked Offline with
        // both share flags; if parsing yields null, no source and no share flags are set; empty
        // content marks the item Local with only can_share.
        if (!TextUtils.isEmpty(xmlContent)) {
            PlaySourceInfo fileInfo = GsonUtil.createFromJsonString(xmlContent, PlaySourceInfo.class);
            if (fileInfo != null) {
                playSourceInfo.setFileInfo(fileInfo);
                playSourceInfo.setSource(PlayerData.DataSource.Offline);
                playSourceInfo.setAuthorInfo(fileInfo.getAuthorInfo());
                bundle.putBoolean("can_share", true);
                bundle.putBoolean("can_share_more", true);
            }
        } else {
            playSourceInfo.setSource(PlayerData.DataSource.Local);
            bundle.putBoolean("can_share", true);
        }
        // Every downloaded row can be deleted but not downloaded again.
        bundle.putBoolean("can_del", true);
        bundle.putBoolean("can_download", false);
        bundle.putLong("id_download", taskData.getDownloadId());
        playSourceInfo.setBundle(bundle);
        playSourceInfo.setFileName(taskData.getName());
        String path = taskData.getPath();
        playSourceInfo.setFilePath(path);
        // Without a thumbnail path, the media file path itself serves as the thumbnail.
        if (!TextUtils.isEmpty(taskData.getThumbPath())) {
            playSourceInfo.setThumburl(taskData.getThumbPath());
        } else {
            playSourceInfo.setThumburl(taskData.getPath());
        }
        playSourceInfo.setId(taskData.getPanoId());
        playSourceInfo.setTitle(taskData.getName());
        // File names that MediaUtils recognises as images get pic mode 3 and all other files get
        // 6; playItemByPosition checks for 3 again.
        if (MediaUtils.isImageByName(path)) {
            playSourceInfo.setPicmode(3);
        } else {
            playSourceInfo.setPicmode(6);
        }

        // Skips the insert when the adapter already holds an equal item, so a repeated state
        // callback for the same task adds no second row.
        if (!getAdapter().getAdapterData().contains(playSourceInfo)) {
            getAdapter().itemInserted(playSourceInfo);
        }
    }

    /**
     * Removes the row whose bundle carries this task's download id; only the first match is
     * removed.
     */
    private void delItem(TasksManagerModel model) {
        Iterator<PlaySourceInfo> iterator = getAdapter().getAdapterData().iterator();
        while (iterator.hasNext()) {
            PlaySourceInfo next = iterator.next();
            if ((int) next.getBundle().getLong("id_download") == model.getDownloadId()) {
                getAdapter().itemRemoved(iterator, next);
                break;
            }
        }

        // Once the last row is gone, the empty-list path runs with the empty_local message.
        if (getAdapter().getItemCount() < 1) {
            onDataListEmpty(R.string.empty_local);
        }
    }

    @Override
    public DownloadListAdapter getAdapter() {
        // The first call creates the adapter with check boxes hidden; later calls return the same
        // instance.
        if (donwloadAdapter == null) {
            donwloadAdapter = new DownloadListAdapter(getContext(), this);
            donwloadAdapter.setShowCheckState(false);
        }
        return donwloadAdapter;
    }

    @Override
    public void setDataEmptyCallback(IDataEmptyCallback dataEmptyCallback) {
        super.setDataEmptyCallback(dataEmptyCallback);
    }


    /**
     * 用于删除已经选中的列表项
     */
    public void notifityDelete() {
        // Removes each checked row through the live iterator, then deletes the matching task from
        // TasksManager, looked up by the download id stored in the row's bundle.
        Iterator<PlaySourceInfo> iterator = getAdapter().getAdapterData().iterator();
        while (iterator.hasNext()) {
            PlaySourceInfo next = iterator.next();
            if (next.isChecked()) {
                getAdapter().itemRemoved(iterator, next);
                //从下载任务管理的内存中取出数据
                int downloadId = (int) next.getBundle().getLong("id_download");
                TasksManagerModel allTask =
                        TasksManager.getImpl()
                                .getByDownloadId(downloadId);
                // A row whose task TasksManager no longer knows is still removed from the list.
                if (allTask != null) {
                    TasksManager.getImpl().delTaskFromList(allTask);
                }
            }
        }

        if (getAdapter().getItemCount() < 1) {
            onDataListEmpty(R.string.empty_local);
        }
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder vh) {
        // Outside edit mode a tap plays; in edit mode it only flips the tapped item's check flag.
        if (!curPageCanChecked) {
            playItemByPosition(position);
        } else {
            //获取“item”项的数据
            PlaySourceInfo item = getAdapter().getItemAt(position);
            //item 若为check状态，点击将其Uncheck
            //否则将其Check
            if (item.isChecked()) {
                onItemUnChecked(position);
            } else {
                onItemChecked(position);
            }
        }
    }

    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder vh) {
    }

    /**
     * 将列表项切换到check状态
     *
     * @param position
     */
    public void onItemChecked(final int position) {
        //获取“item”项的数据
        PlaySourceInfo item = getAdapter().getItemAt(position);

        item.setChecked(true);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 将列表项切换到Uncheck状态
     *
     * @param position
     */
    public void onItemUnChecked(final int position) {
        //设置状态
        getAdapter().getItemAt(position).setChecked(false);
        //通知刷新
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewRefresh() {
    }

    @Override
    public void onRecyclerViewLoadMore() {
    }

    public void onDownloadFileAdd(TasksManagerModel taskData, BaseDownloadTask task) {
        onDownloadStateChange(taskData, task);
    }

    public void onDownloadFileRemoved(TasksManagerModel taskData, BaseDownloadTask task) {
        delItem(taskData);
    }

    public void onDownloadStateChange(TasksManagerModel taskData, BaseDownloadTask task) {
        // Only tasks in state -3 join allTask and the list; any other state change is ignored
        // here.
        if (taskData.getState() == -3) {
            if (!allTask.contains(taskData)) {
                allTask.add(taskData);
            }
            addItem(taskData);
        }
    }

    public void onDownloadProgressChange(TasksManagerModel taskData, BaseDownloadTask task, int persent) {

    }

    public void onDownloadError(TasksManagerModel taskData, BaseDownloadTask task, Throwable throwable) {

    }

    private void playItemByPosition(final int position) {
        // Every adapter item goes into the play list in adapter order, so the tapped position
        // indexes the same item in the player.
        ArrayList play = new ArrayList<>();

        for (PlaySourceInfo playerData : donwloadAdapter.getAdapterData()) {
            String path = playerData.getFilePath();
            if (playerData.getPicMode() == 3) {
                path = "file:/" + path;
            }
            // The player config is rebuilt on every tap from the path, device and pic mode,
            // overwriting any earlier content.
            playerData.setXmlContent(
                    OnlineConfigure.getInstance().getPanoPlayerXmlStr(path, playerData.getDevice(), playerData.getPicMode()));
            play.add(playerData);
        }

        // When the fragment has arguments, the share flags and position are written into that same
        // Bundle rather than into a copy.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("can_share", true);
        bundle.putBoolean("can_share_more", true);
        bundle.putInt("player_position", position);
        CommonUtils.toActivityPlayer(getContext(), play, bundle);
    }

}
