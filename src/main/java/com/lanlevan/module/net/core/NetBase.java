/*
 * A static networking helper built on OkHttpUtils request builders and one shared OkHttpClient.
 * Callers pass a NetParam or a bare URL plus a listener. The NetParam-based methods attach the
 * shared base parameters (and, for JSON calls, a path initialization) before reading the URL and
 * parameters. Each of these methods builds a RequestCall and hands it to request(), which either
 * enqueues it or runs it on the calling thread. Responses are logged and checked for HTTP success,
 * and JSON bodies go through parseResponse into NetData holding code, msg and a list of items.
 * Failure messages are looked up under "infoNetworkIsError" in stringRes, so that key should be
 * registered through addNetStringStr or those messages are null. The two downloadFile methods
 * stream a response body into a file, reporting progress as they go.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.module.net.core.okhttp.callback.Callback;
import com.lanlevan.module.net.core.okhttp.callback.StringCallback;
import com.lanlevan.module.net.core.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description: 网络请求基类
 */
public class NetBase {
    public static final String TAG = "NetBase";

    /**
     * Shared base parameters filled by addBasicColumn and attached to each NetParam through
     * setBaseParams. ConcurrentHashMap rejects null keys and values, so put with null throws
     * NullPointerException, and a repeated key overwrites the earlier value.
     */
    private static Map<String, String> urlParams = new ConcurrentHashMap<>();
    /**
     * Shared message texts; the only key read in this class is "infoNetworkIsError", used as the
     * Throwable or msg text on every generic failure.
     */
    private static Map<String, String> stringRes = new ConcurrentHashMap<>();

    /**
     * Taken once at class load. Both downloadFile methods create their calls on it, and
     * CallRequestHandle inspects its dispatcher.
     */
    private static OkHttpClient httpClient = OkHttpUtils.getInstance().getOkHttpClient();

    /**
     * Path initialization used by execute(method, param, listener) and executeJsonTaskSync. The
     * NetParam-based executeStringTask does not set one, so it keeps whatever the NetParam already
     * carries.
     */
    public static PathInitialization defaultPathInitialization = new PathInitialization() {
        @Override
        public String getDebugPath() {
            return NetConstants.PATH_DEBUG_H_TEST_P_MOBILE2;
        }

        @Override
        public String getReleasePath() {
            return NetConstants.PATH_RELEASE_API_MOBILE;
        }
    };

    /**
     * Affects only calls made after the assignment; requests already built keep the initialization
     * they were given.
     */
    static void initPathInitialization(PathInitialization pathInitialization) {
        defaultPathInitialization = pathInitialization;
    }

    public static OkHttpClient getAsyncHttpClient() {
        return httpClient;
    }

    static void addBasicColumn(String key, String value) {
        if (urlParams == null) {
            urlParams = new ConcurrentHashMap<>();
        }
        urlParams.put(key, value);
    }

    /**
     * Returns the shared map itself, so changes made through it reach every later request.
     */
    public static Map<String, String> getBaseUrlParams() {
        return urlParams;
    }

    static void addNetStringStr(String key, String value) {
        if (stringRes == null) {
            stringRes = new ConcurrentHashMap<>();
        }
        stringRes.put(key, value);
    }

    /**
     * Thin wrappers fixing the method; results arrive through StringTaskListener as raw strings
     * without JSON parsing.
     */
    public static final RequestCall get(NetParam param, StringTaskListener listener) {
        return executeStringTask(Method.GET, param, listener);
    }

    public static final RequestCall post(NetParam param, StringTaskListener listener) {
        return executeStringTask(Method.POST, param, listener);
    }

    /**
     * Asynchronous raw-string request. The listener receives onSuccess(1, body) on a 2xx reply. It
     * receives onFailure(0, …) on a transport error, and onFailure(status, …) on any other HTTP
     * status; a null listener only means the result is logged.
     */
    public static final RequestCall executeStringTask(Method method, final NetParam netParam,
                                                            final StringTaskListener listener) {
        if (method == null)
            method = Method.GET;

        // Must run before getFileParams, getStringParams and getUrl are read, so the base
        // parameters travel with this request.
        netParam.setBaseParams(urlParams);

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "request:" + netParam.toString() + "\n response: onError()-->" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                }
            }

            @Override
            public void onResponse(String response, Response origin) {
                LogUtil.e(TAG, "request:\n" + netParam.toString() + "\n response: onResponse()\n" + origin.toString() + "\n" + "result : \n" + response);
                if (listener != null) {

                    // isSuccessful means status 200–299; for example a 404 reply calls
                    // onFailure(404, …) even though a body string was received.
                    if (origin.isSuccessful()) {
                        listener.onSuccess(1, response);
                    } else {
                        listener.onFailure(origin.code(), new Throwable(stringRes.get("infoNetworkIsError")));
                    }
                }
            }
        };

        RequestCall requestCall = null;
        Map<String, File> fileParams = netParam.getFileParams();
        Map<String, String> stringParams = netParam.getStringParams();
        // Any file parameter forces a multipart POST whatever method was asked for, so a GET with
        // one file is sent as POST.
        if (!fileParams.isEmpty()) {
            LogUtil.i(TAG, "有文件, 执行Post 文件上传... ");
            requestCall = OkHttpUtils.post().url(netParam.getUrl()).files(fileParams).params(stringParams).build();
        } else {
            // Only GET and POST are handled; for HEAD requestCall stays null, the error below is
            // logged and null is returned without any request.
            switch (method) {
                case GET: {
                    requestCall = OkHttpUtils
                            .get()
                            .url(netParam.getUrl())
                            .params(stringParams)
                            .build();

                    break;
                }
                case POST: {
                    requestCall = OkHttpUtils
                            .post()
                            .url(netParam.getUrl())
                            .params(stringParams)
                            .build();
                    break;
                }
            }
        }

        if (requestCall != null) {
            // true makes request() enqueue the call, so this method returns before any callback
            // runs.
            request(true, requestCall, stringCallback);
        } else {
            LogUtil.e(TAG, "requestCall  is  null !!! ");
        }

        return requestCall;
    }

    /**
     * URL-only variant: no NetParam, so neither string parameters nor the shared base parameters
     * are added.
     */
    public static final RequestCall executeStringTask(Method method, final String url,
                                                            final StringTaskListener listener) {
        if (method == null)
            method = Method.GET;

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "request:" + url + "\n response: onError()-->" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                }
            }

            @Override
            public void onResponse(String response, Response origin) {
                LogUtil.e(TAG, "request:\n" + url + "\n response: onResponse()\n" + origin.toString() + "\n" + "result : \n" + response);
                if (listener != null) {

                    if (origin.isSuccessful()) {
                        listener.onSuccess(1, response);
                    } else {
                        listener.onFailure(origin.code(), new Throwable(stringRes.get("infoNetworkIsError")));
                    }
                }
            }
        };

        RequestCall requestCall = null;
        switch (method) {
            case GET: {


                requestCall = OkHttpUtils.get().url(url).build();
                break;
            }
            case POST: {
                requestCall = OkHttpUtils.post().url(url).build();

                break;
            }
        }

        if (requestCall != null) {
            request(true, requestCall, stringCallback);
        } else {
            LogUtil.e(TAG, "requestCall  is  null !!! ");
        }

        return requestCall;
    }

    /**
     * Runs on the calling thread, because execute blocks until the callback has filled netString.
     * The result is code 0 with no data unless the reply is 2xx; then it is code 1 and a
     * one-element list holding the raw body. A null URL or HEAD sends nothing and returns code 0.
     * IOException from execute reaches the caller.
     */
    public static final NetData<String> executeStringTaskSync(Method method, final String url) throws IOException {

        final NetData<String> netString = new NetData<>();
        netString.setCode(0);

        if (url != null) {
            if (method == null)
                method = Method.GET;

            // Errors are only logged here, so the returned code stays 0 and msg stays unset.
            StringCallback stringCallback = new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.e(TAG, "request:" + url + "\n response: onError()-->" + e.getMessage());
                }

                @Override
                public void onResponse(String response, Response origin) {
                    LogUtil.e(TAG, "request:\n" + url + "\n response: onResponse()\n" + origin.toString() + "\n" + "result : \n" + response);
                    if (origin.isSuccessful()) {
                        netString.setCode(1);
                        List<String> list = new ArrayList<>();
                        list.add(response);
                        netString.setData(list);
                    }
                }
            };


            switch (method) {
                case GET: {

                    OkHttpUtils.get().url(url).build().execute(stringCallback);

                    break;
                }
                case POST: {
                    OkHttpUtils.post().url(url).build().execute(stringCallback);

                    break;
                }
            }


        }

        return netString;
    }

    /**
     * 同步请求, 在调用线程返回解析后的数据
     */
    public static final <T> NetData<T> executeJsonTaskSync(Method method, final NetParam netParam, final Class<T> clazz) {

        // Filled by the callback before the return below, because request(false, …) executes
        // synchronously. Code 0 with a generic msg marks a transport, HTTP or parse failure.
        final NetData<T> netData = new NetData<>();
        netData.setCode(0);

        if (method == null)
            method = Method.GET;

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "request:" + netParam.toString() + "\n response: onError()-->" + e.getMessage());
                netData.setMsg(stringRes.get("infoNetworkIsError"));
            }

            @Override
            public void onResponse(String response, Response origin) {
                LogUtil.e(TAG, "request:\n" + netParam.toString() + "\n response: onResponse()\n" + origin.toString() + "\n" + "result : \n" + response);
                if (origin.isSuccessful()) {
                    try {
                        // The server's code is copied unchanged. Unlike execute(), code 0 is not
                        // turned into a failure here, so callers must inspect getCode().
                        NetData<T> data = parseResponse(response, clazz);
                        netData.setCode(data.getCode());
                        netData.setMsg(data.getMsg());
                        netData.setData(data.getData());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, e.fillInStackTrace().getMessage());
                        netData.setMsg(stringRes.get("infoNetworkIsError"));
                    }
                } else {
                    netData.setMsg(stringRes.get("infoNetworkIsError"));
                }
            }
        };

        netParam.setPathInitialization(defaultPathInitialization);
        netParam.setBaseParams(urlParams);

        RequestCall requestCall;
        Map<String, File> fileParams = netParam.getFileParams();
        Map<String, String> stringParams = netParam.getStringParams();
        // File parameters win. After that only GET is kept, so any other method, HEAD included, is
        // sent as POST.
        if (!fileParams.isEmpty()) {
            requestCall = OkHttpUtils.post().files(fileParams).url(netParam.getUrl()).params(stringParams).build();
        } else if (method == Method.GET) {
            requestCall = OkHttpUtils.get().url(netParam.getUrl()).params(stringParams).build();
        } else {
            requestCall = OkHttpUtils.post().url(netParam.getUrl()).params(stringParams).build();
        }
        // false means execute on this thread. An IOException is caught in request() and routed to
        // onError, so this method itself never throws it.
        request(false, requestCall, stringCallback);

        return netData;
    }

    /**
     * Convenience wrappers that fix the method and delegate to execute with asynchronous dispatch
     * and the default path initialization.
     */
    public static final <T> RequestCall get(NetParam param, JsonToDataListener<T> jsonToDataListener) {
        return execute(Method.GET, param, jsonToDataListener);
    }

    public static final <T> RequestCall post(NetParam param, JsonToDataListener<T> jsonToDataListener) {
        return execute(Method.POST, param, jsonToDataListener);
    }

    public static final <T> RequestCall head(NetParam param, JsonToDataListener<T> jsonToDataListener) {
        return execute(Method.HEAD, param, jsonToDataListener);
    }

    /**
     * Always asynchronous (isUseThread true) and always uses the current
     * defaultPathInitialization.
     */
    public static final <T> RequestCall execute(Method method, NetParam param,
                                                JsonToDataListener<T> jsonToDataListener) {

        return execute(method, true, param, jsonToDataListener, defaultPathInitialization);
    }

    /**
     * Returns null without sending anything when listener, bootstrap, method or netParam is null.
     * Only the first two are logged. The item type is read from the generic superclass of the
     * listener's class. So the listener must be an instance of a subclass directly parameterized
     * with a concrete class, e.g. an anonymous new JsonToDataListener<Foo>(){}; otherwise the cast
     * throws before any request is built.
     */
    public static final <T> RequestCall execute(Method method, boolean isUseThread,
                                                final NetParam netParam,
                                                final JsonToDataListener<T> listener,
                                                PathInitialization bootstrap) {

        RequestCall requestCall = null;
        if (listener == null) {
            LogUtil.d(TAG, "JsonToDataListener  is null !!!");
        } else if (bootstrap == null) {
            LogUtil.d(TAG, "PathInitialization  is null !!!");
        } else if (method == null) {

        } else if (netParam == null) {

        } else {

            // 数据类型取自监听器的泛型参数
            final Class<T> clazz = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];

            StringCallback stringCallback = new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.e(TAG, "request:" + netParam.toString() + "\n response: onError()-->" + e.getMessage());
                    if (listener != null) {
                        listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                    }
                }

                @Override
                public void onResponse(String response, Response origin) {
                    LogUtil.e(TAG, "request:\n" + netParam.toString() + "\n response: onResponse()\n" + origin.toString() + "\n" + "result : \n" + response);

                    if (origin != null) {
                        if (origin.isSuccessful()) {
                            try {
                                // 真正解析
                                NetData<T> data = parseResponse(response, clazz);
                                // A nonzero server code counts as success. For example
                                // {"code":1,"msg":"ok","data":[…]} gives onSuccess(1, raw, data),
                                // while {"code":0,"msg":"x","data":{}} gives onFailure(0, "x").
                                // parseResponse still needs "data" to be an array or object even
                                // when code is 0, or the generic message is reported instead.
                                int code = data.getCode();
                                LogUtil.i(TAG, "服务端返回的resultCode :" + code);
                                if (code != 0) {
                                    LogUtil.i(TAG, "服务端返回的resultCode !=0 ,数据获取成功 !!! ");
                                    listener.onSuccess(1, response, data);
                                } else {
                                    String msg = data.getMsg();
                                    LogUtil.i(TAG, "服务端返回的resultCode ==0 , 数据获取失败--> msg: " + msg);
                                    listener.onFailure(0, new Throwable(msg));
                                }
                            } catch (Throwable e) {
                                LogUtil.e(TAG, e.fillInStackTrace().getMessage());
                                listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                            }
                        } else {
                            LogUtil.e(TAG, "response.isSuccessful()  ==  false");
                            listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                        }
                    } else {
                        LogUtil.e(TAG, "response ==  null  !!! ");
                        listener.onFailure(0, new Throwable(stringRes.get("infoNetworkIsError")));
                    }
                }
            };

            // Both are set before getUrl and the parameter maps are read, so the chosen path and
            // the base parameters shape this request.
            netParam.setPathInitialization(bootstrap);
            netParam.setBaseParams(urlParams);

            Map<String, File> fileParams = netParam.getFileParams();
            Map<String, String> stringParams = netParam.getStringParams();

            if (!fileParams.isEmpty()) {
                LogUtil.i(TAG, "有文件, 执行Post 文件上传... ");
                requestCall = OkHttpUtils.post().files(fileParams).url(netParam.getUrl()).params(stringParams).build();
            } else {
                // HEAD is supported only in this method, and only when there are no file
                // parameters, since any file forces POST.
                switch (method) {
                    case POST: {
                        requestCall = OkHttpUtils.post().url(netParam.getUrl()).params(stringParams).build();
                        break;
                    }
                    case GET: {
                        requestCall = OkHttpUtils.get().url(netParam.getUrl()).params(stringParams).build();
                        break;
                    }
                    case HEAD: {
                        requestCall = OkHttpUtils.head().url(netParam.getUrl()).params(stringParams).build();
                        break;
                    }

                }
            }

            if (requestCall != null) {
                // isUseThread picks enqueue (returns at once) or execute (callbacks run before
                // this returns).
                request(isUseThread, requestCall, stringCallback);
            } else {
                LogUtil.e(TAG, "requestCall  is  null !!! ");
            }
        }
        return requestCall;
    }


    /**
     * With isUseThread the call is enqueued and callbacks come later. Otherwise execute blocks and
     * the callback runs on the calling thread, with an IOException passed to callback.onError
     * rather than thrown. Either way the returned Call is the one behind requestCall, usable for
     * cancelling.
     */
    public static Call request(boolean isUseThread, RequestCall requestCall, Callback callback) {
        if (isUseThread) {
            requestCall.enqueue(callback);
        } else {
            try {
                requestCall.execute(callback);
            } catch (IOException e) {
                LogUtil.e(TAG, e);
                callback.onError(requestCall.getCall(), e);
            }
        }

        return requestCall.getCall();
    }

    /**
     * 下载文件 或 图片
     */
    public static Call downloadFile(final String url, final String savePath, final OnDownloadListener listener) {
        // Always asynchronous; the result is reported only through the listener wrapped in
        // DownloadFileCallBack.
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new DownloadFileCallBack(url, savePath, listener));

        return call;
    }

    /**
     * OkHttp callback that writes a successful body to savePath and reports progress, success or
     * failure to the download listener.
     */
    private static class DownloadFileCallBack implements okhttp3.Callback {

        final String url;
        final String savePath;
        final OnDownloadListener downloadListener;

        public DownloadFileCallBack(final String url, final String savePath, OnDownloadListener downloadListener) {
            this.url = url;
            this.savePath = savePath;
            this.downloadListener = downloadListener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtil.e(TAG, "request:" + url + "\n response: onError()-->" + e.getMessage());
            downloadListener.onDownloadFailed(url, savePath, e);
        }

        @Override
        public void onResponse(Call call, Response origin) {
            LogUtil.e(TAG, "request:" + url + "\n response: onResponse()" + origin.toString());
            // A non-2xx reply is reported as failure with the response text as message. The
            // response is closed here because its body is never read.
            if (!origin.isSuccessful()) {
                downloadListener.onDownloadFailed(url, savePath, new IOException(origin.toString()));
                origin.close();
                return;
            }

            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = origin.body().byteStream();
                // Total size as declared by the response body, the divisor for every progress
                // value below.
                long total = origin.body().contentLength();
                File saveFile = new File(savePath);

                // FileOutputStream replaces any existing file at savePath.
                fos = new FileOutputStream(saveFile);
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // The float multiply keeps the fraction before truncation; e.g. 2048 of 10000
                    // bytes is 20.48, reported as 20.
                    int progress = (int) (sum * 1.0f / total * 100);
                    // 回调
                    downloadListener.onDownloading(url, savePath, progress);
                }
                fos.flush();
                // Reported only after the whole stream was copied and flushed; an exception
                // mid-copy goes to onDownloadFailed instead.
                downloadListener.onDownloadSuccess(url, savePath);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                downloadListener.onDownloadFailed(url, savePath, e);
            } finally {

                // The output is closed before the input. A close error is only logged, since
                // success or failure has already been reported.
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }

    /**
     * 下载文件, RunMode.SYN 时在调用线程下载
     */
    public static RequestHandle downloadFile(RunMode runMode, final String url, final String savePath, final FileDownloadListener listener) {
        // Calls listener.onStart first. RunMode.SYN executes on the calling thread by feeding
        // call.execute() straight into the callback, while any other mode enqueues. onFinish
        // follows each failure report and each completed copy, so the listener sees a start and
        // finish pair.
        Call call = httpClient.newCall(new Request.Builder().url(url).build());
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "request:" + url + "\n response: onError()-->" + e.getMessage());
                listener.onFailure(url, 0, e);
                listener.onFinish(url);
            }

            @Override
            public void onResponse(Call call, Response origin) {
                LogUtil.e(TAG, "request:" + url + "\n response: onResponse()" + origin.toString());
                // Non-2xx: the status code is passed to onFailure and the unread response is
                // closed before returning.
                if (!origin.isSuccessful()) {
                    listener.onFailure(url, origin.code(), new IOException(origin.toString()));
                    listener.onFinish(url);
                    origin.close();
                    return;
                }
                File saveFile = new File(savePath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = origin.body().byteStream();
                    long total = origin.body().contentLength();
                    fos = new FileOutputStream(saveFile);
                    byte[] buf = new byte[2048];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Reports bytes so far, total bytes and a truncated percentage; e.g. 4096
                        // of 8192 bytes gives 50.
                        listener.onProgress(url, sum, total, (int) (sum * 1.0f / total * 100));
                    }
                    fos.flush();
                    listener.onSuccess(url, saveFile);
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                    listener.onFailure(url, 0, e);
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
                listener.onFinish(url);
            }
        };

        listener.onStart(url);
        // In SYN mode this blocks until the whole file is written. An IOException from execute
        // goes to onFailure, which also calls onFinish.
        if (runMode == RunMode.SYN) {
            try {
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        } else {
            call.enqueue(callback);
        }
        // The handle wraps the OkHttp call so callers can cancel it or query its state.
        return new CallRequestHandle(call);
    }

    /**
     * 下载请求的句柄: 取消, 是否结束
     */
    private static class CallRequestHandle extends RequestHandle {
        private final Call call;

        /**
         * The parent is given null; the overridden methods below read only call.
         */
        CallRequestHandle(Call call) {
            super(null);
            this.call = call;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Asks OkHttp to cancel and reports true regardless of the call's state.
            call.cancel();
            return true;
        }

        @Override
        public boolean isFinished() {
            // Finished means the call has started executing and no longer appears in the
            // dispatcher's running or queued lists.
            return call.isExecuted() && !isRunning();
        }

        @Override
        public boolean isCancelled() {
            return call.isCanceled();
        }

        private boolean isRunning() {
            // The dispatcher's lists are copied into one mutable list so queued calls can be added
            // before the membership check.
            List<Call> calls = new ArrayList<>(httpClient.dispatcher().runningCalls());
            calls.addAll(httpClient.dispatcher().queuedCalls());
            return calls.contains(call);
        }
    }

    /**
     * Needs a string "msg" and an int "code" at top level, or JSONException reaches the caller. A
     * "data" array becomes one Gson item per element; e.g. "data":[{…},{…}] yields two items and
     * [] yields an empty list.
     */
    public static <T> NetData<T> parseResponse(String dataString, Class<T> clazz)
            throws Throwable {
        JSONObject dataJSONObj = new JSONObject(dataString);
        String msg = dataJSONObj.getString("msg");
        int code = dataJSONObj.getInt("code");
        NetData<T> data = new NetData<>();
        data.setCode(code);
        data.setMsg(msg);
        List<T> list = new ArrayList<>();
        try {
            JSONArray jsonArray = dataJSONObj.getJSONArray("data");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // Each element must be a JSON object. A non-object element throws JSONException
                // and sends control to the single-object branch below.
                T item = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), clazz);
                list.add(item);
            }
            data.setData(list);
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            // data 不是数组时按单个对象解析
            JSONObject jsonObject = dataJSONObj.getJSONObject("data");
            list.add(new Gson().fromJson(jsonObject.toString(), clazz));
            data.setData(list);
        }

        return data;
    }
}
