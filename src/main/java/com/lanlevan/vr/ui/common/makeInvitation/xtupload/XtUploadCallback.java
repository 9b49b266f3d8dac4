package com.lanlevan.vr.ui.common.makeInvitation.xtupload;

/**
 * 喜帖上传回调
 */
public interface XtUploadCallback {
    /** 一个文件上传成功, url 为服务器返回的地址 */
    void onUploadSuccess(String url);

    /** 上传失败; isStop 为 true 时是被取消 */
    void onUploadFailed(String error, boolean isStop);

    /** 一轮上传完毕, url 为最后一个文件的地址 */
    void onUploadPicsFinished(boolean isSuccess, String url);
}
