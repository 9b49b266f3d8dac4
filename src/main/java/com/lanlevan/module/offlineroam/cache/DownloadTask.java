/*
 * One file to cache: its remote address, local save path and a download state kept as the int
 * value of State, starting PAUSED so the scheduler picks it up; progress is marked transient.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.offlineroam.db.State;

class DownloadTask {
    private static final String TAG = "DownloadTask";
    String httpPath;// 下载地址
    String saveAbsolutePath;// 应用内文件存储路径
    int state = State.PAUSED.value();// 下载状态
    transient int progress;

    public DownloadTask(String httpPath, String saveAbsolutePath) {
        LogUtil.e(TAG, "DownloadTask:\n" + httpPath);
        this.httpPath = httpPath;
        this.saveAbsolutePath = saveAbsolutePath;
    }

    @Override
    public boolean equals(Object o) {
        // Matches when this address ends with the other's, so "a/b.jpg" equals "b.jpg" but not the
        // reverse.
        return this.httpPath.endsWith(((DownloadTask) o).getHttpPath());
    }

    public String getHttpPath() {
        return httpPath;
    }

    public String getSaveAbsolutePath() {
        return saveAbsolutePath;
    }

    public void setState(State state) {
        this.state = state.value();
    }

    public State getState() {
        return State.valueOf(this.state);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
