/*
 * Plain holder for the upload key and token that NetSign's request delivers to its listener;
 * nothing here checks or fills them.
 */
package com.lanlevan.module.net.sign;

/**
 * 上传签名: 七牛的上传 key 和 token
 */
public class DataSign {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
