package com.lanlevan.module;

/**
 * 模块全局配置
 */
public class Config {

    /**
     * 是否调试模式: 调试时网络请求使用 PathInitialization 的调试路径
     */
    public static boolean DEBUG = false;
}
