/*
 * Uploads a roaming-tour JSON document through three chained asynchronous steps. StartUpload
 * requests a signing key and token. Once they arrive, the JSON is written to a cache file and put
 * to Qiniu storage, with this object acting as both completion and progress handler. complete()
 * reads the stored URL from the response and posts an add or set request carrying the name, that
 * URL and the first scene's thumbnail. The resulting record is serialized back to JSON and handed
 * to MYUploadCallback, which must be set before StartUpload because every outcome path calls it.
 */
package com.lanlevan.panoediter.editer;

import android.content.Context;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.sign.DataSign;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.panoediter.data.net.DetuVrPano;
import com.lanlevan.panoediter.data.net.DetuVrPanoData;
import com.lanlevan.uploader.DataSign2;
import com.lanlevan.uploader.NetXiTieSign;
import com.lanlevan.uploader.UploadStateChangedListener;
import com.lanlevan.uploader.Uploader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫游上传单例模块：
 * 第一步，获取签名后将漫游Json串写入本地文件并上传到七牛；
 * 第二步，从七牛返回结果中取得地址，提交新增或更新漫游的请求；
 * 第三步，请求成功后把返回的漫游信息以Json串形式回调出去。
 */

public class MYUpload extends Uploader implements UpCompletionHandler, UpProgressHandler {

    /**
     * Holds the key and token copied from the signature reply; it stays null until a reply
     * succeeds, and getSignAndStart requests a new signature while it is null.
     */
    private DataSign2 dataSign2;
    private static final String TAG = MYUpload.class.getSimpleName();
    private static final int ERROR_CODE_UPLOAD = -1;
    MYUploadCallback myUploadCallback;
    String manyouName;
    String detuPanoJson;
    /**
     * Null or empty makes uploadDataManyou add a new tour; any other value updates the tour with
     * that id.
     */
    String setManyouId;

    public void setMyUploadCallback(MYUploadCallback myUploadCallback) {
        this.myUploadCallback = myUploadCallback;
    }

    private MYUpload(Context context) {
        setContext(context);
    }

    private static MYUpload instance;

    /**
     * Lazily creates the one shared instance with the first caller's context; contexts passed on
     * later calls are ignored, and all upload state lives in this instance's fields.
     */
    public static MYUpload getInstance(Context context) {
        if (instance == null) {
            instance = new MYUpload(context);
        }
        return instance;
    }

    ArrayList<FileInfo> fileInfoChoosedList = new ArrayList<FileInfo>();// 从相册选择的 图片文件
    boolean picsIsFinished = false;//全景照片上传结束了

    // 上传漫游资料到七牛, 传入漫游Json串, 漫游名字, 要更新的漫游id(为空则新增)
    public MYUpload StartUpload(String detuPanoJsonString, String manyouName, String setManyouId) {
        // The fields below are assigned right after the sign request is issued; they are read only
        // later, from the Qiniu completion path in uploadDataManyou.
        getSign(detuPanoJsonString);
        detuPanoJson = detuPanoJsonString;
        this.manyouName = manyouName;
        this.setManyouId = setManyouId;
        return this;
    }

    private void getSign(final String detuPanoJsonString) {
        NetXiTieSign.getSign(new JsonToDataListener<DataSign>() {
            @Override
            public void onSuccess(int code, String message, NetData<DataSign> data) {
                // Only the first element of the returned list is used; a null element reports
                // "dataSign is null" as a failure.
                DataSign dataSign = data.getData().get(0);
                if (dataSign != null) {
                    MYUpload.this.dataSign2 = new DataSign2();
                    dataSign2.setKey(dataSign.getKey());
                    dataSign2.setToken(dataSign.getToken());
                    LogUtil.e(TAG, "签名获取成功,dataSign : " + dataSign.getKey());
                    // dataSign2 was just set, so getSignAndStart takes its write-and-upload branch
                    // rather than requesting a signature again.
                    getSignAndStart(detuPanoJsonString);
                } else {
                    LogUtil.e(TAG, "签名获取失败,dataSign  is null  !!! ");
                    myUploadCallback.onUploadFailed("dataSign is null", false);
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                super.onFailure(code, t);
                myUploadCallback.onUploadFailed(String.valueOf(t), false);
            }
        });
    }

    // 获取签名,传入Json文件 , 就开始
    private void getSignAndStart(String detuPanoJsonStr) {
        //1. 获取签名
        if (dataSign2 == null) {
            getSign(detuPanoJsonStr);
        } else {
            String path;
            try {
                File targetPath = FileUtil.getCacheDir();
                // The file name is fixed, so each upload overwrites the same cache file before it
                // is sent.
                File json = new File(targetPath.getAbsolutePath(), "json.json");
                path = json.getAbsolutePath();
                FileWriter fileWriter = new FileWriter(path);
                fileWriter.write(detuPanoJsonStr);
                fileWriter.flush();
                fileWriter.close();
                // The upload starts only after the writer is flushed and closed, so Qiniu reads
                // the complete JSON; if writing throws, the stack trace is printed and neither
                // callback method is invoked.
                uploadData(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void uploadData(String filePath) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appversion", DTBaseApplication.getAppVersion());
        param.put("token", dataSign2.getToken());
        param.put("usercode", NetIdentity.getUserCode());
        param.put("mobiledevice", System.getProperty("os.version"));//设备对象
        param.put("mobilesystem", System.getProperty("os.version"));//手机系统值
        param.put("identifier", DTBaseApplication.getAppIdentifier());
        param.put("file", filePath);// json内容本地文件路径
        // Takes the extension including the dot, so a path ending in json.json yields ".json".
        String postfix = filePath.substring(filePath.lastIndexOf("."), filePath.length());//得到后缀 .json
        // Builds a per-user storage key from the current milliseconds, for example
        // manyou/<usercode>/<millis>.json.
        String key = "manyou/" + NetIdentity.getUserCode() + "/" + System.currentTimeMillis() + "" + postfix;
        param.put("key", key);
        LogUtil.i(TAG, "七牛开始上传啦!!!" + filePath);
        UploadManager uploadManager = getUploadManager();
        // Arguments are the extra params, the MIME type application/json, CRC checking enabled,
        // this object as progress handler and no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(param, "application/json", true, this, null);
        //put : 上传文件本地路径, key, token, 完成回调
        uploadManager.put(filePath, key, dataSign2.getToken(), this, uploadOptions);

        // 结果在complete方法中回调, 从返回的Json中获取地址

    }

    @Override
    public Configuration initConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        // Chunks are 256 KiB, and files over 512 KiB are uploaded in chunks; the connect and
        // response timeouts are in seconds.
        builder.chunkSize(262144)
                .putThreshhold(524288)
                .connectTimeout(10)
                .responseTimeout(60);
        return builder.build();
    }

    // UpProgressHandler 需要复写
    @Override
    public void progress(String key, double percent) {
    }

    // UpCompletionHandler 需要复写,在其中回调结果的数据Json中获取地址
    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        String urlKey = null;
        // A null info.error means Qiniu accepted the file; the response must then contain
        // data.url, otherwise the JSONException is printed and no callback fires.
        if (info.error == null) {
            LogUtil.i(TAG, "上传七牛成功");
            try {
                JSONObject dataObject = response.getJSONObject("data");
                urlKey = dataObject.getString("url");
                uploadToDT(urlKey);
            } catch (JSONException t) {
                t.printStackTrace();
            }
        } else {
            LogUtil.i(TAG, "上传七牛失败");
            // Qiniu's error text is passed to the callback with the flag false, the same flag used
            // by the other failure paths.
            myUploadCallback.onUploadFailed(info.error, false);
        }

    }

    void uploadToDT(String urlKey) {
        //调用上报漫游,传入获取的地址
        uploadDataManyou(urlKey, new JsonToDataListener<DetuVrPanoData>() {
            @Override
            public void onSuccess(int code, String message, NetData<DetuVrPanoData> data) {
                // Only the first returned record is serialized and reported as the success result.
                String detuVrPanoDataJsonString = GsonUtil.getJsonString(data.getData().get(0));
                myUploadCallback.onUploadSuccess(detuVrPanoDataJsonString);
            }

            @Override
            public void onFailure(int code, Throwable t) {
                super.onFailure(code, t);
                myUploadCallback.onUploadFailed(String.valueOf(t), false);
            }
        });
    }


    @Override
    public List<FileInfo> getUploadList() {
        return null;
    }

    @Override
    public Uploader addListener(UploadStateChangedListener l) {
        super.addListener(l);
        return this;
    }

    @Override
    public boolean isUploaded(FileInfo info) {
        return false;
    }

    @Override
    public long getUploadId(FileInfo info) {
        return 0;
    }

    @Override
    public Long upload(FileInfo info, int priority, boolean otherTask) {
        return null;
    }

    @Override
    public void upload(List<FileInfo> infos) {
        // A null or empty list is ignored; otherwise each file is passed to the single-file upload
        // above with priority -1, which in this class returns null.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (FileInfo fileInfo : infos) {
            upload(fileInfo, -1, false);
        }
    }

    @Override
    public void delete(long fileID) {

    }

    @Override
    public void pause(long fileID) {

    }

    @Override
    public void retry(long fileId) {

    }

    public int uploadIndex = 0;

    /**
     * 漫游作品上传方法, setManyouId为空时新增, 否则更新
     *
     * @param templateUrl     七牛返回的漫游模板地址
     * @param listener        返回Json的回调
     */
    public void uploadDataManyou(String templateUrl, JsonToDataListener<DetuVrPanoData> listener) {
        LogUtil.d("NetBase", "添加漫游!!!");
        String action = "add_manyou";
        // Re-parses the JSON stored by StartUpload; the thumbnail is taken from the first scene,
        // so the scenes list must be non-empty.
        DetuVrPano detuVrPano = GsonUtil.createFromJsonString(detuPanoJson, DetuVrPano.class);
        // StringUtil.isEmpty decides between add_manyou and set_manyou; the two requests differ
        // only in the action and the extra id column.
        if (StringUtil.isEmpty(setManyouId)) {
            // 新增漫游
            NetParam param = new NetParam()
                    .action(action)
                    .column("name", manyouName)
                    .column("template", templateUrl)
                    .column("thumb", detuVrPano.getScenes().get(0).getThumb());
            NetBase.execute(Method.POST, param, listener);
        } else {
            // 更新漫游
            action = "set_manyou";
            NetParam param = new NetParam()
                    .action(action)
                    .column("id", setManyouId)
                    .column("name", manyouName)
                    .column("template", templateUrl)
                    .column("thumb", detuVrPano.getScenes().get(0).getThumb());
            NetBase.execute(Method.POST, param, listener);
        }
    }

    /**
     * 删除漫游作品方法
     *
     * @param jsonString 作品ID
     * @param listener   返回获得Json的回调
     */
    public void deleteManyou(String jsonString, JsonToDataListener<NetData> listener) {
        // The jsonString argument is sent unchanged as the id column of a delete_manyou POST, and
        // the reply goes straight to the listener.
        String action = "delete_manyou";
        NetParam param = new NetParam()
                .action(action)
                .column("id", jsonString);
        NetBase.execute(Method.POST, param, listener);
    }

}
