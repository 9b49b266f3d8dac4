/*
 * Maps stored download-state codes to enum constants and back. Each code has a single bit set:
 * 0x1, 0x10, 0x100 and 0x1000.
 */
package com.lanlevan.module.offlineroam.db;

/**
 * 下载状态 正在下载: 进度条上出现暂停按钮 下载暂停: 按钮上出现开始 ,二个状态直接切换切入下一个; 下载成功: 按钮消失 下载失败: 按钮出现下载失败
 */

public enum  State {
    RUNNING(1),

    SUCCESSFUL(16),

    PAUSED(256),

    FAILURE(4096);
    private int value;

    State(int status) {
        this.value = status;
    }

    public int value() {
        return value;
    }

    /**
     * Unknown codes, such as 0 or 2, fall back to PAUSED instead of failing.
     */
    public static State valueOf(int status) {
        switch (status) {
            case 1:
                return RUNNING;
            case 16:
                return SUCCESSFUL;
            case 256:
                return PAUSED;
            case 4096:
                return FAILURE;
            default:
                return PAUSED;
        }
    }
}
