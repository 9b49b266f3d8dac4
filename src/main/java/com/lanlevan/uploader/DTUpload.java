/*
 * Queues file uploads in a local database and pushes them to Qiniu cloud storage, taking a
 * per-file key and token from a signing service first. A record's state runs from 3 (waiting) to 2
 * (uploading, with progress) and ends at 0 (success, holding the server-assigned uploadId) or 1
 * (failure). upload, retry, delete and pause change records. uploadNext then starts the next
 * waiting record through getSignAndStart and uploadData, unless isBusy says the concurrency limit
 * is reached. The SDK calls back progress and complete with the sign key, which is used to find
 * the record. Each state change goes through updateUploadState, which saves the record, tells
 * listeners and advances the queue after a failure. Running transfers are tracked by
 * CancellationSignal objects keyed by record id, so pause and delete can stop them.
 */
package com.lanlevan.uploader;

import android.content.Context;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.sign.DataSign;
import com.lanlevan.module.net.sign.NetSign;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.uploader.db.DBUploadFactory;
import com.lanlevan.uploader.db.DataUpload;
import com.lanlevan.uploader.db.UploadDaoSession;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class DTUpload extends Uploader implements UpCompletionHandler, UpProgressHandler {
    private static final String TAG = DTUpload.class.getSimpleName();
    /**
     * Created lazily by getInstance. The first caller's context is the one kept for database
     * access.
     */
    private static DTUpload instance;

    /**
     * Holds one signal for each transfer handed to the upload manager. An entry is removed only by
     * complete, and only when the record is still found.
     */
    private List<CancellationSignal> cancellationSignals = new ArrayList<>();
    /**
     * Passed to notifyOnFailure for every failure that updateUploadState reports.
     */
    private static final int ERROR_CODE_UPLOAD = -1;

    /**
     * With these settings, files larger than 512 KiB are sent in 256 KiB chunks and smaller ones
     * in one request. In the Qiniu SDK the timeouts are in seconds: 10 to connect and 60 for a
     * response.
     */
    @Override
    public Configuration initConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60);
        return builder.build();
    }

    /**
     * There is no synchronisation, so the singleton holds only if calls come from one thread.
     */
    public static DTUpload getInstance(Context context) {
        if (instance == null) {
            instance = new DTUpload(context);
        }
        return instance;
    }

    /**
     * On creation it recovers the queue from the database: records left at state 2 by a previous
     * run are set back to 3 so they can be started again.
     */
    private DTUpload(Context context) {
        setContext(context);
        //启动时恢复未完成的上传
        List<DataUpload> uploadList = getUploadDaoSession().getUploadList();
        for (DataUpload upload : uploadList) {
            //上次未完成的上传重新置为等待
            if (upload.getState() == 2) {
                getUploadDaoSession().updateState(upload.getId(), 3);
            }
            //存在等待中的任务则开始上传
            if (upload.getState() == 3) {
                // This is called for each record that was loaded at state 3; uploadNext itself
                // checks capacity before starting anything.
                uploadNext();
            }
        }
    }

    /**
     * 获取文件上传信息
     */
    @Override
    public List<FileInfo> getUploadList() {
        List<DataUpload> uploadList = getUploadDaoSession().getUploadList();
        List<FileInfo> infoList = new ArrayList<>();
        if (!uploadList.isEmpty()) {
            for (DataUpload upload : uploadList) {
                FileInfo fileInfo = new FileInfo();
                // Database states are turned into FileInfo states: failed 1→3, uploading 2→2,
                // waiting 3→1. Finished uploads (0) and unknown states are left out of the list.
                if (upload.getState() == 1) {
                    fileInfo.setFileState(3);
                } else if (upload.getState() == 0) {
                    continue;
                } else if (upload.getState() == 2) {
                    fileInfo.setFileState(2);
                } else if (upload.getState() == 3) {
                    fileInfo.setFileState(1);
                } else {
                    continue;
                }
                fileInfo.setTitle(upload.getName());
                fileInfo.setId(upload.getId());
                String uploadFile = upload.getUploadFile();
                // Images get picmode 3 and videos get picmode 6. Any other file is added with
                // picmode left unset.
                if (MediaUtils.isImage(uploadFile)) {
                    fileInfo.setPicmode(3);
                } else if (MediaUtils.isVideoByName(uploadFile)) {
                    fileInfo.setPicmode(6);
                }
                fileInfo.setFilePath(uploadFile);
                fileInfo.setDevice(upload.getDevice());
                fileInfo.setProgressPercent(upload.getProgress());
                infoList.add(fileInfo);
            }
        }
        return infoList;
    }

    @Override
    public Uploader addListener(UploadStateChangedListener listener) {
        // Overridden only to return the concrete instance for chaining.
        super.addListener(listener);
        return this;
    }

    @Override
    public boolean isUploaded(FileInfo info) {
        DataUpload dataUpload = getUploadDaoSession().getDataUploadByFilePath(info.getFilePath());
        // A file counts as uploaded only when its record, looked up by path, is at state 0. A
        // failed or in-progress record returns false.
        return dataUpload != null && dataUpload.getState() == 0;
    }

    @Override
    public long getUploadId(FileInfo info) {
        DataUpload dataUpload = getUploadDaoSession().getDataUploadByFilePath(info.getFilePath());
        // This returns the server id stored by complete, not the local row id. It is -1 when there
        // is no record or the upload has not succeeded.
        return dataUpload != null && dataUpload.getState() == 0 ? dataUpload.getUploadId() : -1;
    }

    /**
     * Records are matched by file path, so sending the same path again reuses its row instead of
     * adding a duplicate. needSign true starts signing at once and skips isBusy. needSign false
     * leaves the record for uploadNext. The return value is the local row id.
     */
    @Override
    public Long upload(FileInfo info, int shareMedia, boolean needSign) {
        DataUpload dataUpload = getUploadDaoSession().getDataUploadByFilePath(info.getFilePath());
        boolean isInDb = dataUpload != null;
        long id;
        if (isInDb) {
            id = dataUpload.getId();
            dataUpload.setShare_media(shareMedia);
            dataUpload.setShare_content(info.getDescription());
            // An upload that already succeeded is not sent again; listeners just get the success
            // notice once more.
            if (dataUpload.getState() == 0) {
                LogUtil.i(TAG, "db STATE_SUCCESS");
                updateUploadState(dataUpload, 0);
            } else if (dataUpload.getState() == 1) {
                //重新开始上传
                cancelCancellationSignal(id); //取消以前运行的(正在上传中的)
                // A failed record first has any live transfer flagged to stop, then goes back to
                // waiting before it is restarted or queued.
                LogUtil.i(TAG, "db " + dataUpload.getState());
                updateUploadState(dataUpload, 3);
                if (needSign) {
                    getSignAndStart(dataUpload);
                } else {
                    uploadNext();
                }

            } else if (dataUpload.getState() == 3) {
                LogUtil.i(TAG, "db " + dataUpload.getState());
                if (needSign) {
                    getSignAndStart(dataUpload);
                } else {
                    uploadNext();
                }
            } else if (dataUpload.getState() == 2) {
                // A record at state 2 is only restarted when no signal is registered for its id.
                // That is the case when the transfer is not running in this process, for example a
                // row left over from an earlier run.
                LogUtil.i(TAG, "db " + dataUpload.getState());
                //上传中，
                if (!checkCancellationSignal(id)) { //不取消以前在(正在上传中的)
                    if (needSign) {
                        getSignAndStart(dataUpload);
                    } else {
                        updateUploadState(dataUpload, 3);
                        uploadNext();
                    }
                }
            } else {
                // Any other state value is treated like a fresh request: set to waiting, then
                // started or queued.
                updateUploadState(dataUpload, 3);
                if (needSign) {
                    getSignAndStart(dataUpload);
                } else {
                    uploadNext();
                }
            }
        } else {
            DataUpload upload = new DataUpload();
            upload.setShare_media(shareMedia);
            upload.setDevice(info.getDevice());
            upload.setShare_content(info.getDescription());
            upload.setName(info.getFileName());
            upload.setUploadFile(info.getFilePath());
            upload.setState(3); //设置上传状态为等待
            // A null id lets the DAO assign the row id, and insert returns it.
            upload.setId(null);
            id = getUploadDaoSession().insert(upload);
            if (needSign) {
                getSignAndStart(upload);
            } else {
                uploadNext();
            }
            // Only new records trigger a list-changed notice here; existing ones report through
            // updateUploadState.
            notifyOnUploadListChanged();
        }
        LogUtil.i(TAG, "upload()--> isInDb:" + isInDb + "\t id:" + id);
        return id;
    }

    @Override
    public void upload(List<FileInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            for (FileInfo file : infoList) {
                // Batch uploads use share media -1 and skip immediate signing, so every file
                // queues and isBusy controls how many start.
                upload(file, -1, false);
            }
        }
    }

    @Override
    public void delete(long id) {
        LogUtil.i(TAG, "delete() : " + id);
        // The live transfer is flagged to stop before the row is deleted, and then the freed slot
        // is given to the next waiting record.
        cancelCancellationSignal(id);
        getUploadDaoSession().deleteById(id);
        uploadNext();
    }

    @Override
    public void pause(long id) {
        LogUtil.i(TAG, "pause() : " + id);
        // Pause only flags the running transfer to stop and leaves the database state as it is.
        // The SDK's later complete callback decides what state the record ends in.
        cancelCancellationSignal(id);
        uploadNext();
    }

    @Override
    public void retry(long id) {
        LogUtil.i(TAG, "pause() : " + id);
        DataUpload byId = getUploadDaoSession().getDataUploadById(id);
        // A missing id is skipped quietly, but uploadNext still runs.
        if (byId != null)
            updateUploadState(id, 3);
        uploadNext();
    }

    @Override
    public void clearUploadList() {
        super.clearUploadList();
        // The signal list is emptied without flagging its entries, so transfers already running
        // are not stopped by this call.
        getUploadDaoSession().clear();
        cancellationSignals.clear();
    }

    @Override
    public void progress(String key, double percent) {
        // The SDK reports a fraction between 0 and 1. Cutting it to an int gives whole percent, so
        // 0.257 becomes 25.
        int percentInt = (int) (percent * 100);
        DataUpload dataUpload = getUploadDaoSession().getDataUploadBySignKey(key);
        if (dataUpload != null) {
            // Database writes and listener calls happen only when the whole percent changes, so
            // repeated callbacks such as 0.251 and then 0.259 cause just one update.
            if (percentInt != dataUpload.getProgress()) {
                LogUtil.i(TAG, "DBProgress--> key:" + key + "\t percent:" + percentInt);
                dataUpload.setProgress(percentInt);
                updateUploadState(dataUpload, 2);
            }
        } else {
            LogUtil.d(TAG, "progress --> dataUpload  is  null !!! " + key);
        }
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject jsonResponse) {
        LogUtil.e(TAG, "complete()--> key:" + key);
        // With no JSON body the upload is marked failed, found by its sign key. updateUploadState
        // then advances the queue itself.
        if (jsonResponse == null) {
            LogUtil.e(TAG, "uploadComplete--> key:" + key + "\t response: error");
            updateUploadState(key, 1);
        } else {
            LogUtil.i(TAG, "uploadComplete--> key:" + key + "\t response:" + jsonResponse.toString());
            DataUpload dataUpload = getUploadDaoSession().getDataUploadBySignKey(key);
            if (dataUpload != null) {
                try {
                    // A success response must hold data.id as a numeric string. A missing field or
                    // a non-numeric id throws, and that marks the record failed instead.
                    JSONObject data = jsonResponse.getJSONObject("data");
                    String id = data.getString("id");
                    long uploadId = Long.parseLong(id);
                    dataUpload.setUploadId(uploadId);
                    getUploadDaoSession().updateUploadId(dataUpload.getId(), uploadId);
                    updateUploadState(dataUpload, 0);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    updateUploadState(dataUpload, 1);
                }
                // Once the transfer is finished, its signal is dropped so that
                // checkCancellationSignal no longer treats the record as running.
                removeCancellationSignal(dataUpload.getId());
            }
        }
        // This runs after every completion to fill the slot just freed. On the failure paths
        // updateUploadState has already called uploadNext once.
        uploadNext();
    }

    //----------------------------------private---------------------------------------

    private UploadDaoSession getUploadDaoSession() {
        return DBUploadFactory.getDaoSession(getContext());
    }

    private void uploadNext() {
        // When the limit is not reached, one waiting record is fetched. If there is none,
        // getSignAndStart gets null and just logs.
        if (!isBusy()) {
            DataUpload dataUpload = getUploadDaoSession().getOneAtWaitingState();
            getSignAndStart(dataUpload);
        }
    }

    /**
     * 获取签名,并开始上传
     *
     * @param dataUpload dataUpload
     */
    private void getSignAndStart(DataUpload dataUpload) {
        if (dataUpload == null) {
            LogUtil.i(TAG, "getOneAtWaitingState  is  null  !!! ");
            return;
        } else {
            // The record is marked uploading with progress reset before the network request, so
            // during signing it already shows as state 2.
            dataUpload.setProgress(0);
            updateUploadState(dataUpload, 2);
        }
        NetSign.getSign(dataUpload.getUploadFile(), new JsonToDataListener<DataSign>() {
            @Override
            public void onSuccess(int code, String message, NetData<DataSign> result) {
                // Only the first sign in the response is used.
                DataSign dataSign = result.getData().get(0);
                if (dataSign != null) {
                    long fileId = getUploadDaoSession().updateSign(dataUpload.getId(), dataSign.getKey(), dataSign
                            .getToken()); //签名成功，更新数据库
                    LogUtil.e(TAG, "签名获取成功,dataSign : " + dataSign.getKey() + " - id:" + fileId);
                    // updateSign returns the row id, or a negative value when the key and token
                    // could not be saved. On success the row is read again so that uploadData sees
                    // the stored sign.
                    if (fileId >= 0) {
                        DataUpload dataUpload = getUploadDaoSession().getDataUploadById(fileId); //更新成功后重新取出上传
                        uploadData(dataUpload);
                    } else {
                        updateUploadState(dataUpload.getId(), 1); //更新数据库失败
                        LogUtil.e(TAG, "更新数据库失败,fileId < 0   !!! ");
                    }
                } else {
                    updateUploadState(dataUpload.getId(), 1); //签名获取失败
                    LogUtil.e(TAG, "签名获取失败,dataSign  is null  !!! ");
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // Any signing failure marks the record failed, and updateUploadState then moves on
                // to the next waiting record.
                super.onFailure(code, error);
                LogUtil.e(TAG, "签名获取失败-->Path:" + dataUpload.getUploadFile() + "\t id:" + dataUpload.getId() + "\t " +
                        "response:" + error.getMessage());
                updateUploadState(dataUpload.getId(), 1);
            }
        });
    }

    /**
     * 开始上传数据
     *
     * @param dataUpload dataUpload
     */
    private void uploadData(DataUpload dataUpload) {
        if (dataUpload == null) {
            LogUtil.i(TAG, "上传失败,dataUpload  is null  !!! ");
        } else if (!NetIdentity.isLogin()) {
            // The upload needs a logged-in user code for its custom parameters, so without a login
            // the record fails before anything is sent.
            LogUtil.e(TAG, "上传失败,未登录 !!! filePath : " + dataUpload.getUploadFile());
            updateUploadState(dataUpload.getId(), 1);
        } else {
            // Keys starting with "x:" are Qiniu custom variables that go to the server with the
            // file. The empty strings send those fields with no value.
            HashMap<String, String> params = new HashMap<>();
            params.put("key", dataUpload.getSign().getKey());
            params.put("token", dataUpload.getSign().getToken());
            params.put("x:usercode", NetIdentity.getUserCode());
            params.put("x:name", dataUpload.getName());
            params.put("x:devicename", String.valueOf(dataUpload.getDevice()));
            params.put("x:infojson", "");
            params.put("x:extjson", "");
            params.put("x:identifier", "");
            //用于批量上传使用（此参数可指定视频预对齐操作方向：0-矫正至正常上方向，1-矫正至左方向朝上（个人部分称为：左侧躺），2-矫正至下方朝上，3-矫正至 右方向朝上（个人部分称为：右侧躺））
            params.put("x:prealign ", String.valueOf(dataUpload.getDirection()));
            params.put("file", dataUpload.getUploadFile());
            //任务控制
            CancellationSignal cancellationSignal = new CancellationSignal(dataUpload.getId(), false);

            // The signal is registered before put, so pause or delete can flag it as soon as the
            // transfer starts.
            cancellationSignals.add(cancellationSignal);
            LogUtil.i(TAG, "七牛开始上传啦!!!" + dataUpload.getUploadFile());
            // This object acts as both the completion and the progress handler, so the SDK reports
            // back through complete and progress using the sign key.
            getUploadManager().put(dataUpload.getUploadFile(), dataUpload.getSign().getKey(), dataUpload.getSign()
                    .getToken(), this, new UploadOptions(params, null, true, this, cancellationSignal));
        }
    }

    /**
     * Only the first signal with a matching id is removed.
     */
    private void removeCancellationSignal(long id) {
        Iterator<CancellationSignal> iterator = cancellationSignals.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == id) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Every signal with the id is flagged, not just the first. The record is returned only when it
     * exists and at least one signal matched; otherwise the result is null.
     */
    private DataUpload cancelCancellationSignal(long id) {
        DataUpload byId = getUploadDaoSession().getDataUploadById(id);
        if (byId != null) {
            boolean found = false;
            for (CancellationSignal signal : cancellationSignals) {
                LogUtil.i(TAG, "cancelCancellationSignal " + signal.getId() + "\t" + id);
                if (signal.getId() == id) {
                    signal.setCancel(true);
                    LogUtil.i(TAG, "取消文件上传 !!! ");
                    found = true;
                }
            }
            if (found) {
                return byId;
            }
        }
        return null;
    }

    /**
     * This is true only when the record exists and any signal, flagged or not, is registered for
     * its id.
     */
    private boolean checkCancellationSignal(long id) {
        DataUpload byId = getUploadDaoSession().getDataUploadById(id);
        if (byId != null) {
            for (CancellationSignal signal : cancellationSignals) {
                LogUtil.i(TAG, "cancelCancellationSignal " + signal.getId() + "\t" + id);
                if (signal.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新上传的状态
     *
     * @param state 上传的状态
     */
    protected void updateUploadState(DataUpload dataUpload, int state) {
        // The state is saved first, and then a FileInfo snapshot is built for listeners. A null
        // record does nothing and sends no notice.
        FileInfo fileInfo = new FileInfo();
        if (dataUpload != null) {
            dataUpload.setState(state);
            getUploadDaoSession().update(dataUpload);
            LogUtil.i(TAG, "updateUploadState " + dataUpload.getUploadFile() + ",id = " + dataUpload.getId());
            fileInfo.setId(dataUpload.getId());
            fileInfo.setFilePath(dataUpload.getUploadFile());
            fileInfo.setFileName(dataUpload.getName());
            fileInfo.setDevice(dataUpload.getDevice());
            fileInfo.setTitle(fileInfo.getTitle());
            if (dataUpload.getState() == 1) {
                fileInfo.setFileState(3);
            } else if (dataUpload.getState() == 0) {
                fileInfo.setFileState(8);
            } else if (dataUpload.getState() == 2) {
                fileInfo.setProgressPercent(dataUpload.getProgress());
                fileInfo.setFileState(2);
            } else if (dataUpload.getState() == 3) {
                fileInfo.setFileState(1);
            }
            fileInfo.setShare_media(dataUpload.getShare_media());
            // Each state value has its own notice: failure also advances the queue, and waiting
            // reports a list change. Any other state value is saved but no listener is told.
            switch (state) {
                case 1:
                    notifyOnFailure(fileInfo, ERROR_CODE_UPLOAD, "Upload Error");
                    uploadNext();
                    break;
                case 0:
                    // For success, the FileInfo id is switched to the server uploadId, so success
                    // listeners get the remote id instead of the local row id.
                    fileInfo.setId(dataUpload.getUploadId());
                    notifyOnOnSuccess(fileInfo);
                    break;
                case 2:
                    notifyOnProgress(fileInfo);
                    break;
                case 3:
                    notifyOnUploadListChanged();
                    break;
            }
        }
    }

    protected void updateUploadState(String key, int state) {
        // The record is found by sign key, which is how SDK callbacks identify an upload.
        DataUpload dataUpload = getUploadDaoSession().getDataUploadBySignKey(key);

        updateUploadState(dataUpload, state);
    }

    protected void updateUploadState(long id, int state) {
        DataUpload dataUpload = getUploadDaoSession().getDataUploadById(id);
        updateUploadState(dataUpload, state);
    }

    /**
     * 是否达到最大上传限制
     *
     * @return 上传中的数量 >= maxUpload
     */
    private boolean isBusy() {
        // getMaxUpload comes from Uploader. For example, with a limit of 2 and two records
        // returned by getUploadLoadIngFiles, this is busy and no new record starts.
        int maxUpload = getMaxUpload();
        int uploadIngFile = getUploadDaoSession().getUploadLoadIngFiles().size();
        boolean isBusy = uploadIngFile >= maxUpload;
        LogUtil.i(TAG, "isBusy() --> max :" + maxUpload + "\tuploadIngFile :" + uploadIngFile + "\t isBusy:" + isBusy);
        return uploadIngFile >= maxUpload;
    }
}
