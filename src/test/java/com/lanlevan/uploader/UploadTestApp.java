package com.lanlevan.uploader;

import com.lanlevan.module.app.DTBaseApplication;

/** The app's base application, as the upload tests' Application (NetIdentity and NetParam read it). */
public class UploadTestApp extends DTBaseApplication {
    @Override
    public void init() {
    }
}
