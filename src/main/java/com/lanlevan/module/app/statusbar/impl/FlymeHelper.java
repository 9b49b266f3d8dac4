/*
 * Switches the status bar icons between dark and light by flipping one bit in a hidden
 * window-attribute field through reflection. Both the bit's value and the flags field are looked
 * up at run time, so on a system that lacks either the call prints the stack trace and returns
 * false.
 */
package com.lanlevan.module.app.statusbar.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.lanlevan.module.app.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;

/**
 * 魅族FlymeUI系统状态栏的文字图标切换
 */
public class FlymeHelper implements IStatusBarFontHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The constant is static, hence the null target; for example, flags 1 with bit 4
                // become 5 when setting and stay 1 when clearing.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing lp alone changes nothing on screen; setAttributes hands it back to the
                // window so the new flags take effect.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
