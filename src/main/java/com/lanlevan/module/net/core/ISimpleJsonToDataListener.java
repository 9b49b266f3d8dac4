/*
 * Callback contract for a JSON request whose success delivers the parsed value itself, unwrapped.
 */
package com.lanlevan.module.net.core;

/**
 *@description:  json 数据返回，操作监听   简单（简化）
 */
public interface ISimpleJsonToDataListener<T> {
    void onStart();

    void onFinish();

    void onFailure(int resultCode, Throwable throwable);

    void onSuccess(int resultCode, String src, T data);
}
