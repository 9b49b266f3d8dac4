package com.lanlevan.module.permission;

/**
 * 权限设置提示框的按钮事件
 */
public interface PermissionDialogCallback {

    /**
     * 点击"去设置"
     */
    void onSetting();

    /**
     * 点击"取消"
     */
    void onCancel();
}
