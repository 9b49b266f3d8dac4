/*
 * Maps two permission type codes to Android runtime permissions and checks or requests them.
 * getPermissions is the single lookup behind the check and both request helpers, so a type added
 * there applies to all three.
 */
package com.lanlevan.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: 1 相机, 3 存储
 */
public class DPermission {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_STORAGE = 3;

    /**
     * Unknown types yield an empty array, so isGranted reports true for them and the request
     * helpers ask for nothing.
     */
    static String[] getPermissions(int type) {
        switch (type) {
            case TYPE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case TYPE_STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    /**
     * Returns true only when every permission of the type is granted; storage needs both read and
     * write.
     */
    public static boolean isGranted(Context context, int type) {
        for (String permission : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, int type, int requestCode) {
        ActivityCompat.requestPermissions(activity, getPermissions(type), requestCode);
    }

    /**
     * Results arrive in the fragment's own onRequestPermissionsResult rather than the activity's.
     */
    public static void requestPermission(Fragment fragment, int type, int requestCode) {
        fragment.requestPermissions(getPermissions(type), requestCode);
    }
}
