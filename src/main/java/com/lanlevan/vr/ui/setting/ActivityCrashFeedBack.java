/*
 * Crash screen that appears after the app fails. It puts the app's name into the feedback hint,
 * reads the crash details from the launch intent and logs them, then restarts the app at
 * WelcomeActivity when the feedback button or the back arrow is pressed.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.welcome.WelcomeActivity;

/**
 * 接收App在崩溃后的异常信息，并提供反馈以及重启App功能
 */

public class ActivityCrashFeedBack extends ActivityBase {

    private static final String TAG = ActivityCrashFeedBack.class.getSimpleName();

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_crash_feedback, container, attachToRoot);
    }

    @Override
    public void initViews() {

        super.initViews();

        EditText crash_content = (EditText) findViewById(R.id.feedback_content);
        // app_crash_tip is a format string, and its placeholder is filled with the application
        // name.
        crash_content.setHint(String.format(getResources().getString(R.string.app_crash_tip), App.getAppName()));

        // The crash library puts the error details into the intent that started this screen; an
        // empty result is logged as a fixed marker so the log line is never blank.
        String errorStr = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        LogUtil.e(TAG, TextUtils.isEmpty(errorStr) ? "null errorStr" : errorStr);
    }

    /**
     * Invoked through ActivityCrashFeedBack_ViewBinding, which debounces taps on feedback_do.
     */
    @OnClick(R.id.feedback_do)
    void reStart(View view) {
        toast(R.string.thanks_feedback);
        CustomActivityOnCrash.restartApplicationWithIntent(this, new Intent(this, WelcomeActivity.class));
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem item) {
        super.onBackArrowClicked(item);
        // Runs after the base back handling so that leaving the crash screen still relaunches the
        // app instead of only closing the screen.
        CustomActivityOnCrash.restartApplicationWithIntent(this, new Intent(this, WelcomeActivity.class));
    }
}
