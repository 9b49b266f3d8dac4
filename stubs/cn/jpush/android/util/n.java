// Stand-in for cn.jpush.android.util.n, the JPush SDK's string helper (obfuscated name): a = isEmpty.
package cn.jpush.android.util;

public final class n {

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
