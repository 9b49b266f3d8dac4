/*
 * Swaps a container between the downloaded list fragment and an empty-list fragment, and relays
 * download-task events from the shared task manager to that list. initViews creates both children,
 * makes this the list's empty-data callback, shows the list first, then registers as a task
 * listener; onDestroyView unregisters again. Task events reach the list only while it exists, and
 * state changes are passed on only for state -3. Delete and select-all view updates reach the list
 * only while it is attached.
 */
package com.lanlevan.vr.ui.main.mine.downloaded;

import android.support.annotation.StringRes;

import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.db.FileSimpleDownloadListener;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.module.app.FragmentManagerFragment;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;

public class FragmnetDownloadedManager extends FragmentManagerFragment implements FileSimpleDownloadListener, IDataEmptyCallback {

    private static final String TAG = "FragmentOnlineManager";

    FragmentDownloaded fragmentDownloaded;

    FragmentListEmpty fragmentListEmpty;



    @Override
    public void initViews() {
        fragmentListEmpty = new FragmentListEmpty();
        fragmentDownloaded = new FragmentDownloaded();
        fragmentDownloaded.setDataEmptyCallback(this);
        // The list is shown first; the empty fragment only replaces it once the list reports empty
        // data through onDataLisEmpty.
        replaceFragment(fragmentDownloaded);

        TasksManager.getImpl().registerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initViews, so task events stop reaching this fragment
        // once its view is destroyed.
        TasksManager.getImpl().unregisterListener(this);
    }

    public void onRecyclerViewRefresh() {
        // When the list is not attached, for example while the empty fragment is showing, the list
        // is put back instead of refreshed.
        if (fragmentDownloaded != null && fragmentDownloaded.isAdded())
            fragmentDownloaded.onRecyclerViewRefresh();
        else replaceFragment(fragmentDownloaded);
    }

    @Override
    public void onDataLisEmpty(@StringRes int message) {
        // The message is set even if the empty fragment is already shown, so its text can change
        // without a replace.
        fragmentListEmpty.setEmptyMessage(message);
        if (!fragmentListEmpty.isAdded())
            replaceFragment(fragmentListEmpty);
	}

    @Override
    public void onDataListNotEmpty() {
        if (!fragmentDownloaded.isAdded())
            replaceFragment(fragmentDownloaded);

    }


    /**
     * 添加到下载任务中时的回调
     *
     * @param taskData
     * @param task
     */
    @Override
    public void onDownloadFileAdd(TasksManagerModel taskData, BaseDownloadTask task) {
        if (fragmentDownloaded != null) {
            fragmentDownloaded.onDownloadFileAdd(taskData, task);
        }
    }

    @Override
    public void onDownloadFileRemoved(TasksManagerModel taskData, BaseDownloadTask task) {
        if (fragmentDownloaded != null) {
            fragmentDownloaded.onDownloadFileRemoved(taskData, task);
        }
    }

    @Override
    public void onDownloadStateChange(TasksManagerModel taskData, BaseDownloadTask task) {
        if (taskData != null) {
            // Only state -3 is handled: the list is restored first in case the empty view was
            // showing, then it gets the event. Other states are dropped.
            if (taskData.getState() == -3) {
                onDataListNotEmpty();
                if (fragmentDownloaded != null) {
                    fragmentDownloaded.onDownloadStateChange(taskData, task);
                }
            }
        }
    }

    @Override
    public void onDownloadProgressChange(TasksManagerModel taskData, BaseDownloadTask task, int persent) {
        if (fragmentDownloaded != null) {
            fragmentDownloaded.onDownloadProgressChange(taskData, task, persent);
        }
    }

    @Override
    public void onDownloadError(TasksManagerModel taskData, BaseDownloadTask task, Throwable throwable) {
        if (fragmentDownloaded != null) {
            fragmentDownloaded.onDownloadError(taskData, task, throwable);
        }
    }

    /**
     * 用于删除已经选中的列表项
     */
    public void notifityDelete() {
        // Does nothing while the empty view is showing.
        if (fragmentDownloaded != null && fragmentDownloaded.isAdded()) {
            fragmentDownloaded.notifityDelete();
        }
    }

    /**
     * 此方法用来监听全选	单选的状态改变下层视图
     * 例如："已下载"界面的编辑	全选/全不选 按钮改变，通知所有Cell更新视图
     */
    public void notifityViewChange() {
        if (fragmentDownloaded != null && fragmentDownloaded.isAdded()) {
            fragmentDownloaded.notifityViewChange();
        }
    }
}
