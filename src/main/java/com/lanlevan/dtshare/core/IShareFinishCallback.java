/*
 * Single no-argument callback for signalling that a share has finished.
 */
package com.lanlevan.dtshare.core;

public interface IShareFinishCallback {
    /**
     * 分享完成回调
     */
    void shareFinishCallBack();
}
