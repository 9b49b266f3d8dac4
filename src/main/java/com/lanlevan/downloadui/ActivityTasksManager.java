/*
 * Screen that lists download tasks in a RecyclerView through AdapterTaskSimple and toggles an edit
 * mode from the title bar's right item. In edit mode the delete button appears. It is enabled only
 * while the adapter reports checked tasks through onDataCheckChanged, and pressing it asks the
 * adapter to delete them.
 */
package com.lanlevan.downloadui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.downloadui.manager.adapter.AdapterTaskSimple;
import com.lanlevan.downloadui.manager.adapter.IDataCheckChanged;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.widget.DTMenuItem;

import java.util.List;

/**
 * 下载任务列表：未下载完成的任务，可开始、暂停；编辑时勾选并删除。
 */
public class ActivityTasksManager extends ActivityWithTitleBar implements IDataCheckChanged {

    private AdapterTaskSimple<TasksManagerModel> adapter;
    private TextView tv_delete;
    /**
     * True while the list is in edit (check) mode; flipped by the right menu item.
     */
    private boolean editList = false;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.download_ui_activity_tasks_manager, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.download_ui_title);
        getRightMemuItem().setText(R.string.download_ui_edit);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterTaskSimple<>();
        adapter.setIDataCheckChanged(this);
        recyclerView.setAdapter(adapter);

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        // Stays disabled until the adapter reports at least one checked task.
        tv_delete.setEnabled(false);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.delCheckedTask();
                // Disabled right after deleting; onDataCheckChanged enables it again when the
                // adapter next reports checked tasks.
                tv_delete.setEnabled(false);
            }
        });
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);
        editList = !editList;
        if (editList) {
            adapter.doEditList();
        } else {
            adapter.cancelEditList();
        }
        getRightMemuItem().setText(editList ? R.string.download_ui_cancel : R.string.download_ui_edit);
        tv_delete.setVisibility(editList ? View.VISIBLE : View.GONE);
        // Each toggle leaves delete disabled, and only onDataCheckChanged enables it.
        tv_delete.setEnabled(false);
    }

    // 勾选的任务变化
    @Override
    public void onDataCheckChanged(List<TasksManagerModel> list) {
        tv_delete.setEnabled(!list.isEmpty());
    }

    @Override
    protected void onDestroy() {
        // Removes the adapter's listener from TasksManager, so download events no longer reach
        // this page's adapter after it is destroyed.
        TasksManager.getImpl().unregisterListener(adapter.downloadListener);
        super.onDestroy();
    }
}
