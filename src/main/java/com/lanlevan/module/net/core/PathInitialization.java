package com.lanlevan.module.net.core;

/**
 *@description: 请求的根路径, Config.DEBUG 时取 debug 路径
 */
public interface PathInitialization {
    String getDebugPath();

    String getReleasePath();
}
