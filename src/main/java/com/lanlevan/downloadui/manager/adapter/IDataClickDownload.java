/*
 * Single-method callback whose only argument is the int id of the clicked item.
 */
package com.lanlevan.downloadui.manager.adapter;

/**
 * 列表中点击下载时的回调
 */

public interface IDataClickDownload {
    void OnClickDownLoad(int id);
}
