/*
 * Reads live-stream metadata on a background HandlerThread and returns the device code and
 * calibration through a callback. getLiveMetaInfo stores the callback and posts the URL and
 * microsecond value to subHandler. Its callback queries MediaMetaManager and posts a finish
 * message with the results to uiHandler, whose callback parses them and calls the stored callback.
 * One lazily created instance owns the thread and both handlers.
 */
package com.lanlevan.module.panoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanlevan.mediameta.LiveMediaInfo;
import com.lanlevan.mediameta.MediaMetaManager;

public class MediaMetaReader {
    /**
     * WHAT_READ_LIVE goes to the background handler, and WHAT_READ_LIVE_FINISH goes to uiHandler.
     */
    private static final int WHAT_READ_LIVE = 1;
    private static final int WHAT_READ_LIVE_FINISH = 2;

    private static final String TAG = MediaMetaReader.class.getSimpleName();

    /**
     * Only one callback is kept. A new request overwrites it, so a pending result goes to
     * whichever caller asked last.
     */
    public MediaMetaReaderCallback mediaMetaReaderCallback;

    /**
     * Runs on the HandlerThread, so the metadata read happens off the requesting thread.
     */
    private Handler.Callback subHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_READ_LIVE:
                    Bundle datas = msg.getData();
                    if (datas != null) {
                        String liveurl = datas.getString("path");
                        long microsecond = datas.getLong("microsecond");
                        LiveMediaInfo liveMediaInfo = getMediaMetaManager().getLiveMetaInfo(liveurl,
                                microsecond);

                        if (liveMediaInfo == null) {
                            // A null result still sends the finish message, so the callback is
                            // still called, with device 0 and null calibration.
                            uiHandler.sendEmptyMessage(WHAT_READ_LIVE_FINISH);
                        } else {
                            Message output = new Message();
                            output.what = WHAT_READ_LIVE_FINISH;

                            // Copying the request bundle keeps path and microsecond next to the
                            // new device and calibration keys.
                            Bundle output_datas = new Bundle(datas);

                            output_datas.putString("device", liveMediaInfo.getPlayerDevive());
                            output_datas.putString("calibration", liveMediaInfo.getCalibration());

                            output.setData(output_datas);
                            uiHandler.sendMessage(output);
                        }
                    } else {
                        uiHandler.sendEmptyMessage(WHAT_READ_LIVE_FINISH);
                    }
                    break;
            }

            return false;
        }
    };

    private Handler.Callback uiHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_READ_LIVE_FINISH:
                    // On Android, getData does not return null. For an empty finish message it
                    // gives an empty Bundle, so both keys are missing and the callback gets 0 and
                    // null.
                    Bundle output_datas = msg.getData();

                    int device = 0;
                    String calibration = null;

                    if (output_datas != null) {
                        if (output_datas.containsKey("device")) {
                            // Device arrives as a decimal string and is parsed, so "2" becomes 2.
                            device = Integer.parseInt(output_datas.getString("device"));
                        }

                        if (output_datas.containsKey("calibration")) {
                            calibration = output_datas.getString("calibration");
                        }

                        if (mediaMetaReaderCallback != null) {
                            mediaMetaReaderCallback.onReadMediaMetaFinished(device, calibration);
                        }
                    } else {
                        if (mediaMetaReaderCallback != null) {
                            mediaMetaReaderCallback.onReadMediaMetaFinished(0, null);
                        }
                    }
                    break;
            }
            return false;
        }
    };

    private static MediaMetaReader mediaMetaReader;

    /**
     * Lazily creates the one instance. The thread that first calls this must have a Looper,
     * because uiHandler binds to it and delivers results there.
     */
    public static MediaMetaReader get() {
        if (mediaMetaReader == null) {
            synchronized (MediaMetaReader.class) {
                if (mediaMetaReader == null) {
                    mediaMetaReader = new MediaMetaReader();
                }
            }
        }
        return mediaMetaReader;
    }

    private MediaMetaManager mediaMetaManager;

    public MediaMetaManager getMediaMetaManager() {
        return mediaMetaManager;
    }


    private MediaMetaReader() {
        mediaMetaManager = MediaMetaManager.getInstance();

        handlerThread = new HandlerThread("subHandlerThread");
        handlerThread.start();

        // Replaces the plain handler from the field initializer, which runs before this body, with
        // one that dispatches to uiHandlerCallback.
        uiHandler = new Handler(uiHandlerCallback);
        subHandler = new Handler(handlerThread.getLooper(), subHandlerCallback);
    }

    public void getLiveMetaInfo(String liveurl, long microsecond, MediaMetaReaderCallback readLiveMetaCallback) {
        this.mediaMetaReaderCallback = readLiveMetaCallback;
        // If the worker thread is not running, reports an empty result at once instead of queueing
        // a message that no thread would handle.
        if (handlerThread == null || !handlerThread.isAlive()) {
            uiHandler.sendEmptyMessage(WHAT_READ_LIVE_FINISH);
            return;
        }
        Message message = new Message();
        message.what = WHAT_READ_LIVE;//读取live url的信息

        Bundle datas = new Bundle();
        datas.putString("path", liveurl);
        datas.putLong("microsecond", microsecond);
        message.setData(datas);
        subHandler.sendMessage(message);
    }


    private Handler uiHandler = new Handler();

    private HandlerThread handlerThread;
    private Handler subHandler;
}
