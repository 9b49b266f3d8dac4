/*
 * Callback that receives the full list of TasksManagerModel entries when checked data changes.
 */
package com.lanlevan.downloadui.manager.adapter;

import com.lanlevan.download.core.db.TasksManagerModel;

import java.util.List;

public interface IDataCheckChanged {

    void onDataCheckChanged(List<TasksManagerModel> list);

}
