/*
 * Switches status bar text and icons between dark and light. It reads a flag constant from a
 * LayoutParams class loaded by name, then passes that flag to a setExtraFlags method found on the
 * window's runtime class. If the class, field or method is absent, it prints the stack trace and
 * returns false.
 */
package com.lanlevan.module.app.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.lanlevan.module.app.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米MIUI系统状态栏的文字图标切换
 */
public class MIUIHelper implements IStatusBarFontHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // getMethod finds only public methods, inherited ones included. The second
                // argument is the flag in both branches; only the first differs, the flag when
                // setting and 0 when clearing.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
