/*
 * Finds the image and video files on external storage and hands them to registered listeners as
 * FileInfo records. A scan either asks the system media scanner to rescan first, which ends in
 * findMedia through the scan listener or the broadcast receiver, or calls findMedia directly.
 * findMedia posts an image query and a video query to two background HandlerThreads. Each query
 * reads MediaStore, fills in sizes, thumbnails and, for 2:1 files, calibration data from
 * MediaMetaManager, then sends every record to UIHandler. UIHandler stores the record in allFiles,
 * and in panoFiles when it is 2:1, and calls the listeners. Once both queries report completion,
 * the finished callbacks receive the full lists.
 */
package com.lanlevan.datamodule.libs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanlevan.mediameta.CameraMediaInfo;
import com.lanlevan.mediameta.FfmegUtils;
import com.lanlevan.mediameta.MediaMetaManager;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.net.player.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lazily created singleton. init(Application) must run before the first get(), because the
 * constructor registers the receiver through the static context that init stores.
 */
public class LocalMediaManager {

    private static final String TAG = LocalMediaManager.class.getSimpleName();
    private static Application application;
    private static Context context;
    private static LocalMediaManager localMediaManager;
    /**
     * Gates every LogUtil call in this class and has no other effect.
     */
    public static boolean Debug = true;
    /**
     * Guards against overlapping system scans. The timer task sets it after starting a scan, and
     * checkQueryMediaFinish or stopCheckFileTimer clears it. While it is true,
     * notifySystemScanFiles(…, true) only logs and returns.
     */
    private boolean mTimerWorking = false;
    private Timer mCheckFileTimer = null;
    /**
     * Period in milliseconds between timer ticks. The first tick comes 5000 ms after the timer
     * starts, and later ticks follow every 20000 ms.
     */
    private static final int DELAY = 20000;

    /**
     * Used only by sacnFile when listing a directory. It keeps names that MediaUtils classifies as
     * video or image, so other files are never passed to checkFile that way.
     */
    FilenameFilter filenameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return MediaUtils.isVideoByName(filename) || MediaUtils.isImageByName(filename);
        }
    };
    /**
     * Both flags are reset to false when a scan starts and set true by UIHandler when the matching
     * finish message arrives. Finished callbacks fire only once both are true.
     */
    private boolean queryVideoFinish;
    private boolean queryImageFinish;
    /**
     * Only used to log how long a system scan took.
     */
    private long timeStart = 0;
    /**
     * Message codes for uiHandler: a single record, the end of the image query and the end of the
     * video query.
     */
    private final static int what_progreess = 1;
    private final static int what_finish_image = 2;
    private final static int what_finish_video = 3;

    /**
     * Registered in the constructor for scanner-finished, mounted and eject broadcasts. Only
     * ACTION_MEDIA_SCANNER_FINISHED triggers a new MediaStore query; the other two actions reach
     * onReceive but do nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
                findMedia();
                long currentTimeMillis = System.currentTimeMillis();
                if (Debug) {
                    LogUtil.i(TAG, "扫描完成 --->" + currentTimeMillis + "耗时 --->" + (currentTimeMillis - LocalMediaManager.this.timeStart) + "\n Path :" + intent.getData().toString());
                }
            }

        }
    };

    /**
     * Passed to MediaScannerConnection.scanFile on API 19 and above. When the path has been
     * scanned, it re-reads MediaStore so newly indexed files are picked up.
     */
    private MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Debug) {
                LogUtil.i(TAG, "扫描完成 --->" + currentTimeMillis + "耗时 --->" + (currentTimeMillis - LocalMediaManager.this.timeStart) + "\n Path :" + path);
            }

            findMedia();
        }
    };

    /**
     * Every record delivered so far. It also serves as the lock the query threads and checkFile
     * hold while testing for duplicates. Those tests build a FileInfo holding only the path and
     * call contains, so they depend on how FileInfo defines equality.
     */
    private List<FileInfo> allFiles = new ArrayList<>();
    /**
     * The subset of allFiles whose width is exactly twice the height, as decided by isPanoFile.
     */
    private List<FileInfo> panoFiles = new ArrayList<>();
    private final List<MediaScanCallBack> mListeners = new ArrayList<>();
    private final List<MediaAllScanCallBack> mediaAllScanCallBackList = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * running the constructor, which is whichever thread first calls get(). That thread must have
     * a Looper. Worker threads post records here, so list changes and callbacks all run on that
     * one thread.
     */
    private UIHandler uiHandler = new UIHandler();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * There are two separate HandlerThreads so the image and video queries run in parallel. Tasks
     * posted to the same looper still run one after another.
     */
    private Looper taskLooperPic;
    private Looper taskLooperVideo;

    /**
     * Must be called before get(). The stored application context outlives activities, so keeping
     * it in a static field does not hold on to a UI component.
     */
    public static void init(Application app) {
        application = app;
        context = app.getApplicationContext();
    }

    /**
     * Double-checked creation under the class lock, so only one instance is ever constructed even
     * if two threads call get() at the same time.
     */
    public static LocalMediaManager get() {
        if (localMediaManager == null) {
            synchronized (LocalMediaManager.class) {
                if (localMediaManager == null) {
                    localMediaManager = new LocalMediaManager();
                }
            }
        }
        return localMediaManager;
    }

    /**
     * Setup order: register the receiver, start both worker loopers, then start the timer. The
     * timer's first tick, 5 s later, runs a full system scan and query without any caller asking
     * for one.
     */
    private LocalMediaManager() {
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI as their data. Once a data scheme is set on the
        // filter, only intents whose data uses that scheme match it.
        intentFilter.addDataScheme("file");

        context.registerReceiver(receiver, intentFilter);

        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        taskLooperPic = thread.getLooper();

        HandlerThread thread2 = new HandlerThread(TAG);
        thread2.start();
        taskLooperVideo = thread2.getLooper();

        startCheckFileTimer();
    }

    /**
     * Adds the callback once; a duplicate or null callback is ignored. It then replays every known
     * panorama to the callback passed in, even if it was registered before. While replaying, it
     * drops entries whose file no longer exists. The replay runs on the caller's thread. Returns
     * the singleton so calls can be chained.
     */
    public LocalMediaManager regesterCallBack(MediaScanCallBack mediaScanCallback) {
        if (mediaScanCallback != null) {
            if (mListeners != null && !mListeners.contains(mediaScanCallback)) {
                mListeners.add(mediaScanCallback);
            }
        }
        if (panoFiles.isEmpty()) {
        } else {
            Iterator<FileInfo> it = panoFiles.iterator();
            while (it.hasNext()) {
                FileInfo next = it.next();
                String filePath = next.getFilePath();
                if (new File(filePath).exists()) {
                    if (mediaScanCallback != null) {
                        mediaScanCallback.scanMedidaProgress(next);
                    }
                } else {
                    if (Debug) {
                        LogUtil.i(TAG, "文件不存在，删除 --->" + next.getFileName());
                    }
                    it.remove();
                }
            }
        }
        return localMediaManager;
    }

    /**
     * Same as regesterCallBack but for allFiles. Records whose file has been deleted are removed
     * from allFiles here, but not from panoFiles.
     */
    public LocalMediaManager registerAllCallBack(MediaAllScanCallBack mediaAllScanCallBack) {
        if (mediaAllScanCallBack != null) {
            if (mediaAllScanCallBackList != null && !mediaAllScanCallBackList.contains(mediaAllScanCallBack)) {
                mediaAllScanCallBackList.add(mediaAllScanCallBack);
            }
        }
        if (allFiles.isEmpty()) {
        } else {
            Iterator<FileInfo> it = allFiles.iterator();
            while (it.hasNext()) {
                FileInfo next = it.next();
                String filePath = next.getFilePath();
                if (new File(filePath).exists()) {
                    if (mediaAllScanCallBack != null) {
                        mediaAllScanCallBack.scanAllMediaProgress(next);
                    }
                } else {
                    if (Debug) {
                        LogUtil.i(TAG, "文件不存在，删除 --->" + next.getFileName());
                    }
                    it.remove();
                }
            }
        }
        return localMediaManager;
    }

    /**
     * Removing a callback that was never registered has no effect.
     */
    public LocalMediaManager removeCallBack(MediaScanCallBack mediaScanCallback) {
        if (mListeners != null) {
            mListeners.remove(mediaScanCallback);
        }
        return localMediaManager;
    }

    public LocalMediaManager removeAllCallBack(MediaAllScanCallBack mediaScanCallback) {
        if (mediaAllScanCallBackList != null) {
            mediaAllScanCallBackList.remove(mediaScanCallback);
        }
        return localMediaManager;
    }

    /**
     * Runs on the uiHandler thread. A record whose path is already known is not added again, but
     * listeners are still notified. Only records that pass isPanoFile reach MediaScanCallBack
     * listeners.
     */
    private void notifyScanMediaProgress(FileInfo obj) {
        if (!allFiles.contains(obj)) {
            allFiles.add(obj);
        }
        for (MediaAllScanCallBack mediaAllScanCallBack : mediaAllScanCallBackList) {
            mediaAllScanCallBack.scanAllMediaProgress(obj);
        }

        if (isPanoFile(obj)) {
            if (!panoFiles.contains(obj)) {
                panoFiles.add(obj);
            }
            for (MediaScanCallBack mediaScanCallback : mListeners) {
                mediaScanCallback.scanMedidaProgress(obj);
            }
        }
    }

    /**
     * Passes the live allFiles and panoFiles lists, not copies, so a listener that keeps them sees
     * later additions and removals.
     */
    private void notifyScanMediaFinished() {
        for (MediaAllScanCallBack mediaAllScanCallBack : mediaAllScanCallBackList) {
            mediaAllScanCallBack.scanAllMediaFinished(allFiles);
        }
        for (MediaScanCallBack mediaScanCallback : mListeners) {
            mediaScanCallback.scanMediaFinished(panoFiles);
        }
    }

    /**
     * Each call creates new Handlers on the existing loopers. If findMedia is called again while a
     * query is still running, the new query waits on the same thread and then runs again. Each
     * query ends by posting its own finish message.
     */
    private void findMedia() {
        Handler taskHandlePicture = new Handler(taskLooperPic);
        taskHandlePicture.post(new Runnable() {
            public void run() {
                queryAllImage();
            }
        });

        Handler taskHandleVideo = new Handler(taskLooperVideo);
        taskHandleVideo.post(new Runnable() {
            public void run() {
                queryAllVideo();
            }
        });
    }

    /**
     * Only starts when no scan is marked as running. The Timer runs CheckFileChangeTimerTask on
     * its own background thread, first after 5000 ms and then every DELAY ms.
     */
    private void startCheckFileTimer() {
        if (!mTimerWorking) {
            if (Debug) {
                LogUtil.i(TAG, "startCheckFileTimer() ");
            }
            mCheckFileTimer = new Timer();
            mCheckFileTimer.schedule(new CheckFileChangeTimerTask(), 5000L, DELAY);
        }
    }

    /**
     * Cancelling also clears mTimerWorking, so the next startCheckFileTimer or system scan request
     * is not blocked.
     */
    private void stopCheckFileTimer() {
        if (mCheckFileTimer != null) {
            mCheckFileTimer.cancel();
            mCheckFileTimer = null;
            mTimerWorking = false;
        }
    }

    /**
     * Each tick starts a system scan only if none is running, then marks one as running. Example:
     * the tick at 5 s starts a scan; ticks at 25 s and 45 s are skipped while the queries run. The
     * first tick after checkQueryMediaFinish clears the flag starts the next scan.
     */
    class CheckFileChangeTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!mTimerWorking) {
                if (Debug) {
                    LogUtil.i(TAG, "CheckFileChangeTimerTask Start !!!");
                }
                // The scan is requested before the flag is set, because notifySystemScanFiles
                // itself refuses to scan while mTimerWorking is true.
                sacnAllMediaFile(true);
                mTimerWorking = true;
            }
        }
    }

    /**
     * Called from the worker threads. Posting to uiHandler moves list updates and callbacks onto
     * the handler's thread instead of changing the lists from two threads at once.
     */
    private void notifityDataSetChanged(FileInfo obj) {
        if (Debug) {
            LogUtil.i(TAG, "扫描到文件 --->" + obj.getFilePath());
        }
        Message obtainMessage = new Message();
        obtainMessage.what = what_progreess;
        obtainMessage.obj = obj;
        uiHandler.sendMessage(obtainMessage);
    }

    /**
     * Example: the video query finishes first, so queryVideoFinish is true and queryImageFinish is
     * false, and nothing happens. When the image finish message arrives, both are true, so
     * listeners are told and mTimerWorking is cleared. The flags stay true until the next scan
     * resets them.
     */
    private void checkQueryMediaFinish() {
        if (queryImageFinish && queryVideoFinish) {
            notifyScanMediaFinished();
            mTimerWorking = false;
        }
    }

    /**
     * Sent from the query's finally block, so it arrives even when the image query throws.
     */
    private void notifityQueryImageFinish() {
        if (Debug) {
            LogUtil.i(TAG, "图片扫描完成 !!! ");
        }
        Message obtainMessage = new Message();
        obtainMessage.what = what_finish_image;
        uiHandler.sendMessage(obtainMessage);
    }

    /**
     * Also sent from a finally block, so an exception in the video loop still lets the scan
     * complete.
     */
    private void notifityQueryVideoFinish() {
        if (Debug) {
            LogUtil.i(TAG, "视频扫描完成 !!! ");
        }
        Message obtainMessage = new Message();
        obtainMessage.what = what_finish_video;
        uiHandler.sendMessage(obtainMessage);
    }

    /**
     * Handles messages one at a time on uiHandler's looper, so the finish flags and both lists are
     * only changed from that thread.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == what_progreess) {
                FileInfo obj = (FileInfo) msg.obj;
                notifyScanMediaProgress(obj);
            } else if (msg.what == what_finish_video) {
                queryVideoFinish = true;
                checkQueryMediaFinish();
            } else if (msg.what == what_finish_image) {
                queryImageFinish = true;
                checkQueryMediaFinish();
            }
        }

    }

    /**
     * Scans the whole external storage root, limited to image and video MIME types. With
     * updateMedia false, the system scanner is skipped and MediaStore is re-read directly.
     */
    public LocalMediaManager sacnAllMediaFile(boolean updateMedia) {
        return notifySystemScanFiles(Environment.getExternalStorageDirectory().getAbsolutePath(), new String[]{"image/*", "video/*"}, updateMedia);
    }

    // A panorama is recognised by its 2:1 width-to-height ratio
    private boolean isPanoFile(FileInfo info) {
        int height = info.getHeight();
        int width = info.getWidth();
        // Dimensions of zero mean the size could not be read, so such files are never treated as
        // panoramas.
        if (height == 0 || width == 0) {
            return false;
        }
        // Requires exact equality, so 4000×2000 and 3840×1920 match but 3840×1921 does not. A
        // failed header decode gives -1×-1, and since -2 ≠ -1 it does not match either.
        int div = 2;
        if (height * div == width) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the image thread. A directory is listed one level deep only, through filenameFilter.
     * Records travel the same path as query results, but no finish message is sent, so finished
     * callbacks are not triggered.
     */
    public LocalMediaManager sacnFile(final File path) {
        Handler taskHandle = new Handler(taskLooperPic);
        taskHandle.post(new Runnable() {
            public void run() {
                if (path != null && path.exists()) {
                    if (path.isFile()) {
                        checkFile(path);
                    } else if (path.isDirectory()) {
                        File[] files = path.listFiles(filenameFilter);
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                checkFile(file);
                            }
                        }
                    }
                }
            }

        });
        return localMediaManager;
    }

    /**
     * Any file whose name MediaUtils does not classify as video is handled as an image, including
     * files passed directly to sacnFile. The whole check runs under the allFiles lock, so it
     * cannot interleave with the two MediaStore queries.
     */
    private void checkFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }

        if (MediaUtils.isVideoByName(file.getAbsolutePath())) {
            FileInfo info = new FileInfo();
            String absolutePath = file.getAbsolutePath();
            info.setFilePath(absolutePath);
            synchronized (allFiles) {
                if (allFiles.contains(info)) {
                    return;
                }
                // A RuntimeException from setDataSource or extractMetadata is caught, and the
                // strings stay null. release is still attempted afterwards.
                MediaMetadataRetriever retriber = new MediaMetadataRetriever();
                String heightStr = null;
                String widthStr = null;
                try {
                    retriber.setDataSource(file.getAbsolutePath());
                    heightStr = retriber.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
                    widthStr = retriber.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                try {
                    retriber.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Without both dimensions the file produces no record at all.
                if (TextUtils.isEmpty(heightStr) || TextUtils.isEmpty(widthStr)) {
                    return;
                }
                int height = Integer.parseInt(heightStr);
                int width = Integer.parseInt(widthStr);
                info.setHeight(height);
                info.setWidth(width);
                info.setFilePath(absolutePath);
                info.setThumburl(getThumbPath(absolutePath));
                // Videos get the same picmode value that queryAllVideo uses, and images get the
                // value queryAllImage uses.
                info.setPicmode(6);
                // Uses the file's last-modified time, already in milliseconds. The queries instead
                // multiply MediaStore seconds by 1000.
                info.setTime(file.lastModified());
                info.setFileName(file.getName());
                if (isPanoFile(info)) {
                    CameraMediaInfo cameraInfo = MediaMetaManager.getInstance().getCameraInfo(file.getAbsolutePath());
                    if (cameraInfo != null) {
                        String calibration = cameraInfo.getCalibration();
                        if (Debug) {
                            LogUtil.i(TAG, absolutePath + "\n获取到标定 ：" + calibration);
                        }
                        // Unlike the MediaStore queries, this sets device and calibration without
                        // first checking that the calibration string is non-empty.
                        info.setDevice(Integer.parseInt(cameraInfo.getPlayerDevive()));
                        info.setCalibration(calibration);
                    }
                }
                notifityDataSetChanged(info);
            }
        } else {
            FileInfo info = new FileInfo();
            String absolutePath = file.getAbsolutePath();
            info.setFilePath(absolutePath);
            synchronized (allFiles) {
                if (allFiles.contains(info)) {
                    return;
                }
                // An image serves as its own thumbnail.
                info.setThumburl(absolutePath);
                info.setPicmode(3);
                info.setTime(file.lastModified());
                info.setFileName(file.getName());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header: outWidth and outHeight are filled without allocating
                // pixels, and both are -1 if the file cannot be decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int height = options.outHeight;
                int width = options.outWidth;
                info.setWidth(width);
                info.setHeight(height);
                if (isPanoFile(info)) {
                    CameraMediaInfo cameraInfo = MediaMetaManager.getInstance().getCameraInfo(file.getAbsolutePath());
                    if (cameraInfo != null) {
                        String calibration = cameraInfo.getCalibration();
                        if (Debug) {
                            LogUtil.i(TAG, absolutePath + "\n获取到标定 ：" + calibration);
                        }
                        info.setDevice(Integer.parseInt(cameraInfo.getPlayerDevive()));
                        info.setCalibration(calibration);
                    }
                }
                notifityDataSetChanged(info);
            }
        }
    }

    /**
     * With scan true, it resets the finish flags and asks the system scanner to index the path.
     * The query then starts from the scanner callbacks rather than here. With scan false, it
     * queries MediaStore immediately and ignores mTimerWorking.
     */
    public LocalMediaManager notifySystemScanFiles(final String path, final String[] mimeType, boolean scan) {
        if (scan) {
            if (!mTimerWorking) {
                queryVideoFinish = false;
                queryImageFinish = false;
                timeStart = System.currentTimeMillis();
                if (Debug) {
                    LogUtil.i(TAG, "开始扫描 --->" + timeStart + "\n Path :" + path);
                }
                // 19 is KITKAT. Below it, a MEDIA_MOUNTED broadcast for the path starts a scanner
                // run. The later ACTION_MEDIA_SCANNER_FINISHED broadcast then reaches receiver,
                // which calls findMedia.
                if (Build.VERSION.SDK_INT >= 19) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, mimeType, listener);
                } else {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
                }
            } else {
                if (Debug) {
                    LogUtil.i(TAG, "正在扫描中,扫描 --->" + timeStart + "\n Path :" + path);
                }
            }
        } else {
            queryVideoFinish = false;
            queryImageFinish = false;
            findMedia();
        }
        return localMediaManager;
    }


    /**
     * Walks images newest-added first. Each row is processed under the allFiles lock and skipped
     * if the file is missing, hidden (name starts with a dot) or already known. Any exception ends
     * the loop, but the finally block still closes the cursor and reports completion.
     */
    private void queryAllImage() {
        if (Debug) {
            LogUtil.i(TAG, "开始搜索图片 !!!");
        }
        Cursor myCursor = null;
        try {
            myCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (myCursor != null) {
                while (myCursor.moveToNext()) {
                    synchronized (allFiles) {
                        FileInfo info = new FileInfo();
                        String dataPath = myCursor.getString(myCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(dataPath);
                        if (!file.exists()) {
                            if (Debug) {
                                LogUtil.d(TAG, dataPath + "-->File is not exists !!!");
                            }
                            continue;
                        }
                        if (file.getName().startsWith(".")) {
                            continue;
                        }
                        info.setFilePath(file.getAbsolutePath());
                        if (allFiles.contains(info)) {
                            if (Debug) {
                                LogUtil.i(TAG, "已包含此文件:" + info.getFilePath());
                            }
                            continue;
                        }
                        int width = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        int height = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        // MediaStore can store 0 for width or height. In that case the header is
                        // decoded from the file instead.
                        if (width == 0 || height == 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            height = options.outHeight;
                            width = options.outWidth;
                        }
                        if (Debug) {
                            LogUtil.i(TAG, "搜索到图片:" + dataPath + "--宽:" + width + "--高:" + height);
                        }
                        int imageIdInt = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media._ID));
                        String imageIdStr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + imageIdInt;
                        info.setThumburl(file.getAbsolutePath());
                        String filetitle = myCursor.getString(myCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        // Strips only the last extension, so "a.b.jpg" becomes "a.b"; a name with
                        // no dot is kept as it is.
                        if (!TextUtils.isEmpty(filetitle) && filetitle.contains(".")) {
                            filetitle = filetitle.substring(0, filetitle.lastIndexOf("."));
                        }
                        info.setTitle(filetitle);
                        long datetaken = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        // DATE_ADDED is stored in seconds, so 1,000 becomes 1,000,000 ms, matching
                        // what checkFile stores from lastModified.
                        info.setTime(datetaken * 1000);
                        info.setFileName(myCursor.getString(myCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                        info.setWidth(width);
                        info.setHeight(height);
                        info.setPicmode(3);
                        if (isPanoFile(info)) {
                            long startTime = System.currentTimeMillis();
                            CameraMediaInfo cameraInfo = MediaMetaManager.getInstance().getCameraInfo(dataPath);
                            if (Debug) {
                                LogUtil.i(TAG, "获取标定用时 ：" + (System.currentTimeMillis() - startTime));
                            }
                            if (cameraInfo != null) {
                                String calibration = cameraInfo.getCalibration();
                                if (Debug) {
                                    LogUtil.i(TAG, dataPath + "\n获取到标定 ：" + calibration);
                                }
                                // Device and calibration are set only when a non-empty calibration
                                // string was found, so panoramas without one keep the FileInfo
                                // defaults.
                                if (!TextUtils.isEmpty(calibration)) {
                                    info.setDevice(Integer.parseInt(cameraInfo.getPlayerDevive()));
                                    info.setCalibration(calibration);
                                }
                            }
                        }
                        notifityDataSetChanged(info);
                    }
                }

            }
        } catch (Exception exceprion) {
            exceprion.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
            notifityQueryImageFinish();
        }

    }

    /**
     * Same flow as queryAllImage, except that the existence and hidden-name checks run before the
     * lock is taken. Time comes from DATE_MODIFIED, duration in milliseconds is read from
     * MediaStore, and the thumbnail is built or reused through getThumbPath.
     */
    private void queryAllVideo() {
        if (Debug) {
            LogUtil.i(TAG, "开始搜索视频 !!!");
        }
        Cursor myCursor = null;
        try {
            myCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
            if (myCursor != null) {
                while (myCursor.moveToNext()) {
                    FileInfo info = new FileInfo();
                    String dataPath = myCursor.getString(myCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File file = new File(dataPath);
                    if (!file.exists()) {
                        if (Debug) {
                            LogUtil.d(TAG, dataPath + "-->File is not exists !!!");
                        }
                        continue;
                    }
                    String absolutePath = file.getAbsolutePath();
                    info.setFilePath(absolutePath);
                    if (file.getName().startsWith(".")) {
                        continue;
                    }
                    synchronized (allFiles) {
                        if (allFiles.contains(info)) {
                            if (Debug) {
                                LogUtil.i(TAG, "已包含此文件:" + info.getFilePath());
                            }
                            continue;
                        }
                        int width = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        int height = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        // Sizes of zero or below trigger a fallback: the dimensions are read from
                        // a decoded frame. An exception from setDataSource or getFrameAtTime goes
                        // to the outer catch and ends the rest of the video loop.
                        if (width <= 0 || height <= 0) {
                            MediaMetadataRetriever retriber = new MediaMetadataRetriever();
                            retriber.setDataSource(dataPath);
                            Bitmap bitmap = retriber.getFrameAtTime();
                            if (bitmap != null) {
                                width = bitmap.getWidth();
                                height = bitmap.getHeight();
                                // The frame is recycled once its size is known, because only the
                                // dimensions are needed.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            retriber.release();
                        }

                        if (Debug) {
                            LogUtil.i(TAG, "搜索到视频:" + absolutePath + "--宽:" + width + "--高:" + height);
                        }
                        // May decode and write a thumbnail file while the allFiles lock is held,
                        // which delays checkFile and the image query until it returns.
                        info.setThumburl(getThumbPath(absolutePath));
                        // Images.Media.DISPLAY_NAME is the shared MediaColumns name, so it reads
                        // the video row's display name.
                        String filetitle = myCursor.getString(myCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        info.setFileName(filetitle);
                        if (!TextUtils.isEmpty(filetitle) && filetitle.contains(".")) {
                            filetitle = filetitle.substring(0, filetitle.lastIndexOf("."));
                        }
                        info.setTitle(filetitle);
                        info.setWidth(width);
                        info.setHeight(height);
                        long duration = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        info.setDuration(duration);
                        long datetaken = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        info.setTime(datetaken * 1000);
                        info.setPicmode(6);
                        if (isPanoFile(info)) {
                            long startTime = System.currentTimeMillis();
                            CameraMediaInfo cameraInfo = MediaMetaManager.getInstance().getCameraInfo(absolutePath);
                            if (Debug) {
                                LogUtil.i(TAG, "获取标定用时 ：" + (System.currentTimeMillis() - startTime));
                            }
                            if (cameraInfo != null) {
                                String calibration = cameraInfo.getCalibration();
                                if (Debug) {
                                    LogUtil.i(TAG, absolutePath + "\n获取到标定 ：" + calibration);
                                }
                                if (!TextUtils.isEmpty(calibration)) {
                                    info.setDevice(Integer.parseInt(cameraInfo.getPlayerDevive()));
                                    info.setCalibration(calibration);
                                }
                            }
                        }
                        notifityDataSetChanged(info);
                    }
                }
            }
        } catch (Exception exceprion) {
            exceprion.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
            notifityQueryVideoFinish();
        }

    }

    /**
     * Builds the thumbnail path by replacing the extension with "thumb" and no dot, so
     * "/dcim/clip.mp4" gives "/dcim/clipthumb". An existing file there is reused. Otherwise it
     * tries ThumbnailUtils, then FfmegUtils with 200, 200, and finally falls back to the video
     * path. The path must contain a '.', because lastIndexOf returning -1 makes substring throw.
     */
    private static String getThumbPath(String videoPath) {
        String thumbPath = videoPath.substring(0, videoPath.lastIndexOf(".")) + "thumb";
        File file = new File(thumbPath);
        if (file.exists()) {
        } else {
            String result = getVideoThumbnail(videoPath, thumbPath);
            if (!TextUtils.isEmpty(result)) {
                thumbPath = result;
            } else if (FfmegUtils.getVideoThumb(videoPath, thumbPath, 200, 200)) {
            } else {
                thumbPath = videoPath;
            }
        }
        return thumbPath;
    }

    /**
     * Returns null when the video file is missing or no frame could be extracted. Otherwise it
     * returns the path of the written PNG.
     */
    private static String getVideoThumbnail(String videoPath, String thumnailPath) {
        File file = new File(videoPath);
        if(file.exists()){
        } else {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        String bitmap2File = bitmap2File(bitmap, thumnailPath);
        return bitmap2File;
    }

    /**
     * Overwrites any existing file, writes the bitmap as PNG (the quality argument does not affect
     * PNG) and recycles it afterwards. The caller's bitmap is therefore unusable after a
     * successful write. On IOException, the partial file is deleted and null is returned.
     */
    private static String bitmap2File(Bitmap bitmap, String saveFile) {
        String ret = null;
        File file = new File(saveFile);
        if (bitmap != null) {
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                ret = file.getAbsolutePath();
            } catch (final IOException e) {
                if (file.exists()) {
                    file.delete();
                }

            }
        }
        return ret;
    }

    /**
     * Sees only 2:1 files. Progress comes once per delivered or replayed record, and finished
     * receives the live panoFiles list.
     */
    public interface MediaScanCallBack {
        void scanMediaFinished(List<FileInfo> datas);

        void scanMedidaProgress(FileInfo object);
    }

    /**
     * Sees every image and video record, with finished receiving the live allFiles list once both
     * queries complete.
     */
    public interface MediaAllScanCallBack {
        void scanAllMediaFinished(List<FileInfo> allDatas);

        void scanAllMediaProgress(FileInfo object);
    }

}
