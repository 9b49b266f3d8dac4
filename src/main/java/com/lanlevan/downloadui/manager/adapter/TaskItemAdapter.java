/*
 * Backs a RecyclerView list of download tasks, keeping an in-memory list of TasksManagerModel rows
 * in step with notifications about progress, state, selection, insertion and removal. Each change
 * finds the row's index by equals or by download id, updates the model, then calls
 * notifyItemChanged with one of three int payloads. The payload-aware onBindViewHolder redraws
 * only that aspect, and falls back to a full bind when there is no payload. Row views share two
 * click listeners that read the holder, state and position from view tags set during binding.
 * Those listeners start or pause tasks through TasksManager, or toggle selection while edit mode
 * is on.
 */
package com.lanlevan.downloadui.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.download.util.FileDownloadUtils;
import com.lanlevan.downloadui.R;
import com.lanlevan.module.libs.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class TaskItemAdapter<T extends TasksManagerModel> extends RecyclerView.Adapter<TaskItemViewHolder> {
    
    //使用Task状态Notify
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_CHECK = 2;
    private static final int STATE_STATE = 3;
    private static final String TAG = "TaskItemAdapter";


    /**
     * Row order of the adapter; indexes here are the RecyclerView adapter positions used by every
     * notify call.
     */
    private ArrayList<T> modelList = new ArrayList<>();
    private IDataCheckChanged dataCheckChanged;

    //选中数据变化的回调
    public void setIDataCheckChanged(IDataCheckChanged dataCheckChanged) {
        this.dataCheckChanged = dataCheckChanged;
    }

    private IDataClickDownload dataClickDownload;

    //数据请求下载的回调
    public void setDataClickDownload(IDataClickDownload dataClickDownload) {
        this.dataClickDownload = dataClickDownload;
    }

    /**
     * When true, rows show the selection icon and item clicks toggle selection; both mode switches
     * rebind every row so the icon shows or hides at once.
     */
    private boolean editList = false;

    public void doEditList() {
        editList = true;
        notifyDataSetChanged();
    }

    public void cancelEditList() {
        editList = false;
        notifyDataSetChanged();
    }

    public boolean contains(T model) {
        // Matching is by equals, so a different instance that is equal to a listed model also
        // counts as contained.
        return modelList != null && -1 != getIndexInList(model);
    }

    /**
     * 更新ItemUI的选中状态
     */
    public void itemUpdate(T model) {
        // Copies the checked flag from the argument onto the listed entry; notifyItemChanged
        // without a payload makes the row do a full bind.
        int position = getIndexInList(model);
        if (position != -1 && position < modelList.size()) {
            TasksManagerModel compareModel = modelList.get(position);
            compareModel.setChecked(model.isChecked());
            notifyItemChanged(position);
        }
    }

    /**
     * 更新ItemUI,通过Progress
     */
    public void updateDataListProgress(T model, BaseDownloadTask task) {
        // The row is found by the task's id, not by the model argument, so the model passed in may
        // be a separate object from the listed entry.
        int position = getTasksManagerModelPosition(task);
        if (position != -1 && position < modelList.size()) {
            // In state -3 the row is removed instead of redrawn; otherwise the argument takes its
            // state from the task and its total and so-far lengths from the listed entry.
            if (model.getState() == -3) {
                itemRemovedFromList(model);
            } else {
                TasksManagerModel compareModel = modelList.get(position);
                model.setState(task.getStatus());
                model.setTotalLength(compareModel.getTotalLength());
                model.setSoFar(compareModel.getSoFar());
                notifyItemChanged(position, STATE_PROGRESS);
            }

        }
    }

    /**
     * 更新ItemUI,通过State
     */
    public void updateDataListState(T model, BaseDownloadTask task) {
        // Same matching and state -3 removal as the progress update, but posts the state payload
        // so status text, file checks and the button are redrawn.
        int position = getTasksManagerModelPosition(task);
        if (position != -1 && position < modelList.size()) {
            if (model.getState() == -3) {
                itemRemovedFromList(model);
            } else {
                TasksManagerModel compareModel = modelList.get(position);
                model.setState(task.getStatus());
                model.setTotalLength(compareModel.getTotalLength());
                model.setSoFar(compareModel.getSoFar());
                notifyItemChanged(position, STATE_STATE);
            }
        }

    }

    //开始下载
    public void start(TaskItemViewHolder holder) {
        // A registered download callback replaces the direct TasksManager start; the long download
        // id is cast to int for both paths.
        if (dataClickDownload!=null)
            dataClickDownload.OnClickDownLoad((int) modelList.get(holder.position).getDownloadId());
        else
            TasksManager.getImpl().startTask((int) modelList.get(holder.position).getDownloadId());
    }


    //暂停下载
    public void pause(TaskItemViewHolder holder) {
        // holder.position is the index set by holder.update in the full bind, so it must still
        // match modelList when clicked.
        TasksManager.getImpl().pauseTask((int) modelList.get(holder.position).getDownloadId());
    }

    /**
     * item插入列表
     */
    public void itemInserted(T model) {
        if (modelList==null)
            modelList = new ArrayList<>();

        // A model already present (by equals) is ignored, so repeated inserts of the same task do
        // not duplicate rows.
        if (!modelList.contains(model)) {
            ListIterator<T> listIterator = modelList.listIterator();
            // A fresh list iterator sits before the first element, so add puts the model at index
            // 0; the later indexOf therefore gives 0, and the range change covers the whole list.
            listIterator.add(model);
            int position = modelList.indexOf(model);
            notifyItemInserted(position);
            notifyItemRangeChanged(position, modelList.size() - position);
        }
    }

    /** 从列表删除从item，通过Iterator */
    public void itemRemovedFromList(Iterator<T> iterator, T model) {
        // The index must be read before iterator.remove, because afterwards the model is no longer
        // in the list.
        int position = getIndexInList(model);
        if (position != -1 && position < modelList.size()) {
            LogUtil.i(TAG,"itemRemovedFromList()2");
            // Removes the element the iterator returned last, so callers must have just reached
            // the model with next(); otherwise remove throws or drops a different row.
            iterator.remove();
            notifyItemRemoved(position);
            // Every remaining row is rebound, so the positions stored in holders and view tags are
            // renumbered after the shift.
            notifyItemRangeChanged(0,modelList.size());
        }
    }

    /**
     * item从列表中删除
     */
    public void itemRemovedFromList(int id) {
        // The argument is a list index, not a download id. The method takes the model at that
        // index and walks to its first equal entry, so the iterator can remove it.
        if (id != -1 && id < modelList.size()) {
            TasksManagerModel model = modelList.get(id);
            ListIterator<T> listIterator = modelList.listIterator();
            while (listIterator.hasNext()) {
                T item = listIterator.next();
                if (item.equals(model)) {
                    itemRemovedFromList(listIterator, (T) model);
                    break;
                }
            }
        }
    }

    /**
     * item已选中的从列表中删除
     */
    public void delCheckedTask() {
        // Checked models are gathered first, so the pass over modelList ends before any deletion
        // call runs; modelList itself is not changed here.
        List<TasksManagerModel> list = new ArrayList<>();
        Iterator<T> iterator = modelList.iterator();
        while (iterator.hasNext()) {
            TasksManagerModel tasksManagerModel = iterator.next();
            if (tasksManagerModel.isChecked())
                list.add(tasksManagerModel);
        }
        for (TasksManagerModel model : list) {
            TasksManager.getImpl().delTaskFromList(model);
        }
    }


    /**
     * item从列表中删除
     */
    public void itemRemovedFromList(T model) {
        LogUtil.i(TAG,"itemRemovedFromList()");

        // contains already runs one linear search, and the loop below runs another to place the
        // iterator on the matching element.
        if (modelList != null && contains(model)) {
            ListIterator<T> listIterator = modelList.listIterator();
            while (listIterator.hasNext()) {
                T item = listIterator.next();
                if (item.equals(model)) {
                    itemRemovedFromList(listIterator, model);
                    break;
                }
            }
        }
    }

    /**
     * 根据模型获取list中的下标
     */
    public int getIndexInList(T model) {
        if (modelList != null && model != null) {
            ListIterator<T> listIterator = modelList.listIterator();
            while (listIterator.hasNext()) {
                T item = listIterator.next();
                if (item.equals(model))
                    return listIterator.nextIndex() - 1;
            }
        }
        return -1;
    }

    /**
     * 根据下标从列表中获取模型
     */
    public T getItemAt(int position) {
        // Out-of-range positions, including negative ones, give null rather than throwing.
        if (position >= 0 && position < getItemCount())
            return modelList.get(position);
        else
            return null;
    }

    /**
     * 根据id从列表获取对象
     */
    public T getItemById(long id) {
        if (modelList != null) {
            ListIterator<T> listIterator = modelList.listIterator();
            while (listIterator.hasNext()) {
                T item = listIterator.next();
                // Matching is by download id, so the first row with that id wins.
                if (item.getDownloadId() == id)
                    return item;
            }
        }
        return null;
    }

    /**
     * 在列表中，根据Task匹配获取model在列表中的索引
     */
    private int getTasksManagerModelPosition(BaseDownloadTask task) {
        if (modelList != null) {
            ListIterator<T> iterator = modelList.listIterator();
            while (iterator.hasNext()) {
                T tasksManagerModel = iterator.next();
                // The task id is compared with the model's download id; a task with no listed row
                // gives -1, and the callers then skip it.
                if (tasksManagerModel.getDownloadId() == task.getId()) {
                    return iterator.nextIndex() - 1;
                }
            }
        }
        return -1;
    }

    /**
     * UI更新下载状态文字TextView
     */
    public void updateState(T model, int state) {
        int position = getIndexInList(model);
        if (position >= 0) {
            // Unlike the data-list updates, this writes the state onto the listed entry itself
            // before redrawing with the state payload.
            modelList.get(position).setState(state);
            notifyItemChanged(position, STATE_STATE);
        }
    }

    /**
     * UI更新下载状态Checkbox
     */
    public void updateCheckChanged(T model, boolean isChecked) {
        int position = getIndexInList(model);
        if (position >= 0) {
            // getItemAt cannot return null here, since getIndexInList only yields indexes inside
            // the list.
            getItemAt(position).setChecked(isChecked);
            notifyItemChanged(position, STATE_CHECK);
        }
    }

    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two listeners are shared by every row; row-specific data reaches them only through
        // the tags set in onBindViewHolder.
        final TaskItemViewHolder holder = new TaskItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_ui_item_tasks, parent, false));
        holder.taskActionBtn.setOnClickListener(taskActionOnClickListener);
        holder.itemView.setOnClickListener(checkEventListener);
        return holder;
    }

    /**
     * Btn的点击响应事件
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tags are the holder and the state that the full bind stored on the button; the
            // state tag is not refreshed by the payload binds.
            if (v.getTag() != null) {
                TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
                int state = (Integer) v.getTag(R.string.download_ui_tag_state);
                // A finished task's button removes the row, a waiting or running one is paused,
                // and a paused, failed or invalid one is started; any other state does nothing.
                if (FileDownloadStatus.isDownloaded(state)) {
                    itemRemovedFromList(holder.position);
                } else if (FileDownloadStatus.isWait(state)) {
                    pause(holder);
                } else if (FileDownloadStatus.isDownloading(state)) {
                    pause(holder);
                } else if (FileDownloadStatus.isPaused(state)) {
                    start(holder);
                } else if (FileDownloadStatus.isError(state)) {
                    start(holder);
                } else if (FileDownloadStatus.isInvalid(state)) {
                    start(holder);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position, List<Object> payloads) {
        // With several pending payloads, only the last one decides what is redrawn; every payload
        // posted by this class is one of the three int constants, so the cast holds.
        super.onBindViewHolder(holder, position, payloads);
        TasksManagerModel model = modelList.get(position);
        int state = model.getState();
        if (payloads != null && !payloads.isEmpty()){
            int notifyState = (int) payloads.get(payloads.size() - 1);
            if (notifyState == STATE_PROGRESS) {
                // So-far and total come from TasksManager by download id, not from the model's
                // stored lengths.
                holder.updateDownloading(state,
                        TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                        TasksManager.getImpl().getTotal((int) model.getDownloadId()));
            } else if (notifyState == STATE_CHECK){
                if (editList) {
                    holder.iv_checked.setVisibility(View.VISIBLE);
                    if (model.isChecked()) {
                        holder.iv_checked.setImageResource(R.mipmap.download_ui_checked);
                    } else {
                        holder.iv_checked.setImageResource(R.mipmap.download_ui_uncheck);
                    }
                } else {
                    holder.iv_checked.setVisibility(View.GONE);
                    // Leaving edit mode clears the model's checked flag as its row is bound.
                    model.setChecked(false);
                }
            } else if (notifyState == STATE_STATE){
                // Cases 1, 2, 6 and 3 all draw the downloading layout; every other state draws the
                // not-downloaded layout with the current so-far and total.
                switch (state) {
                    case 1:
                    case 2:
                    case 6:
                        holder.updateDownloading(state,
                                TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                                TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                        break;
                    case 3:
                        holder.updateDownloading(state,
                                TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                                TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                        break;
                    default:
                        holder.updateNotDownloaded(state,
                                TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                                TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                        break;
                }
                // If neither the target file nor its temp file exists, the row is reset to
                // not-downloaded with zero progress, whatever the stored state; if a file exists,
                // only a downloaded state switches to the finished layout.
                if (new File(model.getPath()).exists()
                        || new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
                    if (FileDownloadStatus.isDownloaded(state)) {
                        holder.updateDownloaded();
                    }
                } else {
                    holder.updateNotDownloaded(state,0,0);
                }
                // While TasksManager is not ready the action button is disabled and the status
                // text is overwritten with the not-started message.
                boolean isReady = TasksManager.getImpl().isReady();
                holder.taskActionBtn.setEnabled(isReady);
                if (!isReady) {
                    holder.taskStatusTv.setText(R.string.download_ui_notStart);
                }
            }
        }else {
            // No payload means an insert, a range change, a data-set change or a payload-free item
            // change, so the whole row is rebuilt.
            onBindViewHolder(holder,position);//无Payloads时执行完整刷新
        }

    }

    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position) {
        TasksManagerModel model = modelList.get(position);
        // Stores the download id and current position in the holder; start, pause and
        // remove-by-index read that position later.
        holder.update((int) model.getDownloadId(), position);
        holder.taskActionBtn.setTag(holder);

        holder.iv_checked.setTag(model);

        holder.taskNameTv.setText(model.getName());
        holder.itemView.setTag(R.string.download_ui_tag_position, position);
        if (!TextUtils.isEmpty(model.getThumbPath())) {
            // A local thumbnail path takes precedence over the thumbnail URL; with neither, the
            // image view keeps whatever the recycled holder last loaded.
            holder.requestManager.load(model.getThumbPath()).into(holder.iv_thumb);
        } else if (!TextUtils.isEmpty(model.getThumbUrl())) {
            holder.requestManager.load(model.getThumbUrl()).into(holder.iv_thumb);
        }
        int state = model.getState();
        // The state saved here is what the action-button listener reads to choose between start,
        // pause and remove.
        holder.taskActionBtn.setTag(R.string.download_ui_tag_state, state);
        switch (state) {
            case 1:
            case 2:
            case 6:
                holder.updateDownloading(state,
                        TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                        TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                break;
            case 3:
                holder.updateDownloading(state,
                        TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                        TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                break;
            default:
                holder.updateNotDownloaded(state,
                        TasksManager.getImpl().getSoFar((int) model.getDownloadId()),
                        TasksManager.getImpl().getTotal((int) model.getDownloadId()));
                break;
        }

        if (new File(model.getPath()).exists()
                || new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
            if (FileDownloadStatus.isDownloaded(state)) {
                holder.updateDownloaded();
            }
        } else {
            holder.updateNotDownloaded(state,0,0);
        }
        boolean isReady = TasksManager.getImpl().isReady();
        holder.taskActionBtn.setEnabled(isReady);
        if (!isReady) {
            holder.taskStatusTv.setText(R.string.download_ui_notStart);
        }


        // Same selection display as the check payload, so a full bind also clears selection when
        // edit mode is off.
        if (editList) {
            holder.iv_checked.setVisibility(View.VISIBLE);
            if (model.isChecked()) {
                holder.iv_checked.setImageResource(R.mipmap.download_ui_checked);
            } else {
                holder.iv_checked.setImageResource(R.mipmap.download_ui_uncheck);
            }
        } else {
            holder.iv_checked.setVisibility(View.GONE);
            model.setChecked(false);
        }

    }



    /**
     * 点击item触发的响应函数
     */
    private View.OnClickListener checkEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obposition = v.getTag(R.string.download_ui_tag_position);
            // Clicks do nothing outside edit mode or before the row has been bound with a position
            // tag.
            if (obposition != null && editList) {
                int position = (int) obposition;
                T model = getItemAt(position);
                if (model != null) {
                    // Toggles the clicked row, then rebuilds the complete checked set so the
                    // callback always receives all selected models, not just the change.
                    updateCheckChanged(model, !model.isChecked());
                    List<TasksManagerModel> list = new ArrayList<>();
                    for (TasksManagerModel mModel : modelList) {
                        if (mModel.isChecked()) {
                            list.add(mModel);
                        }
                    }
                    if (dataCheckChanged != null) {
                        dataCheckChanged.onDataCheckChanged(list);
                    }
                }
            }
        }
    };

    /**
     * 返回数量
     */
    @Override
    public int getItemCount() {
        return modelList.size();
    }


}
