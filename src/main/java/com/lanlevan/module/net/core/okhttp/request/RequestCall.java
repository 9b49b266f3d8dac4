/*
 * Wraps one OkHttp Call made from the shared client and runs it either blocking in execute or
 * queued in enqueue, routing the result through a Callback. Both paths call parseNetworkResponse
 * before onResponse and close the response in a finally block. An OkHttp Call can run only once,
 * so one RequestCall serves a single execute or enqueue.
 */
package com.lanlevan.module.net.core.okhttp.request;

import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.module.net.core.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *@description: 一次请求, 同步(execute)或异步(enqueue)执行
 */
public class RequestCall {
    private final Call call;

    public RequestCall(Request request) {
        this.call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        call.cancel();
    }

    /**
     * 同步执行, 回调在调用线程
     */
    public <T> void execute(Callback<T> callback) throws IOException {
        // Transport failures throw IOException to the caller here; onError is not invoked on this
        // path.
        Response response = call.execute();
        try {
            callback.onResponse(callback.parseNetworkResponse(response), response);
        } finally {
            response.close();
        }
    }

    /**
     * 异步执行, 回调在主线程
     */
    public <T> void enqueue(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Parsing happens on the background thread that delivered the response; only
                    // the parsed result is handed to utils.post.
                    final T result = callback.parseNetworkResponse(response);
                    utils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, response);
                        }
                    });
                } catch (final IOException e) {
                    // A parse failure takes the same route as a transport failure, so the caller's
                    // onError receives it.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
