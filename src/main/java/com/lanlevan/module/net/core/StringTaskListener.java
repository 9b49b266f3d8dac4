/*
 * Callback base for string responses: subclasses must handle success, while failure only logs the
 * status and message unless it is overridden.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

/**
 *@description: 字符串数据返回，操作监听
 */
public abstract class StringTaskListener {

    protected abstract void onSuccess(int statusCode, String result);

    protected void onFailure(int statusCode, Throwable error) {
        LogUtil.i(NetBase.TAG, "request failure: statusCode :" + statusCode + ",error:" + (error == null ? null : error.getMessage()));
    }
}
