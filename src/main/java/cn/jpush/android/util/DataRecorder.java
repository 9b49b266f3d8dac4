package cn.jpush.android.util;

import android.content.Context;
import android.util.Base64;

// Keeps the last raw data received under a name, in the SharedPreferences file given.
public final class DataRecorder {

    public static void record(Context context, String file, String name, byte[] data) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(name, Base64.encodeToString(data, Base64.NO_WRAP))
                .apply();
    }
}
