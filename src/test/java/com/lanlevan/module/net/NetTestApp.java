package com.lanlevan.module.net;

import com.lanlevan.module.app.DTBaseApplication;

/** The app's base application, as the tests' Application. */
public class NetTestApp extends DTBaseApplication {
    @Override
    public void init() {
    }
}
