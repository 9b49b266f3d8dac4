/*
 * Builds the settings hub. initViews fills in the version line, sets the titles of the three
 * SettingItem rows, picks the update row's detail text from the update manager and shows logout
 * only for a signed-in user. Row clicks arrive through ActivityAppSetting_ViewBinding and open
 * general settings, replay the launcher or start an update check. Logout clears the identity,
 * hides its own button and reports RESULT_OK to the caller.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.update.AppUpdateManager;
import com.lanlevan.module.app.update.UpdateStrategy;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.welcome.ActivityLauncher;
import com.lanlevan.vr.ui.widget.SettingItem;

/**
 * 设置Activity
 */

public class ActivityAppSetting extends ActivityBase {

    @BindView(R.id.general_setting)
    SettingItem  generalSetting;
    @BindView(R.id.launch_video)
    SettingItem launchVideo;
    @BindView(R.id.app_update)
    SettingItem appUpdate;
    @BindView(R.id.app_version)
    TextView app_version;
    @BindView(R.id.log_out)
    Button logOut;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean inflateAttachToRoot) {
        return inflater.inflate(R.layout.activity_app_setting,container,inflateAttachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();

        String versionName = DTBaseApplication.getAppVersion();

        app_version.setText("Version " + versionName + "   ·   ©️ 2017 Example Co.");

        getPackageManager();

        setTitle(R.string.setting);
        generalSetting.setTitle(R.string.genral_settings);
        launchVideo.setTitle(R.string.launch_videos_settings);
        appUpdate.setTitle(R.string.title_app_update);
        // The singleton gets its strategy set before being queried. If hasNewVersion is true the
        // row shows desc_app_check_update, otherwise desc_app_update_new.
        boolean update = AppUpdateManager.getInstance().setUpdateStrategy(UpdateStrategy.detu)
                .getAppUpdate().hasNewVersion();
        if(update){
            appUpdate.setDetail(R.string.desc_app_check_update);
        }else {
            appUpdate.setDetail(R.string.desc_app_update_new);
        }
        // Visibility is decided only here and in onLogOutClick, so a login that happens while the
        // screen is open does not reveal the button.
        if (NetIdentity.isLogin()) {
            logOut.setVisibility(View.VISIBLE);
        } else {
            logOut.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.general_setting)
    void onGeneralSettingClick(View v) {
        startActivity(new Intent(this, ActivityGenralSetting.class));
    }

    @OnClick(R.id.launch_video)
    void onLaunchVideoClick(View v) {
        toLauncherActivity();
    }

    @OnClick(R.id.app_update)
    void app_update(View view) {
        // Unlike the check in initViews, this call also supplies the activity as context before
        // asking the update object to check.
        AppUpdateManager.getInstance()
                .setUpdateStrategy(UpdateStrategy.detu)
                .setContext(ActivityAppSetting.this)
                .getAppUpdate().checkUpgrade(true,false);
    }

    @OnClick(R.id.log_out)
    void onLogOutClick(View v) {
        // The stored info is cleared before logout is called. After that the button is hidden at
        // once, and RESULT_OK tells the starting activity that the login state changed.
        NetIdentity.saveUserInfo(null);
        NetIdentity.logout();
        toast(R.string.tip_logout_success);
        logOut.setVisibility(View.GONE);
        setResult(RESULT_OK);
        sendOrderedBroadcast("com.lanlevan.login.stateChange");
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, which normally finishes the activity
        // already.
        super.onBackPressed();
        finish();
    }

    /**
     * Launcher
     */
    private void toLauncherActivity(){
        // The extra tells ActivityLauncher it was opened from settings rather than at app start.
        Intent intent = new Intent(this, ActivityLauncher.class);
        intent.putExtra(ActivityLauncher.KEY_IS_FROM_SETTINGS,true);
        startActivity(intent);
    }
}
