// Stand-in for cn.jpush.android.util.i, the JPush SDK's report sender (obfuscated name). No JPush server
// can be had here, so a report is queued: appended as one JSON line to the file jpush_reports in the
// app's files directory, where an uploader would take it from.
package cn.jpush.android.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class i {

    public static final String QUEUE_FILE = "jpush_reports";

    public static void a(Context context, JSONObject report) {
        try (FileOutputStream out = context.openFileOutput(QUEUE_FILE, Context.MODE_APPEND)) {
            out.write((report.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            Logger.error("JPush", "report not queued: " + ex);
        }
    }
}
