/*
 * Static helpers that read display metrics, orientation, package and build information from a
 * Context. Also has a network check that turns an offline state into a checked exception, so
 * callers can stop with try/catch.
 */
package com.lanlevan.module.libs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class DTUtils {

    public static float dpToPx(Context context, float dp) {
        // Example: 16dp at density 2.0 gives 32.0 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.6 becomes
        // 11 and 10.4 becomes 10.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns null after logging when the package manager cannot find this app's own package;
     * getAppVersion maps that null to an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("DTUtils", e);
        }
        return null;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppIdentifier(Context context) {
        return context.getPackageName();
    }

    public static String getMobileDevice() {
        return Build.MODEL;
    }

    public static String getMobileSyetem() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 检查网络是否可用, 不可用时抛出 DTOfflineException
     */
    public static void checkNetworkAvailable(Activity activity) throws DTOfflineException {
        // Relies on NetworkUtil.isNetworkAvailable, so "available" means an active network that
        // reports itself connected.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            throw new DTOfflineException("network is not available");
        }
    }

    /**
     * A checked exception, so every caller of checkNetworkAvailable must catch or declare it.
     */
    public static class DTOfflineException extends Exception {
        public DTOfflineException(String message) {
            super(message);
        }
    }
}
