package com.lanlevan.module.libs;

import com.player.util.DLog;

/**
 * 日志工具: 与播放器模块的 DLog 为同一套方法
 */
public class LogUtil extends DLog {
}
