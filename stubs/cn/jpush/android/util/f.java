// Stand-in for cn.jpush.android.util.f, the JPush SDK's logger (obfuscated name). It plays the role of
// cn.jpush.android.util.Logger, so it hands every call on to Logger.
package cn.jpush.android.util;

public final class f {

    // debug
    public static void b() {
        Logger.debug();
    }

    // error
    public static void e() {
        Logger.error();
    }

    // warning
    public static void g() {
        Logger.warn();
    }

    // error with a message
    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
