/*
 * Caches an offline copy of a panorama roam. On the "roamCache" handler thread it fetches the roam
 * XML, rewrites it to local paths and saves it, then stores a database row whose download tasks
 * list every file to fetch. A scheduler that re-posts itself 500 ms after each pass walks
 * unfinished rows oldest first and downloads each paused or failed task. Per-file listeners write
 * each task's state back into the row and report progress, success or failure on the main thread
 * to listeners registered per roam id. init must run before any method that touches the database
 * or queues work, since it creates the handlers, DAO and preferences those methods use; a stop
 * flag shared by the network receiver and the scheduler halts everything.
 */
package com.lanlevan.module.offlineroam.cache;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.FileDownloadListener;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.RunMode;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.offlineroam.db.DBFactory;
import com.lanlevan.module.offlineroam.db.Quality;
import com.lanlevan.module.offlineroam.db.State;
import com.lanlevan.module.offlineroam.db.gene.RoamCache;
import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.simpleframework.xml.core.Persister;

public class DetuRoamCacheMananger {
    private static final String TAG = "DetuRoamCacheMananger";
    /**
     * Message code for every queued Runnable, so stopAllTask can drop all pending work with one
     * removeMessages call.
     */
    private static final int WHAT_TASK = 0;
    private static DetuRoamCacheMananger instance = null;
    private static Context context = null;
    /**
     * Main-thread handler; every listener callback is posted through it.
     */
    private static Handler uiHandler;
    /**
     * Listeners per roam id: written under this object's lock, read on the main thread when events
     * are dispatched.
     */
    private Map<Long, Set<RoamCacheListener>> mapRoamObservers = new ConcurrentHashMap<Long, Set<RoamCacheListener>>();
    /**
     * Runs queued Runnables one at a time on handlerThread, so caching, stopping and scheduler
     * passes run one after another.
     */
    private static Handler taskHandler;
    private static HandlerThread handlerThread;
    private static RoamCachePreferences sharePreferences;
    private static RoamCacheDao roamCacheDao;
    /**
     * Set by each scheduler pass so that stopAllTask can cancel the transfer in progress.
     */
    private RequestHandle requestHandleCurrent;//当前下载线程请求对象
    /**
     * Checked before and during every scheduler pass; set by stopAllTask and cleared only when the
     * receiver sees Wi-Fi connected while mobile data is down.
     */
    private boolean isAllTaskStop = false;
    /**
     * On a connectivity change: mobile data up stops everything only under the WIFI_ONLY
     * preference, no network at all stops everything, and Wi-Fi alone clears the stop flag without
     * queuing a new scheduler pass.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobNetInfo.isConnected()) {
                NetType netType = getType();
                switch (netType) {
                    case WIFI_ONLY:
                        stopAllTask();
                        break;
                    default:
                }
            } else {
                if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                    stopAllTask();
                } else {
                    isAllTaskStop = false;
                }
            }
        }
    };
    /**
     * Last percentage sent to listeners, shared by all roams; an equal value is not sent again.
     */
    private int lastProgress = -1;
    private Persister persister = new Persister();
    /**
     * Finds the files a parsed XML needs and maps their remote addresses to local paths.
     */
    private DownloadTaskSearcher downloadTaskSearcher = new DownloadTaskSearcher();

    /**
     * Lazily creates the singleton with double-checked locking and starts a handler thread if none
     * exists; the task handler itself is created only by init.
     */
    public static DetuRoamCacheMananger getInstance() {
        if (instance == null) {
            synchronized (DetuRoamCacheMananger.class) {
                if (instance == null) {
                    instance = new DetuRoamCacheMananger();
                }
            }
        }
        if (handlerThread == null) {
            synchronized (DetuRoamCacheMananger.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("roamCache");
                    handlerThread.start();
                }
            }
        }
        return instance;
    }

    /**
     * 使用程序上下文初始化漫游缓存管理类
     *
     * @param application
     * @param pathCache
     * @param isDebug
     */
    public static void init(Application application, String pathCache, boolean isDebug) {
        // The context must be set first because the main-thread handler below is built from its
        // looper.
        DetuRoamCacheMananger.context = application;
        Config.DEBUG = isDebug;
        uiHandler = new Handler(context.getMainLooper());
        // Always starts a new thread, replacing any one getInstance started; taskHandler is bound
        // to this one.
        handlerThread = new HandlerThread("roamCache");
        handlerThread.start();
        // Each message carries a Runnable in obj; only WHAT_TASK payloads are run, and a null
        // payload is skipped.
        taskHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                Runnable runnable = (Runnable) msg.obj;
                switch (what) {
                    case WHAT_TASK:
                        if (runnable != null) {
                            runnable.run();
                        }
                        break;
                }
            }
        };
        FileUtils.pathCache = pathCache;
        roamCacheDao = DBFactory.getFileCacheDao(application);
        // Every init clears all task rows, so downloads left from an earlier run are not resumed
        // and isOfflineFinished reports false for earlier roams until they are cached again.
        roamCacheDao.deleteAll();
        sharePreferences = new RoamCachePreferences(application);
    }

    public void setNetType(NetType netType){
        // Read by the connectivity receiver through getType; of the shown values only WIFI_ONLY
        // changes its behavior.
        sharePreferences.setNetType(netType);
    }
    /**
     * 注册缓存漫游监听事件
     *
     * @param identityId
     * @param listener
     */
    public synchronized DetuRoamCacheMananger registerRoamCacheListener(long identityId, RoamCacheListener listener) {
        // One set per roam id, so registering the same listener twice keeps one entry; the
        // singleton is returned for chaining.
        Set<RoamCacheListener> set = mapRoamObservers.get(identityId);
        if (set == null) {
            set = new HashSet<RoamCacheListener>();
            mapRoamObservers.put(identityId, set);
        }
        set.add(listener);
        return instance;
    }

    /**
     * 取消注册缓存漫游监听事件
     *
     * @param identityId
     * @param listener
     */
    public synchronized DetuRoamCacheMananger unRegisterRoamCacheListener(long identityId, RoamCacheListener listener) {
        // An unknown id or listener changes nothing, and an emptied set stays in the map.
        Set<RoamCacheListener> set = mapRoamObservers.get(identityId);
        if (set != null) {
            set.remove(listener);
        }
        return instance;
    }



    /**
     * roamId 缓存漫游
     *
     * @param identityId
     */
    public DetuRoamCacheMananger startCache(final long identityId, final Quality quality) {
        // 开始任务
        runInTaskThread(new Runnable() {
            @Override
            public void run() {
                // The work runs later on the task thread; the call returns at once and results
                // arrive only through listeners.
                DetuRoamCacheMananger.this.startCacheInTask(identityId, quality);
            }
        });
        return instance;
    }

    /**
     * 判定是否正在下载当前数据
     *
     * @return
     */
    public boolean isDownloading(long identityId) {
        // True when any row exists for the roam whatever its state, so a fully cached roam also
        // reports true until its row is deleted by destroy, init or a failure dispatch.
        List<RoamCache> listFileCache = roamCacheDao.queryBuilder()
                .where(RoamCacheDao.Properties.IdentityId.eq(identityId)).list();
        boolean isDownloading = listFileCache != null && !listFileCache.isEmpty();
        return isDownloading;
    }

    /**
     * 继续下载
     */
    public void resume(long identityId, Quality quality) {
        // Same path as startCache: the XML is fetched again and the task row is rebuilt from it.
        startCache(identityId, quality);
    }

    /**
     * 停在在下载
     */
    public void stop(final long identityId) {
        // Queued behind any pending task-thread work; see stopInTask.
        runInTaskThread(new Runnable() {
            @Override
            public void run() {
                DetuRoamCacheMananger.this.stopInTask(identityId);
            }
        });
    }

    /**
     * 删除数据库中所有的缓存任务
     */
    public void destroy() {
        // Only rows are deleted; requestHandleCurrent and the stop flag are left as they are.
        if (roamCacheDao != null) {
            roamCacheDao.deleteAll();
        }
    }

    /**
     * 判断离线漫游数据是否下载完成
     *
     * @param identityId
     * @return
     */
    public boolean isOfflineFinished(long identityId) {
        boolean isFinished = false;
        // All three must hold: the roam check on disk passes, the first row for the id is
        // SUCCESSFUL, and every local file named in the saved XML exists; an empty XML gives
        // false.
        if (FileUtils.checkRoamExist(identityId)) {
            // 检测是否正在下载中...
            RoamCache roamCache = getRoamCacheByIdentityId(identityId);
            if (roamCache != null && roamCache.getState() == State.SUCCESSFUL.value()) {
                String xml = FileUtils.readXml(FileUtils.getRoamXmlFilePath(identityId));
                // 检测xml下的所有文件是否存在...
                if (!TextUtils.isEmpty(xml)) {
                    isFinished = checkAllFileExit(xml);
                }
                LogUtil.i(TAG, "isOfflineFinished():" + isFinished);
            } else {
                LogUtil.i(TAG, "isOfflineFinished():roamCacheDb  is null or State  not  success ");
            }
        } else {
            LogUtil.i(TAG, "isOfflineFinished():fileExit  false ");
        }
        return isFinished;
    }

    /**
     * 判定离线漫游图片是否已经下载....
     *
     * @param xml
     * @return
     */
    private boolean checkAllFileExit(String xml) {
        // The saved XML already holds local paths from saveXml; returns false at the first missing
        // file, true when the path list is null or empty, and false if parsing throws.
        boolean isFinished = false;
        try {
            DetuVr detuVrLocal = persister.read(DetuVr.class, xml);
            ArrayList<String> listItemsName = DownloadTaskSearcher.getLocalXmlFilePath(detuVrLocal);
            if (listItemsName != null && !listItemsName.isEmpty()) {
                boolean fileExit = true;
                for (String filePath : listItemsName) {
                    File file = new File(filePath);
                    fileExit = file.exists();
                    if (!fileExit) {
                        LogUtil.d(TAG, "文件不存在:" + filePath);
                        return false;
                    }
                }
            }
            isFinished = true;
        } catch (Exception e) {
            e.printStackTrace();
            isFinished = false;
        }
        return isFinished;
    }

    /**
     * 获取离线漫游xml本地缓冲路径
     *
     * @return
     */
    public String getOfflineXmlPath(long identityId) {
        return FileUtils.getXmlPathByIdentityId(identityId);
    }

    /**
     * 获取离线漫游xml  string
     *
     * @return
     */
    public String getOfflineXmlStr(long identityId) {
        // Callers get the XML only when every file it lists is present, otherwise null.
        if (isOfflineFinished(identityId)) {
            return FileUtils.readXml(identityId);
        }
        return null;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private DetuRoamCacheMananger() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    private void stopAllTask() {
        // The flag is set first so a running pass returns at its next check; removing WHAT_TASK
        // then drops every queued Runnable, including pending startCache and stop work, before an
        // active request is cancelled.
        isAllTaskStop = true;
        taskHandler.removeMessages(WHAT_TASK);
        if (requestHandleCurrent != null
                && !requestHandleCurrent.isCancelled() && !requestHandleCurrent.isFinished()) {
            requestHandleCurrent.cancel(false);
        }
    }

    /**
     * @return
     */
    private NetType getType() {
        // Read from preferences on each call, so setNetType takes effect at the next connectivity
        // change.
        return sharePreferences.getNetType();
    }

    private void runInTaskThread(Runnable runnable) {
        runInTaskThreadDelay(runnable, 0);
    }

    private void runInTaskThreadDelay(Runnable runnable, long delay) {
        // Every Runnable goes through WHAT_TASK so stopAllTask can clear them together; delay is
        // in milliseconds.
        Message message = Message.obtain();
        message.what = WHAT_TASK;
        message.obj = runnable;
        taskHandler.sendMessageDelayed(message, delay);
    }

    private void stopInTask(long identityId) {
        // Pauses the RUNNING and FAILURE tasks of the first row for the roam and saves it;
        // SUCCESSFUL tasks keep their state, and an unknown id does nothing.
        RoamCache roamCache = getRoamCacheByIdentityId(identityId);
        if (roamCache != null) {
            List<DownloadTask> list = roamCache.getDownloadContext().getItems();
            for (DownloadTask fileCacheItem : list) {
                switch (fileCacheItem.getState()) {
                    case RUNNING: //　正在运行时取消任务...
                    case FAILURE:
                        fileCacheItem.setState(State.PAUSED);
                        break;
                }
            }
            roamCache.getDownloadContext().setItems(list);
            roamCacheDao.update(roamCache);
            notifyTaskChanged();
        }
    }

    private void startCacheInTask(long identityId, Quality quality) {
        // Id 0, or no cache root set by init, means nothing is fetched and no listener is told.
        if (identityId != 0 && FileUtils.pathCache != null) {
            // Player data and then its config XML are fetched on the task thread; a null at either
            // step ends the call silently.
            PlayerData playerData = NetRoam.getNetPlayerData(identityId);
            if (playerData != null) {
                String xml = NetRoam.getXml(playerData.getApp_config());
                if (xml != null) {
                    try {
                        // Pic mode 6 swaps the first scene's image address for the offline video
                        // address so the video is cached in its place; replace changes every
                        // occurrence of that address in the XML.
                        if (playerData.getPicMode() == 6){
                            DetuVr detuVr = persister.read(DetuVr.class, xml);
                            if (detuVr != null){
                                // An empty scene list throws here and is caught below, so nothing
                                // is cached.
                                Scene scene = detuVr.getScenes().get(0);
                                String imgOg = scene.getImage().getUrl();
                                String offlineVideo = playerData.getOriginal_offline();
                                // 用离线视频地址替换首个场景的图片地址，4K 时使用去掉最后一个 "-" 之后部分的 mp4 地址
                                if(quality != Quality.QUALITY_2K){
                                    if (quality == Quality.QUALITY_4K){
                                        // For 4K, "clip-hd" becomes "clip" and then "clip.mp4"; an
                                        // address with no "-" makes substring throw, the catch
                                        // below absorbs it and the roam is not cached.
                                        offlineVideo = offlineVideo.substring(0,offlineVideo.lastIndexOf("-"));
                                        offlineVideo += ".mp4";
                                    }
                                }
                                xml = xml.replace(imgOg,offlineVideo);
                            }
                        }
                        whenGetXmlSuccess(identityId, xml);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void whenGetXmlSuccess(long identityId, String xml) {
        LogUtil.i(TAG, "whenGetXmlSuccess()\n" + xml);
        if (xml != null) {
            // Both branches rebuild the row; when the roam already exists on disk an extra
            // scheduler pass is also queued, since downloadAllRoam catches its own errors and the
            // finally always runs.
            if (FileUtils.checkRoamExist(identityId)) {
                try {
                    downloadAllRoam(identityId, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    notifyTaskChanged();
                }
            } else {
                downloadAllRoam(identityId, xml);
            }
        }
    }

    private void saveXml(String xml, DetuVr detuVr, long identityId) {
        // Remote addresses become local paths before saving, which is what checkAllFileExit later
        // checks against.
        xml = downloadTaskSearcher.replaceToLocalPath(identityId, detuVr, xml);
        FileUtils.saveXml(xml, FileUtils.getXmlPathByIdentityId(identityId));
    }

    private void saveXml(String xml, long identityId) {
        // Writes the XML unchanged to the same per-roam path.
        FileUtils.saveXml(xml, FileUtils.getXmlPathByIdentityId(identityId));
    }

    private void downloadAllRoam(final long identityId, String xml) {
        try {
            // The local XML is written before any file download starts, so it exists even while
            // files are missing.
            DetuVr detuVr = persister.read(DetuVr.class, xml);
            saveXml(xml, detuVr, identityId);

            // The searcher's set removes duplicate tasks before they are copied into the list kept
            // by the row.
            Set<DownloadTask> set = downloadTaskSearcher.search(identityId, detuVr);
            DownloadContext downloadContext = new DownloadContext();
            List<DownloadTask> list = new ArrayList<DownloadTask>();
            list.addAll(set);
            downloadContext.setItems(list);
            RoamCache roamCache = new RoamCache();
            roamCache.setIdentityId(identityId);
            roamCache.setDownloadContext(downloadContext);
            // The timestamp orders rows oldest first in the scheduler, and the PAUSED row state
            // keeps the row in its query until every file is done.
            roamCache.setTimeStamp(System.currentTimeMillis());
            roamCache.setEnumState(State.PAUSED);
            roamCacheDao.insertOrReplace(roamCache);
            notifyTaskChanged();
        } catch (Exception e) {
            // Parse or save errors are only logged: no row is written and no listener is told.
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 创建一个任务处理线程 针对 url 例如 currentUrl 当currentUrl下载完成后，从数据库获取下一个，完成后同上...
    ///////////////////////////////////////////////////////////////////////////
    private void notifyTaskChanged() {
        // Runs 500 ms later on the task thread: reads every row not yet SUCCESSFUL, oldest first,
        // and starts a download for each PAUSED or FAILURE task; the stop flag is checked before
        // the query, per row, per task and before each download so stopAllTask ends a pass
        // promptly.
        runInTaskThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!checkIsAllTaskStop()) {
                    // The DAO object stays locked for the whole pass, downloads included.
                    synchronized (roamCacheDao) {
                        List<RoamCache> list = roamCacheDao.queryBuilder()
                                .where(RoamCacheDao.Properties.State.notEq(State.SUCCESSFUL.value()))
                                .orderAsc(RoamCacheDao.Properties.TimeStamp).list();
                        if (!checkIsAllTaskStop()) {
                            for (RoamCache roamCache : list) {
                                if (roamCache != null) {
                                    if (checkIsAllTaskStop()) {
                                        return;
                                    }
                                    for (DownloadTask fileCacheItem : roamCache.getDownloadContext().getItems()) {
                                        if (checkIsAllTaskStop()) {
                                            return;
                                        }
                                        switch (fileCacheItem.getState()) {
                                            case PAUSED:    // 当暂停的时候...
                                            case FAILURE:   // 当下载失败的时候
                                                if (checkIsAllTaskStop()) {
                                                    return;
                                                }
                                                // The listener carries the row's primary key and
                                                // this task object, so callbacks update both the
                                                // in-memory task and the stored row; the handle is
                                                // kept for stopAllTask.
                                                requestHandleCurrent = NetBase.downloadFile(RunMode.SYN, fileCacheItem.getHttpPath(), fileCacheItem.getSaveAbsolutePath(), new InternalFileDownloadListener(roamCache.getId(), fileCacheItem));
                                                LogUtil.i(TAG, "开始下载:" + fileCacheItem.getHttpPath());
                                                break;
                                        }
                                    }
                                }
                            }
                            // Re-queued only when the pass ends without a stop; a stopped pass
                            // returns earlier and scheduling ends until something calls
                            // notifyTaskChanged again.
                            notifyTaskChanged();
                        }
                    }
                }
            }
        }, 500);

    }

    ///////////////////////////////////////////////////////////////////////////
    // 文件下载处理
    ///////////////////////////////////////////////////////////////////////////
    private abstract class RoamRunnable implements Runnable {
        /**
         * Set by iteratorRoamObservers before each run; one instance is reused for every listener
         * in turn on the main thread.
         */
        RoamCacheListener listener;

        public void setListener(RoamCacheListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Callbacks for one file: state changes are written to both the task object and the stored
     * row, and the dispatch methods read the stored row to decide which events to fire.
     */
    private class InternalFileDownloadListener extends FileDownloadListener {
        /**
         * Primary key of the RoamCache row, not the roam id.
         */
        private long id_index;
        private DownloadTask downloadTask;
        /**
         * Per-file filter: only a changed percentage is stored and dispatched.
         */
        private int lastProgress = -1;

        public InternalFileDownloadListener(long id_index, DownloadTask downloadTask) {
            this.id_index = id_index;
            this.downloadTask = downloadTask;
        }

        @Override
        protected void onStart(String url) {
            super.onStart(url);
            downloadTask.setState(State.RUNNING);
            updateDbItemsState(id_index, url, State.RUNNING);
        }

        @Override
        protected void onFailure(String url, int statusCode, Throwable error) {
            super.onFailure(url, statusCode, error);
            // Failure is stored before dispatch because dispatch checks whether every stored task
            // has failed; the partial file is deleted afterwards.
            downloadTask.setState(State.FAILURE);
            updateDbItemsState(id_index, url, State.FAILURE);
            dispatchOnFailureEvent(id_index);
            // 删除已经下载好的文件
            FileUtils.deleteFile(downloadTask.getSaveAbsolutePath());
        }

        @Override
        protected void onProgress(String url, long totalSize, long currentSize, int progress) {
            super.onProgress(url, totalSize, currentSize, progress);
            if (this.lastProgress != progress) {
                this.lastProgress = progress;
                downloadTask.setState(State.RUNNING);
                // Progress lives on the task object only; the stored row is not updated for it.
                downloadTask.setProgress(this.lastProgress);
                dispatchOnProgressEvent(id_index, this.lastProgress);
            }
        }

        @Override
        protected void onSuccess(String url, File saveFile) {
            super.onSuccess(url, saveFile);
            // The row is updated first so the all-SUCCESSFUL check in dispatch sees this file as
            // done.
            downloadTask.setState(State.SUCCESSFUL);
            updateDbItemsState(id_index, url, State.SUCCESSFUL);
            dispatchOnSuccessEvent(id_index);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // db方法
    ///////////////////////////////////////////////////////////////////////////

    private boolean checkIsAllTaskStop() {
        return isAllTaskStop;
    }

    /**
     * @param id_index
     * @param httpPath
     * @param state
     */
    private synchronized void updateDbItemsState(long id_index, String httpPath, State state) {
        // Marks every item whose address equals the URL; a missing row is ignored.
        RoamCache roamCache = roamCacheDao.queryBuilder().where(RoamCacheDao.Properties.Id.eq(id_index)).unique();
        if (roamCache != null) {
            DownloadContext downloadContext = roamCache.getDownloadContext();
            for (DownloadTask fileCacheItem : downloadContext.getItems()) {
                if (fileCacheItem.getHttpPath().equals(httpPath)) {
                    fileCacheItem.setState(state);
                }
            }
            roamCache.setDownloadContext(downloadContext);
            roamCacheDao.update(roamCache);
        }
    }

    /**
     * @param id_index
     * @return
     */
    private synchronized RoamCache getRoamCache(long id_index) {
        // Loads by primary key; null once the row has been deleted.
        RoamCache roamCache = roamCacheDao.load(id_index);
        return roamCache;
    }

    /**
     * 按漫游编号取数据库中的首条记录
     */
    private RoamCache getRoamCacheByIdentityId(long identityId) {
        // limit(1) lets unique return one row even when several rows share the roam id.
        return roamCacheDao.queryBuilder().where(RoamCacheDao.Properties.IdentityId.eq(identityId)).limit(1).unique();
    }

    /**
     * @param id_index
     * @param state
     */
    private synchronized void updateDbState(long id_index, State state) {
        // Sets the row's own state, separate from the states of its tasks.
        RoamCache roamCache = roamCacheDao.queryBuilder().where(RoamCacheDao.Properties.Id.eq(id_index)).unique();
        if (roamCache != null) {
            roamCache.setEnumState(state);
            roamCacheDao.update(roamCache);
        }
    }

    /**
     * 删除数据
     */
    private synchronized void delDbData(long id_index) {
        roamCacheDao.deleteByKey(id_index);
    }

    /**
     * @param id_index
     */
    private void dispatchOnFailureEvent(final long id_index) {
        // 全部移除数据库cacheItem 对象...
        if (isAllItemsInSameState(id_index, State.FAILURE)) {
            // Fires only when every task has failed, so one FAILURE beside one PAUSED fires
            // nothing; the row is re-read on the main thread and deleted after notifying, which
            // drops the roam from the scheduler.
            iteratorRoamObservers(getRoamCache(id_index).getIdentityId(), new RoamRunnable() {
                @Override
                public void run() {
                    RoamCache roamCacheCurrent = getRoamCache(id_index);
                    if (roamCacheCurrent != null) {
                        listener.onFailure(roamCacheCurrent.getIdentityId());
                        delDbData(id_index);
                    }
                }
            });
        }
    }

    /**
     * @return
     */
    private boolean isAllItemsInSameState(long id_index, State state) {
        // False when the row is missing; true when the context is null or holds no tasks;
        // otherwise true only if every task matches, so SUCCESSFUL plus RUNNING asked about
        // SUCCESSFUL gives false.
        boolean isAllItemsInSameState = false;
        RoamCache roamCacheCurrent = getRoamCache(id_index);
        if (roamCacheCurrent != null) {
            DownloadContext downloadContext = roamCacheCurrent.getDownloadContext();
            isAllItemsInSameState = true;
            if (downloadContext != null) {
                for (DownloadTask fileCacheItem : downloadContext.getItems()) {
                    boolean isStateSame = fileCacheItem.getState() == state;
                    isAllItemsInSameState = isStateSame ? isAllItemsInSameState : false;
                }
            }
        }
        return isAllItemsInSameState;
    }

    /**
     * @param id_index
     */
    private void dispatchOnSuccessEvent(final long id_index) {
        final RoamCache roamCacheCurrent = getRoamCache(id_index);
        // Only when every task is SUCCESSFUL is the row itself marked SUCCESSFUL, which takes it
        // out of the scheduler query and lets isOfflineFinished accept it; the row is kept.
        if (roamCacheCurrent != null && isAllItemsInSameState(id_index, State.SUCCESSFUL)) {
            // 　当全部下载完成时，全部移除数据库数据， 所有都下载完成才移除
            updateDbState(id_index, State.SUCCESSFUL);
            iteratorRoamObservers(roamCacheCurrent.getIdentityId(), new RoamRunnable() {
                @Override
                public void run() {
                    listener.onSuccess(roamCacheCurrent.getIdentityId());
                }
            });
        }
    }

    /**
     * @param id_index
     * @param progress
     */
    private void dispatchOnProgressEvent(final long id_index, int progress) {
        // Sends this file's own percentage, not a total for the roam, and the manager-wide
        // lastProgress suppresses a value equal to the last one sent for any roam.
        final RoamCache roamCacheCurrent = getRoamCache(id_index);
        if (roamCacheCurrent != null) {
            DownloadContext downloadContext = roamCacheCurrent.getDownloadContext();// 数据库
            if (downloadContext != null) {
                List<DownloadTask> listCacheItems = downloadContext.getItems();
                int count = 100 * listCacheItems.size();
                for (DownloadTask cacheItem : listCacheItems) {
                    switch (cacheItem.getState()) {
                        default:
                            break;
                    }
                }
                if (lastProgress != progress) {
                    lastProgress = progress;
                    // 通知UI 可以更新progress
                    final int finalProgress = progress;
                    iteratorRoamObservers(roamCacheCurrent.getIdentityId(), new RoamRunnable() {
                        @Override
                        public void run() {
                            listener.onProgress(roamCacheCurrent.getIdentityId(), finalProgress);
                        }
                    });
                }
            }
        }
    }



    private void iteratorRoamObservers(final long identityId, final RoamRunnable runnable) {
        // Listeners are looked up on the main thread when the post runs, so one unregistered
        // before then is not called.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mapRoamObservers.containsKey(identityId)) {
                    Set<RoamCacheListener> set = mapRoamObservers.get(identityId);
                    if (set != null) {
                        for (RoamCacheListener listener : set) {
                            runnable.setListener(listener);
                            runnable.run();
                        }
                    }
                }
            }
        });
    }


}
