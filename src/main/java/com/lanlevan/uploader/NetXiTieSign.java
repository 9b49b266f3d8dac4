/*
 * Requests a signature from the server by posting the xitie_token action through NetBase's shared
 * execute path, and hands the parsed DataSign to the caller's listener.
 */
package com.lanlevan.uploader;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.sign.DataSign;

public class NetXiTieSign extends NetBase {

    private static final String TAG = "NetXiTieSign";

    private final static String ACTION_XITIE_SIGN = "xitie_token";//希铁签名获取

    /**
     *  获取希铁签名
     * @param onDataFromListener 回调
     */
    public static void getSign(JsonToDataListener<DataSign> onDataFromListener) {
        LogUtil.d(TAG, "开始获取签名!!!");
        NetParam netParam = new NetParam()
                .action(ACTION_XITIE_SIGN);
        // The method returns nothing, so the result or failure reaches the caller only through the
        // listener.
        execute(Method.POST, netParam, onDataFromListener);
    }
}
