/*
 * Reads and writes the app's chosen interface language in the app_setting_info preferences and
 * applies it to the application's Resources configuration.
 */
package com.lanlevan.module.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * App 的设置项 (仅WiFi下载/播放、循环播放等) 与界面语言
 */
public class AppSettingInfo {

    private static final String PREFERENCES_NAME = "app_setting_info";
    private static final String KEY_LANGUAGE = "app_language";

    /**
     * A stored value equal to one of these locales' toString is returned as that constant.
     */
    private static final Locale[] KNOWN_LOCALES = {Locale.ENGLISH, Locale.CHINA, Locale.CHINESE, Locale.TRADITIONAL_CHINESE, Locale.US};

    public static SharedPreferences getPreferences() {
        return DTBaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * App 设置的语言, 未设置时为系统语言
     */
    public static Locale getAppSettingLanguage() {
        String language = getPreferences().getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        // Example: "zh_CN" equals Locale.CHINA.toString() and returns that constant. An unlisted
        // "pt_BR" is split into new Locale("pt", "BR"), and "fr" becomes new Locale("fr").
        for (Locale locale : KNOWN_LOCALES) {
            if (locale.toString().equals(language)) {
                return locale;
            }
        }
        String[] parts = language.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * 按设置的语言更新界面语言
     */
    public static void initAppLanguage() {
        applyLanguage(getAppSettingLanguage());
    }

    /**
     * 设置并保存界面语言
     */
    public static void setLanguage(Locale locale) {
        // commit writes synchronously, so the choice is stored before the Resources are updated.
        getPreferences().edit().putString(KEY_LANGUAGE, locale.toString()).commit();
        applyLanguage(locale);
    }

    private static void applyLanguage(Locale locale) {
        Resources resources = DTBaseApplication.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the locale of the application context's Resources, which later resource lookups
        // through it use.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
