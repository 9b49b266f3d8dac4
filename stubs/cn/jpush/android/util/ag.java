// Stand-in for cn.jpush.android.util.ag, the log sink interface inside the JPush SDK (obfuscated name).
// AndroidLogger implements it: a = verbose, b = debug, c = info, d = warn, e = error.
package cn.jpush.android.util;

public interface ag {

    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
