package com.lanlevan.module.net;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.FileUtil;

import java.lang.reflect.Field;

/** The app's base application, as the tests' Application. */
public class NetTestApp extends DTBaseApplication {
    @Override
    public void init() {
        // The field is cleared before FileUtil.init, so init builds the root from this app instead
        // of keeping a previous test's folder.
        forgetFirstAppsFolder();
        FileUtil.init(this);
    }

    /** FileUtil keeps the folder of the process's first app; under Robolectric each test has an app (and dirs) of its own. */
    public static void forgetFirstAppsFolder() {
        try {
            Field rootDir = FileUtil.class.getDeclaredField("ROOTDIR");
            rootDir.setAccessible(true);
            rootDir.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field is gone, startup fails rather than quietly reusing an old folder.
            throw new IllegalStateException(e);
        }
    }
}
