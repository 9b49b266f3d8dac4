/*
 * Receives the end of a share: shareFinished with the content, or shareFailed with an Error naming
 * a network, not-installed, cancel, authorization or other cause. AbsShareBase delivers both one
 * second late.
 */
package com.lanlevan.dtshare.core;

public interface DTShareCallback {

    /**
     * 分享结束
     */
    void shareFinished(DTShareContent shareContent);


    /**
     * 分享失败
     */
    void shareFailed(Error error, DTShareContent shareContent);


    /**
     * 分享相关的错误
     */
    enum Error {
        /**
         * 网络错误
         */
        ERROR_NETWORK_OFFLINE,
        /**
         * 其他错误
         */
        ERROR_OTHERS,
        /**
         * 要分享的程序没有安装
         */
        UNINSTALL,
        /**
         * 用户取消
         */
        CANCEL,

        /**
         * 授权失败
         */
        AUTHORIZE_FAIL
    }

}
