/*
 * Singleton that hands out one Uploader obtained from DTUpload, built from the Context stored by
 * init. init must run first, or context is null and context.get() throws. getUploader, isUploaded
 * and getUploadId each create the Uploader on first use and then share it.
 */
package com.lanlevan.uploader;

import android.content.Context;

import com.lanlevan.module.net.player.FileInfo;

import java.lang.ref.WeakReference;

public class UploadControl {
    private Uploader uploader;
    /**
     * Held weakly so this singleton does not keep the Context alive.
     */
    private static WeakReference<Context> context;
    private static UploadControl uploadControl;
    private static final int MAX_UPLOAD = 5;

    private UploadControl() {
    }

    public static void init(Context context) {
        UploadControl.context = new WeakReference<>(context);
        // Creates the DTUpload instance up front, while the passed Context is still strongly held.
        DTUpload.getInstance(UploadControl.context.get());
    }

    public static UploadControl get() {
        if (uploadControl == null) {
            // The outer check skips locking once the instance exists, and the inner check stops
            // two threads that both saw null from each building one.
            synchronized (UploadControl.class) {
                if (uploadControl == null) {
                    uploadControl = new UploadControl();
                }
            }
        }
        return uploadControl;
    }

    public Uploader getUploader() {
        if (this.uploader == null) {
            this.uploader = DTUpload.getInstance(context.get());
        }
        // The limit of 5 is set again on every call, even when the uploader already exists.
        this.uploader.setMaxUpload(MAX_UPLOAD);
        return this.uploader;
    }

    public boolean isUploaded(FileInfo info) {
        if (uploader == null) {
            this.uploader = DTUpload.getInstance(context.get());
        }
        return uploader.isUploaded(info);
    }

    public long getUploadId(FileInfo info) {
        if (uploader == null) {
            this.uploader = DTUpload.getInstance(context.get());
        }
        return uploader.getUploadId(info);
    }
}
