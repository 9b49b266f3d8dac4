/*
 * Uploads a list of chosen image files one after another to cloud storage, first fetching a
 * signing key and token and then starting each next upload from the completion callback.
 * StartUpload stores the list and requests a signature. When the signature arrives,
 * getSignAndStart calls uploadData for the entry at uploadIndex, and complete advances uploadIndex
 * and starts the next entry until the list is used up. Results go to XtUploadCallback. Every
 * upload registers a cancel signal in cancellationSignals, and delete flips all of these signals.
 * One shared instance comes from getInstance, so the list, index, signature and signals persist
 * between rounds.
 */
package com.lanlevan.vr.ui.common.makeInvitation.xtupload;

import android.content.Context;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.sign.DataSign;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.uploader.DataSign2;
import com.lanlevan.uploader.NetXiTieSign;
import com.lanlevan.uploader.UploadStateChangedListener;
import com.lanlevan.uploader.Uploader;
import com.lanlevan.vr.ui.common.makeInvitation.CancelInvitationSiganl;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XTUpload extends Uploader implements UpCompletionHandler, UpProgressHandler {

    private static final String TAG = "XTUpload";
    /**
     * Must be set before any upload starts, because every callback path calls it directly.
     */
    XtUploadCallback xtUploadCallback;// 回调
    /**
     * Key prefix and token from the signature service; getSignAndStart reuses it once set, while
     * StartUpload always fetches a fresh one.
     */
    private DataSign2 dataSign2; // 签名信息
    /**
     * Passed as maxRetryCount by upload(List) to the per-entry upload.
     */
    private static final int ERROR_CODE_UPLOAD = -1;
    // 存储上传图片的list
    ArrayList<FileInfo> fileInfoChoosedList = new ArrayList<>();
    // 图片上传完毕标记
    boolean picsIsFinished = false;
    // 取消上传信号
    public List<CancelInvitationSiganl> cancellationSignals = new ArrayList<>();
    // 图片上传计数，当全部计数，一轮完毕
    public int uploadIndex = 0;

    // 单例....
    private static XTUpload instance;

    public void setXtUploadCallback(XtUploadCallback xtUploadCallback) {
        this.xtUploadCallback = xtUploadCallback;
    }

    /**
     * Lazily creates the shared instance; only the context from the first call is kept, and later
     * contexts are ignored.
     */
    public static XTUpload getInstance(Context context){
        if (instance == null){
            instance = new XTUpload(context);
        }
        return instance;
    }

    private XTUpload(Context context) {
        setContext(context);
    }

    /**
     * Replaces the stored list and fetches a signature for its first entry; an empty list throws
     * from get(0). The upload itself begins at the current uploadIndex, not necessarily at 0.
     */
    public XTUpload StartUpload(ArrayList<FileInfo> fileInfoList){
        fileInfoChoosedList = fileInfoList;
        getSign(fileInfoChoosedList.get(0));
        return this;
    }

    /**
     * Uploads one entry directly with the current dataSign2, so a signature must already have been
     * fetched by an earlier StartUpload.
     */
    public XTUpload StartUploadXML(FileInfo uploadEntity){
        uploadData(uploadEntity);
        return this;
    }

    private void getSign(final FileInfo uploadEntity){
        NetXiTieSign.getSign(new JsonToDataListener<DataSign>() {
            @Override
            public void onSuccess(int code, String msg, NetData<DataSign> netData) {
                // Only the first item of the returned data list is used.
                DataSign dataSign = netData.getData().get(0);
                if (dataSign != null){
                    dataSign2 = new DataSign2();
                    dataSign2.setKey(dataSign.getKey());
                    dataSign2.setToken(dataSign.getToken());
                    LogUtil.e(TAG,"签名获取成功,dataSign : "+dataSign.getKey());
                    // The passed entry only matters while dataSign2 is null; once it is set, the
                    // upload takes the entry at uploadIndex.
                    getSignAndStart(uploadEntity);
                } else {
                    LogUtil.e(TAG,"签名获取失败,dataSign  is null  !!! ");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                super.onFailure(statusCode, throwable);
                // The throwable is turned into text, and false marks this as not a user
                // cancellation.
                xtUploadCallback.onUploadFailed(String.valueOf(throwable), false);
            }
        });
    }

    private void getSignAndStart(FileInfo uploadEntity){
        if (null != dataSign2){
            // 进入循环中
            uploadData(fileInfoChoosedList.get(uploadIndex));
        } else {
            // 签名不存在，去获取签名，获取成功后再去上传
            getSign(uploadEntity);
        }
    }

    // 真正去上传文件
    private void uploadData(FileInfo uploadEntity) {
        Map<String, String> xVar = new HashMap<>();
        xVar.put("appversion", DTBaseApplication.getAppVersion());
        xVar.put("token", dataSign2.getToken());// 认证票据token
        xVar.put("usercode", NetIdentity.getUserCode());// 用户id
        xVar.put("x:usercode", NetIdentity.getUserCode());// 用户id
        xVar.put("mobiledevice", String.valueOf(uploadEntity.getDevice()));// 设备类型
        xVar.put("mobilesystem", System.getProperty("os.version"));// 系统版本
        xVar.put("x:templateurl", "http://media.panoapp.example/hunqing/html/pano.xml");// 模版地址
        xVar.put("x:extention", "");// 扩展信息
        xVar.put("identifier", DTBaseApplication.getAppIdentifier());// app的标识
        xVar.put("file", uploadEntity.getFilePath());// 文件路径

        // One signal per upload, tied to the file path; the list grows with every call and is
        // scanned in complete.
        CancelInvitationSiganl cancelInvitationSiganl = new CancelInvitationSiganl(uploadEntity.getFilePath(), false);
        cancellationSignals.add(cancelInvitationSiganl);
        // Extension including the dot, e.g. "/sd/a.jpg" gives ".jpg"; a path without a dot makes
        // lastIndexOf return -1 and substring throw.
        String fileType = uploadEntity.getFilePath().substring(uploadEntity.getFilePath().lastIndexOf("."), uploadEntity.getFilePath().length());
        LogUtil.i(TAG,"七牛开始上传啦!!!" + uploadEntity.getFilePath());
        // Storage key is signed prefix plus current millis plus extension, e.g. prefix "p/" at
        // 12345 with ".jpg" gives "p/12345.jpg"; this object receives both completion and progress
        // events.
        getUploadManager().put(
                uploadEntity.getFilePath(),
                dataSign2.getKey() + String.valueOf(System.currentTimeMillis()) + fileType,
                dataSign2.getToken(),
                this,
                new UploadOptions(xVar, null, true, this, cancelInvitationSiganl));
    }

    @Override
    public Configuration initConfiguration() {
        Configuration.Builder configurationBuilder = new Configuration.Builder();
        // Files above 512 KB are sent in 256 KB chunks, with a 10 second connect timeout and a 60
        // second response timeout.
        configurationBuilder.chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60);
        return configurationBuilder.build();
    }

    @Override
    public List<FileInfo> getUploadList() {
        return null;
    }

    @Override
    public Uploader addListener(UploadStateChangedListener listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public boolean isUploaded(FileInfo uploadEntity) {
        return false;
    }

    @Override
    public long getUploadId(FileInfo uploadEntity) {
        return 0;
    }

    @Override
    public Long upload(FileInfo uploadEntity, int maxRetryCount, boolean isResume) {
        return null;
    }

    /**
     * Hands each entry to upload(FileInfo, int, boolean), which returns null without uploading.
     */
    @Override
    public void upload(List<FileInfo> uploadEntityList) {
        if (null != uploadEntityList && !uploadEntityList.isEmpty()){
            for (FileInfo uploadEntity : uploadEntityList){
                upload(uploadEntity, ERROR_CODE_UPLOAD, false);
            }
        }
    }

    @Override
    public void pause(long uploadId) {

    }

    @Override
    public void delete(long uploadId) {
        // Ignores the id and cancels every signal registered so far.
        cancellationSignals(0L);
    }

    @Override
    public void retry(long id) {

    }

    @Override
    public void progress(String key, double percent) {

    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.error == null){
            // A successful upload is reported as a cancelled failure if any signal in the list,
            // from this upload or an earlier one, was cancelled.
            for (CancelInvitationSiganl cancellationSignal : cancellationSignals){
                if (cancellationSignal.isCancelled()) {
                    LogUtil.e(TAG,"onUploadFailed:\n isCancelled");
                    xtUploadCallback.onUploadFailed(info.error, true);
                    return;
                }
            }
            String url = "";
            try {
                // The URL is read from data.url; if parsing fails, onUploadSuccess is skipped but
                // the round still advances.
                url = response.getJSONObject("data").getString("url");
                LogUtil.e(TAG, "成功" + url + key);
                xtUploadCallback.onUploadSuccess(url);
            }catch (Exception e){
                LogUtil.e(TAG, e.getMessage());
                url = "";
            }

            uploadIndex ++;
            // With 3 files, the third completion makes uploadIndex 3 and ends the round.
            // picsIsFinished is passed before it is set, so the first finished round reports false
            // and later rounds report true.
            if (uploadIndex >= fileInfoChoosedList.size()){
                LogUtil.e(TAG, "图片上传完毕");
                xtUploadCallback.onUploadPicsFinished(picsIsFinished, url);
                picsIsFinished = true;
            } else {
                // Null is passed because dataSign2 is already set, so the next entry is taken from
                // uploadIndex.
                getSignAndStart(null);
            }
        } else {
            LogUtil.e(TAG,"onUploadFailed:\n" + info.error);
            // Resets the index so the next StartUpload begins again with the first file.
            uploadIndex = 0;
            xtUploadCallback.onUploadFailed(info.error, false);
        }
    }

    /**
     * Marks every recorded signal cancelled; the id is only logged.
     */
    void cancellationSignals(long id) {
        for (CancelInvitationSiganl cancellationSignal : cancellationSignals) {
            LogUtil.i(TAG, "cancelCancellationSignal " + cancellationSignal.getFilePath() + "\t" + id);
            cancellationSignal.setCancel(true);
            LogUtil.i(TAG, "取消文件上传 !!! ");
        }
    }
}
