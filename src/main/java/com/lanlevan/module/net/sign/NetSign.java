/*
 * Requests an upload key and token for a file, delivered as DataSign to the listener through the
 * inherited POST execute.
 */
package com.lanlevan.module.net.sign;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetParam;

import java.io.File;

/**
 *@description: 上传签名 (七牛 key / token)
 */
public class NetSign extends NetBase {
    private static final String TAG = "NetSign";

    private static final String ACTION_GET_UPLOAD_TOKEN = "get_upload_token";
    private static final String COLUMN_FILENAME = "filename";

    /**
     * 获取上传文件的签名
     *
     * @param uploadFile 要上传的文件路径
     */
    public static void getSign(String uploadFile, JsonToDataListener<DataSign> listener) {
        LogUtil.d(TAG, "开始获取签名: " + uploadFile);
        // Only the last path segment is sent, so "/sdcard/a/b.mp4" goes out as "b.mp4"; the file
        // itself is never opened or read.
        NetParam param = new NetParam().action(ACTION_GET_UPLOAD_TOKEN)
                .column(COLUMN_FILENAME, new File(uploadFile).getName());
        execute(Method.POST, param, listener);
    }
}
