/*
 * Drives one ongoing download notification with a progress bar. The id is fixed, so each show,
 * progress or finish call replaces the same entry. setProgress posts at most once per second. Both
 * finish methods post a final text and then cancel the notification at once.
 */
package com.lanlevan.module.app.update;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.lanlevan.module.R;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;

public class NotifyProgressManager {
    private static final String TAG = "NotifyProgressManager";
    private NotificationCompat.Builder  mBuilder;
    private NotificationManager manager = null;
    /**
     * The download icon's resource id doubles as the notification id, so notify and cancel always
     * address the same entry.
     */
    private int id_notifity = R.mipmap.public_action_download;
    /**
     * Starting at 0 lets the first setProgress through, unless the device booted under a second
     * ago.
     */
    long lastUpdateTime = 0;

    /**
     * These field initializers run before the constructor body, so the application context must
     * already exist when this class is created.
     */
    String string_appIsDownLoading = String.format(getContext().getResources().getString(R.string.public_app_detuCamera_Is_downLoading_please_wait), DTBaseApplication.getAppName());
    String string_hasDownLoad = getContext().getResources().getString(R.string.public_app_hasdownload_);
    String string_download_success = getContext().getResources().getString(R.string.public_app_download_success);
    String string_download_failed  = getContext().getResources().getString(R.string.public_app_download_failed);


    public NotifyProgressManager() {
        manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts with an indeterminate bar and "0%" text; setProgress switches the bar to
        // determinate.
        mBuilder = new NotificationCompat.Builder(getContext())
                .setTicker(string_appIsDownLoading)
                .setContentTitle(string_appIsDownLoading)
                .setContentText(string_hasDownLoad + "0%")
                .setSmallIcon(R.mipmap.public_action_download)
                .setOngoing(true)
                .setAutoCancel(true)
                .setProgress(100, 0, true)
                ;
    }

    public Context getContext() {
        return DTBaseApplication.getAppContext();
    }

    public void show() {
        manager.notify(id_notifity,mBuilder.build());
    }

    public void disMissNotifity() {
        manager.cancel(id_notifity);
    }

    public void setProgress(int progress){
        long newUpdateTime = SystemClock.elapsedRealtime();

        // For example, calls at 5000 ms and 5600 ms: the second is dropped and its value is lost,
        // so a final 100% may never appear.
        if((newUpdateTime - lastUpdateTime)>1000){
            lastUpdateTime = newUpdateTime;
            mBuilder.setProgress(100,progress,false);
            mBuilder.setContentText(string_hasDownLoad+progress+"%");
            manager.notify(id_notifity,mBuilder.build());
        }else {
            LogUtil.i(TAG,"更新时间间隔小于 1 秒,不刷新  !!!");
        }
    }

    public void downLoadSuccess(){
        mBuilder.setContentText(string_download_success);
        manager.notify(id_notifity,mBuilder.build());
        // The notification is removed right after its success text is posted.
        disMissNotifity();
    }

    public void downLoadFailure(String s){
        mBuilder.setContentText(string_download_failed);
        manager.notify(id_notifity,mBuilder.build());
        disMissNotifity();
    }


}
