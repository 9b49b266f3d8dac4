/*
 * Callback whose parse step reads the whole response body into one String; subclasses supply only
 * onError and onResponse.
 */
package com.lanlevan.module.net.core.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 *@description: 返回字符串的回调
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
