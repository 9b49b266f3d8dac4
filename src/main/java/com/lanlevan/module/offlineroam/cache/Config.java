package com.lanlevan.module.offlineroam.cache;

/**
 * 漫游缓存模块的调试开关（由 {@link DetuRoamCacheMananger#init} 设置）
 */
class Config {
    public static boolean DEBUG = false;
}
