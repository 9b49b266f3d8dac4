/*
 * Builds a bodiless request with the method given at construction, GET by default. The inherited
 * url is parsed, and each entry of the inherited params map is appended as a query parameter. The
 * finished okhttp Request is wrapped in a RequestCall.
 */
package com.lanlevan.module.net.core.okhttp.builder;

import com.lanlevan.module.net.core.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 *@description: GET 或 HEAD 请求, 参数放在地址里
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final String method;

    public GetBuilder() {
        this("GET");
    }

    public GetBuilder(String method) {
        this.method = method;
    }

    @Override
    public RequestCall build() {
        // HttpUrl.get throws on a malformed url. Any query already in the url is kept, and params
        // are appended after it.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // A null body is accepted by OkHttp only for methods that permit none, which holds for GET
        // and HEAD.
        return new RequestCall(new Request.Builder().url(builder.build()).method(method, null).build());
    }
}
