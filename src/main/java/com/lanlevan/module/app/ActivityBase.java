/*
 * Base Activity gathering helpers that pages use: orientation checks, status bar icon color,
 * toasts, one reusable progress dialog, a permission-settings prompt and broadcast receivers. The
 * progress dialog and every registered receiver are released in onDestroy; the permission prompt
 * is released by hideRequestSetPermissionDialog. Each receiver made by registerBroadcastReceiver
 * routes to the single onReceiveBroadcast hook. onActivityResult is forwarded to the fragments of
 * the adapter given to setViewPager.
 */
package com.lanlevan.module.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.module.R;
import com.lanlevan.module.app.statusbar.IStatusBarFontHelper;
import com.lanlevan.module.app.statusbar.impl.FlymeHelper;
import com.lanlevan.module.app.statusbar.impl.MIUIHelper;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.permission.DPermission;
import com.lanlevan.module.permission.PermissionDialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类: 横竖屏、状态栏字体、Toast、进度框、权限、广播、ViewPager 的结果转发
 */
public abstract class ActivityBase extends AppCompatActivity {

    private static final String TAG = "ActivityBase";

    /**
     * Created by the first showProgress call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    /**
     * The prompt currently shown, or null after hideRequestSetPermissionDialog.
     */
    private DTTipDialog permissionDialog;
    private FragmentPagerAdapter viewPagerAdapter;
    /**
     * Every receiver registered through registerBroadcastReceiver, kept so that onDestroy can
     * unregister each one.
     */
    private final List<BroadcastReceiver> broadcastReceiverList = new ArrayList<>();

    public Context getContext() {
        return this;
    }

    /**
     * 是否当前屏幕为 横屏
     */
    public boolean isLandscape() {
        return DTUtils.isLandscape(this);
    }

    /**
     * 是否为横屏 (传入方向)
     */
    public boolean isLandscape(int orientation) {
        // Only ORIENTATION_LANDSCAPE matches; ORIENTATION_UNDEFINED and any other value count as
        // not landscape.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 以Color形式获取color.xml 文件中颜色
     */
    public int getTrueColor(@ColorRes int colorRes) {
        return getResources().getColor(colorRes);
    }

    /**
     * 状态栏字体图标是否为深色
     */
    public void setStatusBarDarkMode(boolean dark) {
        IStatusBarFontHelper[] helpers = {new MIUIHelper(), new FlymeHelper()};
        for (IStatusBarFontHelper helper : helpers) {
            // Vendor helpers are tried in order, and the first one that reports success ends the
            // method. The standard flag below is used only when none of them applied.
            if (helper.setStatusBarLightMode(this, dark)) {
                return;
            }
        }
        // Below API 23, if no vendor helper succeeded, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                // LIGHT_STATUS_BAR asks for dark icons, so dark=true sets it and dark=false clears
                // it; all other flags are kept.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public void toast(@StringRes int msg) {
        toast(getString(msg));
    }

    public void toast(String msg) {
        toast(msg, false);
    }

    public void toast(final String msg, final boolean longDuration) {
        // Posted to the UI thread, so toast may be called from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityBase.this, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress(@StringRes int tips) {
        showProgress(getString(tips));
    }

    public void showProgress(String tips) {
        // Defaults: cancelable with the back key, and no cancel listener.
        showProgress(tips, true, null);
    }

    public void showProgress(@StringRes int tips, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showProgress(getString(tips), cancelable, onCancelListener);
    }

    public void showProgress(String tips, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // Skipped while the Activity is finishing, since showing a window then may fail.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Every call resets the message, cancelability and cancel listener, so a null listener
        // clears one set by an earlier call. Touches outside the dialog never cancel it.
        progressDialog.setMessage(tips);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 是否允许权限 (1 相机, 3 存储)
     */
    public boolean isGranted(int type) {
        return DPermission.isGranted(this, type);
    }

    /**
     * 申请权限, 结果回到 onRequestPermissionsResult(requestCode, ...)
     */
    public void requestPermission(int type, int requestCode) {
        DPermission.requestPermission(this, type, requestCode);
    }

    /**
     * 显示去设置里打开权限的提示框
     */
    public void showRequestSetPermissionDialog(int type) {
        showRequestSetPermissionDialog(type, null);
    }

    /**
     * 显示去设置里打开权限的提示框(自定义按钮事件)
     */
    public void showRequestSetPermissionDialog(int type, final PermissionDialogCallback callback) {
        // Any prompt already shown is dismissed first, so at most one exists.
        hideRequestSetPermissionDialog();
        permissionDialog = new DTTipDialog(this);
        // TYPE_CAMERA picks the camera message; any other type gets the storage message.
        permissionDialog.setTitle(getString(R.string.public_permission_title))
                .updataMessage(type == DPermission.TYPE_CAMERA ? R.string.public_permission_camera : R.string.public_permission_storage)
                .setPositiveText(R.string.public_permission_setting)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideRequestSetPermissionDialog();
                        if (callback != null) {
                            callback.onSetting();
                        } else {
                            // Without a callback, the positive button opens this app's page in the
                            // system settings.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                })
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideRequestSetPermissionDialog();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
        permissionDialog.show();
    }

    public void hideRequestSetPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * 注册广播, 收到时回调 onReceiveBroadcast
     */
    public void registerBroadcastReceiver(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
            LogUtil.i(TAG, "registerBroadcastReceiver()注册广播:" + action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(context, intent);
            }
        };
        // Each call adds a new receiver, so calling twice with the same actions delivers each
        // broadcast twice to onReceiveBroadcast.
        broadcastReceiverList.add(receiver);
        registerReceiver(receiver, filter);
    }

    /**
     * 接收到广播时
     */
    public void onReceiveBroadcast(Context context, Intent intent) {

    }

    /**
     * 发送有序广播
     */
    public void sendOrderedBroadcast(String action) {
        // A null receiver permission lets any receiver registered for the action get the
        // broadcast.
        sendOrderedBroadcast(new Intent(action), null);
    }

    public void setViewPager(ViewPager viewPager, FragmentPagerAdapter adapter) {
        // Kept so that onActivityResult can forward results to the adapter's fragments.
        viewPagerAdapter = adapter;
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPagerAdapter != null) {
            int count = viewPagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Only fragments that are currently added receive the result; others returned by
                // getItem are skipped.
                Fragment fragment = viewPagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, then every receiver is unregistered
        // and the list emptied.
        hideProgress();
        for (BroadcastReceiver receiver : broadcastReceiverList) {
            unregisterReceiver(receiver);
        }
        broadcastReceiverList.clear();
        super.onDestroy();
    }
}
