/*
 * Abstract contract that RequestCall drives: parseNetworkResponse turns the raw response into T,
 * then onResponse receives it, while in enqueue transport or parse failures reach onError instead.
 */
package com.lanlevan.module.net.core.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 *@description: 请求回调, parseNetworkResponse 在请求线程, onError/onResponse 在主线程(同步执行时在调用线程)
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response, Response origin);
}
