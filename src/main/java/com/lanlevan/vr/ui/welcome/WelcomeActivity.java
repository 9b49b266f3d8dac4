/*
 * Routes startup by a stored first-launch flag, then closes itself.
 */
package com.lanlevan.vr.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.ui.ActivityMain;

/**
 * 启动页: 第一次启动进入引导页 (ActivityLauncher), 之后直接进入主界面
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingState.isFirstLaunch()) {
            // Cleared before leaving, so the guide shows once even if it is left early.
            SettingState.setFirstLaunch(false);
            startActivity(new Intent(this, ActivityLauncher.class));
        } else {
            startActivity(new Intent(this, ActivityMain.class));
        }
        // Finishing keeps this screen out of the back stack.
        finish();
    }
}
