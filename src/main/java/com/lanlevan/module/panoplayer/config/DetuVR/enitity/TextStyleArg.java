/*
 * Holds one path string, exposed read-only through getPath and null unless assigned.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

/**
 * 文字热点样式参数（stylearg json）
 */
public class TextStyleArg {
    String path;

    public String getPath() {
        return path;
    }
}
