package com.lanlevan.module.app.statusbar;

import android.app.Activity;

/**
 * 状态栏上面的字体颜色切换
 */
public interface IStatusBarFontHelper {


    /**
     * 设置状态栏字体图标为深色
     *
     * @param activity 需要设置的activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    boolean setStatusBarLightMode(Activity activity, boolean dark);

}
