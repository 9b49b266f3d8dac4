/*
 * Picture, video or unknown; UNKNOW is last, with ordinal 2.
 */
package com.lanlevan.mediameta;

/**
 * 媒体类型
 */
public enum MediaType {
    PIC,
    VIDEO,
    UNKNOW
}
