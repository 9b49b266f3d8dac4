/*
 * Looks up a raw resource id by name in the app's package; the result is 0 when no such resource
 * exists.
 */
package com.player.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtil {

    public static int getRaw(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
