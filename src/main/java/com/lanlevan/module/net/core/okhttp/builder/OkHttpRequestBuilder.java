/*
 * Shared state for the request builders: a url and an insertion-ordered parameter map. The setters
 * return the concrete builder type, so chained calls keep subclass methods.
 */
package com.lanlevan.module.net.core.okhttp.builder;

import com.lanlevan.module.net.core.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@description: 请求构建: 地址和参数
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        if (params != null) {
            // Parameters merge into the map, and a repeated key takes the newer value.
            this.params.putAll(params);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}
