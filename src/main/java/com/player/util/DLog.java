package com.player.util;

import android.text.TextUtils;
import android.util.Log;

import com.player.panoplayer.DePlayInfo;

public class DLog {

    private static boolean LogEnable = DePlayInfo.LogEnable;

    /**
     * 信息日志(系统和程序异常不使用)
     *
     * @param tag 锁定位置
     * @param mgs 信息内容
     */
    public static void i(String tag, String mgs) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(mgs)) {
            Log.i(tag, mgs);
        }
    }

    /**
     * 信息日志格式化(系统和程序异常不使用)
     *
     * @param tag         锁定位置
     * @param mgs         信息内容
     * @param replacement 格式化对象数组
     */
    public static void i(String tag, String mgs, Object... replacement) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(mgs)) {
            Log.i(tag, String.format(mgs, replacement));
        }
    }

    /**
     * 异常日志
     *
     * @param tag 锁定位置
     * @param mgs 信息内容
     */
    public static void e(String tag, String mgs) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(mgs)) {
            Log.e(tag, mgs);
        }
    }

    /**
     * 异常日志
     *
     * @param tag         锁定位置
     * @param mgs         信息内容
     * @param replacement 格式化对象数组
     */
    public static void e(String tag, String mgs, Object... replacement) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(mgs)) {
            Log.e(tag, String.format(mgs, replacement));
        }
    }

    /**
     * 程序异常堆栈信息日志
     *
     * @param tag       锁定位置
     * @param exception 程序异常对象
     */
    public static void e(String tag, Exception exception) {
        if (!TextUtils.isEmpty(tag) && exception != null) {
            String e = exception.getMessage();
            StackTraceElement[] trace = exception.getStackTrace();
            int len = trace.length;
            for (int i = 0; i < len; i++) {
                e += ("\tat " + trace[i]) + "\r\n";
            }
            e(tag, e);
        }
    }

    /**
     * 程序异常堆栈信息日志
     *
     * @param tag       锁定位置
     * @param throwable Throwable对象
     */
    public static void e(String tag, Throwable throwable) {
        if (!TextUtils.isEmpty(tag) && throwable != null && throwable.getStackTrace() != null) {
            String e = "";
            StackTraceElement[] trace = throwable.getStackTrace();
            int len = trace.length;
            for (int i = 0; i < len; i++) {
                e += ("\tat " + trace[i]) + "\r\n";
            }
            DLog.e(tag, e);
        }
    }

    /**
     * 警告日志(系统和程序异常不使用)
     *
     * @param tag 锁定位置
     * @param mgs 信息内容
     */
    public static void w(String tag, String mgs) {
        if (LogEnable && !TextUtils.isEmpty(mgs)) {
            if (!TextUtils.isEmpty(mgs)) {
                Log.w(tag, mgs);
            }
        }
    }

    /**
     * 调试日志(系统和程序异常不使用)
     *
     * @param tag 锁定位置
     * @param mgs 信息内容
     */
    public static void d(String tag, String mgs) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(mgs)) {
            Log.d(tag, mgs);
        }
    }

}
