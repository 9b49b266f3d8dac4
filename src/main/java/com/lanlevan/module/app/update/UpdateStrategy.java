/*
 * Lists the two update strategies, bugly and detu, as enum constants.
 */
package com.lanlevan.module.app.update;

/**
 * 更新策略
 */

public enum UpdateStrategy {
    bugly , detu  ;
}
