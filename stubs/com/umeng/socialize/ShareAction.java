package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng social SDK's com.umeng.socialize.ShareAction (not served by any registry), a sharing
 * service: share() hands the content to the platform when its client app is installed (Sina: on the web without it)
 * and completes (callbacks on the main thread); every share handed over is kept and can be read back with getSharedActions().
 */
public class ShareAction {

    private static final List<ShareAction> shared = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final boolean installed = activity != null && platform != null // Sina also shares on the web
                && (platform == SHARE_MEDIA.SINA || UMShareAPI.get(activity).isInstall(activity, platform));
        final boolean hasContent = web != null || image != null;
        if (installed && hasContent) {
            synchronized (shared) {
                shared.add(this);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (!installed) {
                    listener.onError(platform, new IllegalStateException(platform + " client is not installed"));
                } else if (!hasContent) {
                    listener.onError(platform, new IllegalArgumentException("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }

    /** the shares handed over so far, oldest first */
    public static List<ShareAction> getSharedActions() {
        synchronized (shared) {
            return Collections.unmodifiableList(new ArrayList<>(shared));
        }
    }
}
