package cn.jpush.android.util;

// Log of the push library, written through an ag sink (AndroidLogger: logcat). The no-argument calls
// carry no message of their own, so their line names the place that logged.
public final class Logger {

    private static final String TAG = "JPush";
    private static final ag sink = new AndroidLogger();

    public static void log(String tag, String msg) {
        sink.c(tag, msg);
    }

    public static void error() {
        sink.e(TAG, caller());
    }

    public static void debug() {
        sink.b(TAG, caller());
    }

    public static void verbose() {
        sink.a(TAG, caller());
    }

    static void warn() {
        sink.d(TAG, caller());
    }

    static void error(String tag, String msg) {
        sink.e(tag, msg);
    }

    // the first frame outside the loggers
    private static String caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(Logger.class.getName()) && !className.equals(f.class.getName())) {
                return element.toString();
            }
        }
        return "";
    }
}
