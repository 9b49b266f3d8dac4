/*
 * Keeps a database record of each download task and mirrors every FileDownloader task's status and
 * progress into it, then passes each change on to registered FileSimpleDownloadListener objects.
 * init must run before the first getImpl call: the constructor loads the cache through daoSession,
 * and getDBSession opens the database with the stored context. addTask persists a row, reloads the
 * in-memory modelList from the database and starts the task. The shared fileDownloadListener then
 * finds the row again by a download id rebuilt from the task's URL and its KEY_PATH tag, updates
 * it and notifies the listeners. Deletion removes the cache entry, the database row, the local
 * file and the downloader's record.
 */
package com.lanlevan.download.core.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanlevan.download.FileDownloader;
import com.lanlevan.download.core.BaseDownloadTask;
import com.lanlevan.download.core.FileDownloadListener;
import com.lanlevan.download.util.FileDownloadUtils;
import com.lanlevan.module.libs.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 关于文件下载，更新数据库信息的管理器。
 */
public class TasksManager {

    private static final int KEY_PATH = 1;
    private static final String TAG = "TasksManager";

    /**
     * Context used only by getDBSession to open the database.
     */
    private static WeakReference<Context> weakReference;
    /**
     * Session set by init and used by most lookups and writes; delTaskDBAndroidFile instead opens
     * a fresh one through getDBSession.
     */
    private static DaoSession daoSession = null;
    private List<TasksManagerModel> modelList;

    /**
     * Static list created by init; registering, unregistering or firing any event before init
     * meets a null list.
     */
    private static ArrayList<FileSimpleDownloadListener> simpleDownloadListeners;


    public static void init(Context context) {
        weakReference = new WeakReference<Context>(context);
        Application application = (Application) context.getApplicationContext();
        daoSession = getDBSession();
        simpleDownloadListeners = new ArrayList<>();
    }

    /**
     * JVM class initialization builds the single instance on the first getImpl call, which runs
     * the constructor's service bind and cache load.
     */
    private static final class HolderClass {
        private static final TasksManager INSTANCE = new TasksManager();
    }


    public static TasksManager getImpl() {
        return HolderClass.INSTANCE;
    }

    // 注册监听器：含错误、完成、更新等
    public void registerListener(FileSimpleDownloadListener listener) {
        // Null listeners are ignored and registering the same listener twice is a no-op.
        if (listener != null && !simpleDownloadListeners.contains(listener)) {
            simpleDownloadListeners.add(listener);
        }
    }

    // 取消监听器
    public void unregisterListener(FileSimpleDownloadListener listener) {
        if (listener != null && simpleDownloadListeners.contains(listener)) {
            simpleDownloadListeners.remove(listener);
        }
    }

    /**
     * Pauses every download and drops all listeners, but the singleton and its cached list stay in
     * place.
     */
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy()");
        FileDownloader.getImpl().pauseAll();
        LogUtil.e(TAG, "FileDownloader.getImpl().pauseAll()");
        if (simpleDownloadListeners != null) {
            simpleDownloadListeners.clear();
        }
    }

    // 文件下载管理Service是否准备就绪
    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    // 从本地缓存的任务列表中获取数据
    public TasksManagerModel get(int position) {
        // position indexes the cache in the order loadAll returned rows; an index outside
        // 0..size-1 throws.
        return modelList.get(position);
    }

    // 依据downloadId 从任务列表中获取该数据项
    public TasksManagerModel getByDownloadId(int downloadId) {
        // Linear scan of the cache, not the database; returns the first match or null.
        for (TasksManagerModel tasksManagerModel : modelList) {
            if (tasksManagerModel.getDownloadId() == downloadId) {
                return tasksManagerModel;
            }
        }
        return null;
    }

    // 获取下载任务状态
    public int getStatus(int downloadId, String path) {
        return FileDownloader.getImpl().getStatus(downloadId, path);
    }

    // 在可以在下载的情况下返回true
    public boolean canDownload(final String url, final String path) {
        // Looks the row up in the database by an id built from url and path. With no row the
        // result is true. With a row it is true only when the status is -3 (completed) and the
        // file is gone. For example, a completed row whose file exists gives false, and so does
        // any paused row.
        boolean result = false;
        TasksManagerModel data = getTasksManagerModelByDownloadId(
                FileDownloadUtils.generateId(url, path, false));

        if (data != null) {
            // -3: 已完成
            if (data.getState() == -3 && !(new File(path).exists())) {
                return true;
            }
        } else {
            result = true;
        }
        return result;
    }

    // 获取文件大小
    public long getTotal(int downloadId) {
        return FileDownloader.getImpl().getTotal(downloadId);
    }

    // 获取文件已经下载大小
    public long getSoFar(int downloadId) {
        return FileDownloader.getImpl().getSoFar(downloadId);
    }

    public int getTaskCounts() {
        return modelList.size();
    }

    public List<TasksManagerModel> getAllTasks() {
        return modelList;
    }

    // 依据DownloadId暂停该任务下载
    public void pauseTask(int downloadId) {
        FileDownloader.getImpl().pause(downloadId);
    }

    // 暂停全部下载任务
    public void pauseAllTask() {
        FileDownloader.getImpl().pauseAll();
    }

    // 开始下载任务
    public void startTask(int downloadId) {
        // Only tasks already in the cache can start; an unknown id does nothing.
        TasksManagerModel model = getByDownloadId(downloadId);
        if (model != null) {
            // The path is tagged under KEY_PATH so the callbacks can rebuild this task's download
            // id through generateId(task).
            BaseDownloadTask task = FileDownloader.getImpl()
                    .create(model.getNetUrl())
                    .setPath(model.getPath())
                    .setTag(KEY_PATH, model.getPath());
            task.setListener(fileDownloadListener);
            // A task object still in use is reset with reuse before start.
            if (task.isUsing()) task.reuse();
            task.start();
        }
    }

    // 依据downloadId从任务列表和数据库中删除该条目项数据
    public boolean delTaskFromList(int downloadId) {
        TasksManagerModel model = getByDownloadId(downloadId);
        return delTaskFromList(model);
    }
    /**
     * Removes every cache entry that equals model (same id and downloadId), then deletes the row,
     * the file and the downloader record. The method returns true whatever the file deletion
     * reports.
     */
    public boolean delTaskFromList(TasksManagerModel model) {
        LogUtil.i(TAG, "delTaskFromList() !!! ");
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            ListIterator iterator = modelList.listIterator();
            while (iterator.hasNext()) {
                if (model.equals(iterator.next())) {
                    iterator.remove();
                }
            }
            delTaskDBAndroidFile(model);
        }
        LogUtil.e(TAG, "\u5220\u9664\u4e0b\u8f7d\u4efb\u52a1\u6210\u529f  !!! ");
        return true;
    }

    /**
     * result stays true when the file is missing or unreadable and turns false only when delete
     * fails. Removal listeners receive a null task.
     */
    public boolean delTaskDBAndroidFile(TasksManagerModel model) {
        LogUtil.i(TAG, "delTaskDBAndroidFile() !!! ");
        boolean result = true;
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            getDBSession().delete(model);// 从数据库中删除数据
            File file = new File(model.getPath());
            if (file.exists() && file.canRead()) {
                result = new File(model.getPath()).delete();// 从本地存储中删除数据
            }
            FileDownloader.getImpl().clear((int) model.getDownloadId(), model.getPath());// 清除下载任务
            onDownloadFileRemoved(model, null);
        }

        LogUtil.e(TAG, result ? "\u5220\u9664\u4e0b\u8f7d\u4efb\u52a1\u6210\u529f  !!! " : "\u5220\u9664\u4e0b\u8f7d\u5931\u8d25 !!! ");
        return result;
    }

    /**
     * @return This paper model is successfully added to the download queue, or <code>null</code>
     */
    public TasksManagerModel addTask(String netUrl) {
        // createPath gives null for an empty URL, and the final addTask then rejects the model and
        // returns null.
        String path = createPath(netUrl);
        return addTask(netUrl, path);
    }

    public TasksManagerModel addTask(String netUrl, String path) {
        String name = createFileName(netUrl);
        return addTask(netUrl, path, null, null, name);
    }

    public TasksManagerModel addTask(String netUrl, String path, String thumbUrl, String thumbPath, String name) {
        return addTask(netUrl, path, thumbUrl, thumbPath, name, -1);
    }

    public TasksManagerModel addTask(String netUrl, String path, String thumbUrl, String thumbPath, String name, int panoId) {
        // Fills the defaults: user USER_DEF, empty xmlContent and type TYPE_DEF.
        return addTask(netUrl, path, thumbUrl, thumbPath, name, panoId, TasksManagerModel.USER_DEF,"",TasksManagerModel.TYPE_DEF);
    }

    /**
     * @param netUrl      下载任务的tc或者hl的资源地址
     * @param thumbUrl    缩略图のネット上の住所
     * @param path        下载文件所在地的路径
     * @param thumbPath   缩略图存储地址
     * @param name        tc原图名称
     * @param panoId      TC数据中获取TC对应的TcList的结构ID
     * @param user        登录用户名称
     * @param xmlContent  当下载任务种类为TC时,场景和球面信息文件puid.tour.xml的内容(含有纹理URL)，为HL时此值无效
     * @param type        下载文件种类:TC=1,HL=2,其他=-1
     * @return            返回新添加的数据源封入模型
     */
    public TasksManagerModel addTask(String netUrl, String path, String thumbUrl, String thumbPath,
                                     String name, int panoId, String user, String xmlContent, int type) {
        TasksManagerModel modelOut = new TasksManagerModel();
        modelOut.setNetUrl(netUrl);
        modelOut.setPath(path);
        modelOut.setThumbUrl(thumbUrl);
        modelOut.setThumbPath(thumbPath);
        modelOut.setName(name);
        modelOut.setPanoId(panoId);
        modelOut.setUser(user);
        modelOut.setXmlContent(xmlContent);
        modelOut.setType(type);
        return addTask(modelOut);
    }

    public TasksManagerModel addTask(TasksManagerModel modelIn) {
        // Returns null unless the model, its URL and its path are all present.
        if (modelIn == null || TextUtils.isEmpty(modelIn.getNetUrl()) ||
                TextUtils.isEmpty(modelIn.getPath())) return null;

        String netUrl = modelIn.getNetUrl();
        String path = modelIn.getPath();
        String user = modelIn.getUser();
        String name = modelIn.getName();
        int id = FileDownloadUtils.generateId(netUrl, path);
        // An existing cache entry with the same id is reused, so only name, panoId and type from
        // modelIn are copied onto it; its other fields keep their stored values.
        TasksManagerModel modelOut = getByDownloadId(id);
        if (modelOut == null) {
            modelOut = modelIn;
            // Only a new entry gets a default user and an add time.
            modelOut.setUser(TextUtils.isEmpty(user) ? TasksManagerModel.USER_DEF : user);
            modelOut.setTimeAdd(SystemClock.currentThreadTimeMillis());

        } else {
            modelOut.setId(modelOut.getId()); // do not change ID
        }
        modelOut.setName(name);
        modelOut.setPanoId(modelIn.getPanoId());
        modelOut.setType(modelIn.getType());

        // Passing false to setPath treats path as a file path rather than a directory. The other
        // settings limit how often progress and speed are reported to fileDownloadListener.
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(netUrl)
                .setPath(path, false)
                .setTag(KEY_PATH, path)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(fileDownloadListener);

        // Derived the same way the callbacks derive it (URL plus KEY_PATH tag), so later callbacks
        // can find this row.
        modelOut.setDownloadId(generateId(task));

        // insertOrReplace returns the row id; a reused entry that already has an id replaces its
        // row.
        long rowID = daoSession.getTasksManagerModelDao().insertOrReplace(modelOut); // 插入or更新数据：未数据库

        // 再向数据库缓存信息列表中插入数据
        loadDBDataInsertCacheList();
        // The row id from the write is put on the model handed back to the caller.
        modelOut.setId(rowID); // 返回新生成的数据ID值
        // Started only after the row is stored, so the first callback's lookup by download id
        // finds it.
        task.start();
        onDownloadFileAdd(modelOut, task);
        return modelOut;

    }

    // 依据downloadId从数据库中查找并返回该数据，未找到则返回null
    public TasksManagerModel getTasksManagerModelByDownloadId(int downloadId) {
        // Reads the database rather than the cache and uses the first matching row.
        List<TasksManagerModel> dataList = daoSession.getTasksManagerModelDao().queryBuilder()
                .where(TasksManagerModelDao.Properties.DownloadId.eq(downloadId))
                .list();

        if (dataList != null && !dataList.isEmpty()) {
            TasksManagerModel dataOut = dataList.get(0);
            // The live downloader status overwrites the state in memory only; nothing is written
            // back here.
            byte filedownloadState = FileDownloader.getImpl().getStatus(dataOut.getNetUrl(), dataOut.getPath());
            if (dataOut.getState() != filedownloadState) {
                dataOut.setState(filedownloadState);
            }
            return dataOut;
        }
        return null;
    }

    /**
     * Builds a new open helper and session on every call from the stored context; if init has not
     * run, weakReference is null and this throws.
     */
    public static DaoSession getDBSession() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(weakReference.get(), TasksManagerModel.DB_NAME, null)
                .getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public TasksManagerModel getDBTaskById(long id) {
        return daoSession.getTasksManagerModelDao().load(id);
    }

    public static int generateId(BaseDownloadTask task) {
        // A task without a KEY_PATH tag yields an id built from a null path.
        return FileDownloadUtils.generateId(task.getUrl(), (String) task.getTag(KEY_PATH),false);
    }

    /* 缓存所有数据库中的数据到集合中 */
    public List<TasksManagerModel> loadDBDataInsertCacheList() {
        // Replaces the whole cache with a fresh database load; the returned list is the same
        // object getAllTasks later hands out.
        modelList = daoSession.getTasksManagerModelDao().loadAll();
        if (modelList != null && !modelList.isEmpty()){
            ListIterator iterator = modelList.listIterator();
            while(iterator.hasNext()){
                TasksManagerModel model = (TasksManagerModel)iterator.next();
                // Each cached state is refreshed from the live downloader status without saving
                // it.
                byte filedownloadState = FileDownloader.getImpl().getStatus(model.getNetUrl(), model.getPath());
                if (model.getState() != filedownloadState){
                    model.setState(filedownloadState);
                }
            }

        }
        return modelList;
    }

    private String createPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    private String createFileName(String url) {
        return FileDownloadUtils.generateFileMimeName(url);
    }

    /**
     * Binds the download service only when it is not already connected.
     */
    private void onCreate() {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
    }

    /**
     * Runs on the first getImpl call; the cache load needs the daoSession set by init.
     */
    private TasksManager() {
        onCreate();
        loadDBDataInsertCacheList();
    }

    private void updateDBProgress(BaseDownloadTask task, int totalBytes, int soFarBytes) {
        // Stores the sizes only when the task has a row, but listeners are notified either way,
        // possibly with a null model.
        TasksManagerModel model = getTasksManagerModelByDownloadId(generateId(task));
        if (model != null) {
            model.setTotalLength(totalBytes);
            model.setSoFar(soFarBytes);
            daoSession.getTasksManagerModelDao().update(model);
        }
        // Integer percent; for example, 512 of 2048 bytes gives 0.25 × 100 = 25, and a zero total
        // gives 0 instead of dividing by zero.
        int progress = totalBytes != 0 ? (int) ((soFarBytes) * 1.0f / (totalBytes) * 1.0f * 100) : 0;
        onDownloadProgressChange(model, task, progress);
    }

    private void updateDBState(BaseDownloadTask task, int fileDownloadStatus) {

        // The state is written to the row only if one is found.
        TasksManagerModel model = getTasksManagerModelByDownloadId(generateId(task));

        if (model != null) {
            model.setState(fileDownloadStatus);
            daoSession.getTasksManagerModelDao().update(model);
        }
        // -1: 下载出错
        if (-1 != fileDownloadStatus) {
            onDownloadStateChange(model, task);
        } else {
            onDownloadError(model, task, null);
        }
    }

    private void delDBTaskByDownloadId(BaseDownloadTask task) {
        int downloadId = generateId(task);
        TasksManagerModel model = getTasksManagerModelByDownloadId(downloadId);
        if (model != null) {
            daoSession.getTasksManagerModelDao().delete(model);
        }
    }

    /**
     * Each fan-out iterates the static listener list directly, so a listener must not register or
     * unregister from inside a callback.
     */
    private void onDownloadFileRemoved(TasksManagerModel model, BaseDownloadTask task) {
        for (FileSimpleDownloadListener listener : simpleDownloadListeners) {
            listener.onDownloadFileRemoved(model, task);
        }
    }

    private void onDownloadFileAdd(TasksManagerModel model, BaseDownloadTask task) {
        for (FileSimpleDownloadListener listener : simpleDownloadListeners) {
            listener.onDownloadFileAdd(model, task);
        }
    }

    private void onDownloadStateChange(TasksManagerModel model, BaseDownloadTask task) {
        for (FileSimpleDownloadListener listener : simpleDownloadListeners) {
            listener.onDownloadStateChange(model, task);
        }
    }

    private void onDownloadProgressChange(TasksManagerModel model, BaseDownloadTask task, int progress) {
        for (FileSimpleDownloadListener listener : simpleDownloadListeners) {
            listener.onDownloadProgressChange(model, task, progress);
        }
    }

    private void onDownloadError(TasksManagerModel model, BaseDownloadTask task, Throwable e) {
        for (FileSimpleDownloadListener listener : simpleDownloadListeners) {
            listener.onDownloadError(model, task, e);
        }
    }

    // 状态值: 1=pending, 2=connected, -1=error, -2=paused, -3=completed, -4=warn
    FileDownloadListener fileDownloadListener = new FileDownloadListener() {

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i(TAG, "pending " + " () --->" + "soFarBytes:" + soFarBytes + "\ttotalBytes:"
                    + totalBytes + "\tspeed:" + task.getSpeed());

            updateDBState(task, 1);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Logging is skipped when the total is still 0, which avoids dividing by it.
            if (totalBytes != 0) {
                LogUtil.i(TAG, "progress " + " () --->" + "soFarBytes:" + soFarBytes + "\ttotalBytes:"
                        + totalBytes + "\tspeed:" + task.getSpeed());
                LogUtil.i(TAG,"progress " + " () --->"+ (int) ((soFarBytes) * 1.0f / (totalBytes) * 1.0f * 100));
            }

            // Progress only updates the sizes; it does not change the stored state.
            updateDBProgress(task, totalBytes, soFarBytes);

        }

        @Override
        public void completed(BaseDownloadTask task) {
            LogUtil.i(TAG, "completed " + " () --->" + "path:"+ task.getPath() + "\n url:"+task.getUrl());
            updateDBState(task, -3);
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            // The base handling runs first, then status 2 is recorded.
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            updateDBState(task, 2);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i(TAG, "paused " + " () --->");
            // Status -2 keeps the row and its progress, so startTask can resume it later.
            updateDBState(task, -2);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            LogUtil.e(TAG, "error " + " () --->" );
            // The error's message is logged here because updateDBState passes no Throwable on to
            // the listeners.
            LogUtil.e(TAG, e.getMessage());
            updateDBState(task, -1);
        }

        @Override
        public void warn(BaseDownloadTask task) {
            LogUtil.i(TAG, "warn " + " () --->");
            // Status -4 is recorded on a warning.
            updateDBState(task, -4);
        }

    };


}
