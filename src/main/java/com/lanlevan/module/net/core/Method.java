package com.lanlevan.module.net.core;

/**
 *@description: 请求方式   Get， Post， Head
 */
public enum Method {
    GET,
    POST,
    /**
     * executeJsonTaskSync sends any method other than GET, HEAD included, as POST.
     */
    HEAD
}
