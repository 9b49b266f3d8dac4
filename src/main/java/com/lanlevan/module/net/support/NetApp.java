/*
 * Fetches the app's update information with a GET from a fixed path built by NetConstants, passing
 * the raw response string to the listener without any NetParam.
 */
package com.lanlevan.module.net.support;

import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.StringTaskListener;

/**
 *@description: App 相关请求: 版本更新信息 (XML)
 */
public class NetApp extends NetBase {

    /**
     * 获取服务器上 App 的版本更新信息 XML
     */
    public static void getAppNetInfo(StringTaskListener listener) {
        executeStringTask(Method.GET, NetConstants.getUpdateAppReleasePath(), listener);
    }
}
