package com.lanlevan.vr.ui.setting;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.FileUtil;

import java.lang.reflect.Field;

/** The app's base application as the tests' Application (App itself waits for the start issue). */
public class SettingsTestApp extends DTBaseApplication {
    @Override
    public void init() {
        // FileUtil keeps the folder of the process's first app; under Robolectric each test has its own
        try {
            Field rootDir = FileUtil.class.getDeclaredField("ROOTDIR");
            rootDir.setAccessible(true);
            rootDir.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FileUtil.init(this);
    }
}
