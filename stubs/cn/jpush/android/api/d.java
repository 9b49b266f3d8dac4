// Stand-in for cn.jpush.android.api.d, JPush's public API (JPushInterface, obfuscated name), which no registry
// serves: debug mode, init, stop push, alias and tags. No push server can be had: the state the app sets is kept
// in the app's SharedPreferences "jpush_api" (debug, inited, stopped, alias, tags) and the tag/alias callback
// answers at once with 0 (success).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class d {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_api";
    private static boolean debugMode;

    private d() {
    }

    /** setDebugMode */
    public static void a(boolean debug) {
        debugMode = debug;
    }

    /** init: push is on from now on unless stopped */
    public static void a(Context context) {
        prefs(context).edit().putBoolean("inited", true).putBoolean("debug", debugMode).putBoolean("stopped", false).apply();
        if (debugMode) Log.d(TAG, "init");
    }

    /** stopPush */
    public static void c(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        if (debugMode) Log.d(TAG, "stopPush");
    }

    /** setAliasAndTags: a null alias or tags leaves that one unchanged */
    public static void a(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) editor.putString("alias", alias);
        if (tags != null) editor.putStringSet("tags", new HashSet<String>(tags));
        editor.apply();
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
