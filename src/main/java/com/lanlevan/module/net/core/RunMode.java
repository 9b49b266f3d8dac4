package com.lanlevan.module.net.core;

/**
 *@description: 执行方式   同步， 异步
 */
public enum RunMode {
    SYN,
    ASYN
}
