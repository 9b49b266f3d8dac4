/*
 * Shows the general settings screen: three switches kept as booleans in the app preferences, plus
 * a clear-cache item that shows the cache size. initViews reads each preference, defaulting to
 * true when it is absent, and sets the switch before registering this activity as its listener.
 * onCheckedChanged then writes each change back. Clearing the cache asks for confirmation in a
 * dialog, deletes the cache directory, and resets the shown size to "0M".
 */
package com.lanlevan.vr.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.widget.swichbutton.SwitchButton;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.SettingItem;

public class ActivityGenralSetting extends ActivityBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Preference key under which the play-mode switch state is stored and read.
     */
    public static final String PLAYMODE_GENRALSETTING = "playmode_genralsetting";
    @BindView(R.id.nowifi_download)
    SwitchButton nowifiDownload;
    @BindView(R.id.nowifi_play)
    SwitchButton nowifiPlay;
    @BindView(R.id.playmode_setting)
    SwitchButton playmodeSetting;
    @BindView(R.id.clear_cache)
    SettingItem clearCache;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_genral_setting, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.genral_settings);
        clearCache.setTitle(R.string.setting_clear_cache);

        SwitchButton sb1 = (SwitchButton) ViewUtil.findViewById(this, R.id.nowifi_download);
        // With the default of true, a fresh install starts with Wi-Fi-only downloading on. The
        // switch is set before the listener is attached, so restoring the saved value does not
        // fire onCheckedChanged and write it straight back.
        sb1.setChecked(AppSettingInfo.getPreferences().getBoolean("download_only_wifi", true));
        sb1.setOnCheckedChangeListener(this);

        SwitchButton sb2 = (SwitchButton) ViewUtil.findViewById(this, R.id.nowifi_play);
        sb2.setChecked(AppSettingInfo.getPreferences().getBoolean("play_only_wifi", true));
        sb2.setOnCheckedChangeListener(this);

        SwitchButton playmodeSetting = (SwitchButton) ViewUtil.findViewById(this, R.id.playmode_setting);
        boolean ischecked = AppSettingInfo.getPreferences().getBoolean(PLAYMODE_GENRALSETTING, true);
        playmodeSetting.setChecked(ischecked);
        playmodeSetting.setOnCheckedChangeListener(this);
        // Fills the clear-cache item's detail text with the size string that FileUtil reports.
        initCacheSize();
    }

    @OnClick(R.id.clear_cache)
    void onClearCacheClicked(View view) {
        final DTTipDialog dialog = new DTTipDialog(this);
        dialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before the delete, because clearCache runs the deletion on
                // this same thread and hides the progress itself when it finishes.
                showProgress(R.string.tip_clear_cache_ing);
                clearCache();
                dialog.dismiss();
            }
        });
        dialog.updataMessage(R.string.tip_clear_cache);
        dialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void clearCache() {
        // Deletes the whole cache directory by absolute path. The shown size is then set to the
        // fixed text "0M" rather than measured again.
        FileUtil.deleteFile(FileUtil.getCacheDir().getAbsolutePath());
        dismissTheProgress();
        updateCacheSize("0M");
    }

    void dismissTheProgress() {
        hideProgress();
    }

    void updateCacheSize(String size) {
        clearCache.setDetail(size);
    }

    /**
     * 初始化缓存
     */
    void initCacheSize() {
        updateCacheSize(FileUtil.getCacheFileSize());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three switches share this listener and are told apart by view id.
        if (buttonView.getId() == R.id.nowifi_download) {
            // commit writes the preference synchronously before returning. Turning Wi-Fi-only on
            // while not on Wi-Fi also pauses every download task at once.
            AppSettingInfo.getPreferences().edit().putBoolean("download_only_wifi", isChecked).commit();
            //停止任务
            if (isChecked && !NetworkUtil.checkWifiConnected(this))
                TasksManager.getImpl().pauseAllTask();
        } else if (buttonView.getId() == R.id.nowifi_play) {
            AppSettingInfo.getPreferences().edit().putBoolean("play_only_wifi", isChecked).commit();
        } else if (buttonView.getId() == R.id.playmode_setting) {
            AppSettingInfo.getPreferences().edit().putBoolean(PLAYMODE_GENRALSETTING, isChecked).commit();
        }
    }
}
