/*
 * Holds the views of one download row and redraws them for three cases: downloaded; not downloaded
 * (idle, paused or failed); and downloading. Each update method sets the progress bar, the status
 * text and the action button label. It also stores the status int in the button's tag under
 * download_ui_tag_state, so the button carries the state it was drawn for.
 */
package com.lanlevan.downloadui.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanlevan.download.core.model.FileDownloadStatus;
import com.lanlevan.downloadui.R;

/**
 * 下载任务列表的一行：名称、缩略图、状态、进度与操作按钮。
 */
public class TaskItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapter position, recorded by update.
     */
    public int position;

    public ImageView iv_checked;
    public ImageView iv_thumb;
    public TextView taskNameTv;
    public TextView taskStatusTv;
    public ProgressBar taskPb;
    public Button taskActionBtn;
    public RequestManager requestManager;

    public TaskItemViewHolder(View itemView) {
        super(itemView);
        iv_checked = (ImageView) itemView.findViewById(R.id.iv_checked);
        iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        taskNameTv = (TextView) itemView.findViewById(R.id.task_name_tv);
        taskStatusTv = (TextView) itemView.findViewById(R.id.task_status_tv);
        taskPb = (ProgressBar) itemView.findViewById(R.id.task_pb);
        taskActionBtn = (Button) itemView.findViewById(R.id.task_action_btn);
        // Glide request manager tied to the item view's context.
        requestManager = Glide.with(itemView.getContext());
    }

    public void update(int id, int position) {
        this.position = position;
    }

    public void updateDownloaded() {
        // A max of 1 with progress 1 draws a full bar without needing byte counts.
        taskPb.setMax(1);
        taskPb.setProgress(1);
        taskStatusTv.setText(R.string.download_ui__status_completed);
        taskActionBtn.setText(R.string.download_ui_delete);
        taskActionBtn.setTag(R.string.download_ui_tag_state, (int) FileDownloadStatus.completed);
    }

    public void updateNotDownloaded(int status, long soFar, long total) {
        // The percent is computed in long before the int cast: soFar 250 of total 1000 gives
        // 250*100/1000 = 25. Without both sizes the bar is shown empty.
        if (soFar > 0 && total > 0) {
            taskPb.setMax(100);
            taskPb.setProgress((int) (soFar * 100 / total));
        } else {
            taskPb.setMax(1);
            taskPb.setProgress(0);
        }
        if (FileDownloadStatus.isError(status)) {
            taskStatusTv.setText(R.string.download_ui__status_error);
        } else if (FileDownloadStatus.isPaused(status)) {
            taskStatusTv.setText(R.string.download_ui__status_paused);
        } else {
            taskStatusTv.setText(R.string.download_ui__status_not_downloaded);
        }
        taskActionBtn.setText(R.string.download_ui_start);
        taskActionBtn.setTag(R.string.download_ui_tag_state, status);
    }

    public void updateDownloading(int status, long soFar, long total) {
        taskPb.setMax(100);
        // A total of 0 (size not yet known) gives 0 instead of dividing by zero.
        taskPb.setProgress(total > 0 ? (int) (soFar * 100 / total) : 0);
        if (FileDownloadStatus.isWait(status)) {
            taskStatusTv.setText(R.string.download_ui_state_wait);
        } else if (status == FileDownloadStatus.connected) {
            taskStatusTv.setText(R.string.download_ui__status_connected);
        } else {
            taskStatusTv.setText(R.string.download_ui__status_progress);
        }
        taskActionBtn.setText(R.string.download_ui_pause);
        taskActionBtn.setTag(R.string.download_ui_tag_state, status);
    }
}
