/*
 * Holds the list of download tasks that a RoamCache row stores for one roam and the manager
 * rewrites.
 */
package com.lanlevan.module.offlineroam.cache;

import java.util.List;

/**
 * @description:缓存漫游文件对象
 */
public class DownloadContext {
    // 缓存对象列表
    List<DownloadTask> tasks;
    public List<DownloadTask> getItems() {
        return tasks;
    }

    public void setItems(List<DownloadTask> tasks) {
        this.tasks = tasks;
    }

}
