/*
 * Gives IJsonToDataListener default start, finish and failure handlers that log under NetBase.TAG,
 * and leaves any other interface methods to concrete subclasses.
 */
package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

public abstract class JsonToDataListener<T> implements IJsonToDataListener<T> {
    @Override
    public void onStart() {
        LogUtil.i(NetBase.TAG, "onStart");
    }

    @Override
    public void onFinish() {
        LogUtil.i(NetBase.TAG, "onFinish");
    }

    @Override
    public void onFailure(int resultCode, Throwable throwable) {
        // The log line carries both the result code and the throwable's message.
        LogUtil.i(NetBase.TAG, "parse data error: resultCode :" + resultCode + ",throwable:" + throwable.getMessage());
    }
}
