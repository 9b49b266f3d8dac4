// Stand-in for com.meituan.android.walle.h (WalleChannelReader, obfuscated name), which no registry serves.
// walle writes the channel into the APK signing block; here the channel is read from the application's
// meta-data "WALLE_CHANNEL" when present, else there is none (null), as for an APK walle never wrote.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class h {

    private h() {
    }

    /** getChannel */
    public static String a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("WALLE_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
