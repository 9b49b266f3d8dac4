/*
 * Keeps the TaskItemAdapter list in step with the shared TasksManager. The constructor registers a
 * listener and fills the list from every stored task. The listener then passes add, remove, state,
 * progress and error events to the matching adapter update method.
 */
package com.lanlevan.downloadui.manager.adapter;

import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.FileSimpleDownloadListener;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;

import java.util.List;

public class AdapterTaskSimple<T extends TasksManagerModel> extends TaskItemAdapter {

    /**
     * Each callback casts the model to T before passing it on. The listener is registered in the
     * constructor, so it can fire as soon as the adapter exists.
     */
    public FileSimpleDownloadListener downloadListener = new FileSimpleDownloadListener() {

        @Override
        public void onDownloadFileAdd(TasksManagerModel obj, BaseDownloadTask task) {
            if (obj != null && task != null) {
                itemInserted((T) obj);
            }
        }

        @Override
        public void onDownloadFileRemoved(TasksManagerModel obj, BaseDownloadTask task) {
            if (obj != null || !contains((T) obj)) {
                itemRemovedFromList((T) obj);
            }
        }

        @Override
        public void onDownloadStateChange(TasksManagerModel obj, BaseDownloadTask task) {
            if (obj != null && task != null) {
                updateDataListState((T) obj, task);
            }
        }

        @Override
        public void onDownloadProgressChange(TasksManagerModel obj, BaseDownloadTask task, int progress) {
            if (obj != null && task != null) {
                updateDataListProgress((T) obj, task);
            }
        }

        // Errors go through the same state update as onDownloadStateChange; there is no separate
        // error path.
        @Override
        public void onDownloadError(TasksManagerModel obj, BaseDownloadTask task, Throwable e) {
            if (obj != null && task != null) {
                updateDataListState((T) obj, task);
            }
        }


    };



    public AdapterTaskSimple() {
        // The listener is registered before getAllTasks is read, so tasks added after that
        // snapshot still reach the list through onDownloadFileAdd.
        TasksManager.getImpl().registerListener(downloadListener);
        List<TasksManagerModel> list = TasksManager.getImpl().getAllTasks();
        for (TasksManagerModel model : list) {
            // Models whose state equals -3 are left out of the initial list.
            if (model.getState() != -3) {
                itemInserted((T) model);
            }
        }
    }

}
