// Stand-in for cn.jpush.android.api.i, the JPush SDK's crash log store (obfuscated name): errors are
// recorded (a), handed out as one JSON report (c) and cleared once sent (b). Kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class i {

    private static final i INSTANCE = new i();
    private final List<JSONObject> crashLogs = new ArrayList<JSONObject>();

    public static i a() {
        return INSTANCE;
    }

    public final synchronized void a(Throwable throwable, String message) {
        try {
            JSONObject log = new JSONObject();
            log.put("crashtime", System.currentTimeMillis());
            log.put("stacktrace", android.util.Log.getStackTraceString(throwable));
            log.put("message", message);
            crashLogs.add(log);
        } catch (JSONException ex) {
            // the values are plain strings and numbers
        }
    }

    // the recorded errors as one report, or null when there are none
    public final synchronized JSONObject c(Context context) {
        if (crashLogs.isEmpty()) {
            return null;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("type", "crash_log");
            report.put("crashlogs", new JSONArray(crashLogs));
            return report;
        } catch (JSONException ex) {
            return null;
        }
    }

    public static void b(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.crashLogs.clear();
        }
    }
}
