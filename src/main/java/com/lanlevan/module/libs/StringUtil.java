/*
 * String helpers for blank checks, dotted version comparison, file-name cleanup, and an 11-digit
 * number check on numbers starting with 1.
 */
package com.lanlevan.module.libs;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 比较版本号
     *
     * @param currentVersion 当前版本, 如 1.1.8
     * @param serverVersion  服务器版本
     * @return 服务器版本较新时返回 true
     */
    public static boolean compareVersion(String currentVersion, String serverVersion) {
        // Blank input on either side counts as "not newer".
        if (isEmpty(currentVersion) || isEmpty(serverVersion)) {
            return false;
        }
        String[] current = currentVersion.trim().split("\\.");
        String[] server = serverVersion.trim().split("\\.");
        int len = Math.max(current.length, server.length);
        // Missing parts count as 0, and the first part that differs decides. Example: "1.1.8" vs
        // "1.2" compares 1=1, then 1<2, so true; "1.0" vs "1" gives false.
        for (int i = 0; i < len; i++) {
            int c = i < current.length ? parseInt(current[i]) : 0;
            int s = i < server.length ? parseInt(server[i]) : 0;
            if (s != c) {
                return s > c;
            }
        }
        return false;
    }

    private static int parseInt(String str) {
        try {
            // Non-digits are stripped first, so "8beta" reads as 8; an all-letter part, or one too
            // large for int, becomes 0.
            return Integer.parseInt(str.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 去掉文件名中不允许的字符
     */
    public static String checkFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Backslash, slash, colon, star, question mark, quote, angle brackets, pipe and any
        // whitespace each become an underscore.
        return fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /**
     * 是否为手机号
     */
    public static boolean isHandset(String phone) {
        // After trimming, the number must be exactly 11 digits with a leading 1.
        return !isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone.trim());
    }
}
