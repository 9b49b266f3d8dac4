// Stand-in for cn.jpush.android.util.d, the JPush SDK's device helper (obfuscated name): the SDK type
// and the radio's baseband version.
package cn.jpush.android.util;

import android.content.Context;
import android.os.Build;

public final class d {

    // the type of this SDK
    public static String c() {
        return "jpush";
    }

    // baseband version
    public static String a(Context context) {
        return Build.getRadioVersion();
    }
}
