/*
 * Builds a POST request from the url, parameters and files. Without files it sends a url-encoded
 * form. With any file it sends a multipart form: every non-null parameter as a text part, followed
 * by one part per file.
 */
package com.lanlevan.module.net.core.okhttp.builder;

import com.lanlevan.module.net.core.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *@description: POST 表单请求, 有文件时为 multipart 上传
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Keyed by form field name, so adding a file under an existing name replaces the earlier file.
     */
    private Map<String, File> files = new LinkedHashMap<>();

    public PostFormBuilder files(Map<String, File> files) {
        if (files != null) {
            this.files.putAll(files);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameters with null values are dropped rather than sent empty.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // The content type is guessed from the file name, and unknown extensions fall back
                // to application/octet-stream. The file contents are read when the body is
                // written, not here.
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = builder.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
