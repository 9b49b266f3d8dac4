// Stand-in for cn.jpush.android.e, the JPush SDK's version constants (obfuscated name): i = version
// code, j = version name, here those of this stand-in.
package cn.jpush.android;

public final class e {

    public static final int i = 100;
    public static final String j = "1.0.0";
}
