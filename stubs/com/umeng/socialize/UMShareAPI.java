package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Umeng social SDK's entry point (com.umeng.socialize.UMShareAPI, not served by any registry), a
 * sign-in service: a platform counts as installed when its client app is on the device; signing in on a platform
 * (through its client app, or on the web for Sina) answers (on the main thread) with the account fields set for it
 * on this device with setAccount, or fails when none are set; once signed in, isAuthorize is true and getPlatformInfo answers the same fields.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** The account the platform's client app is signed in with on this device (null: signed out). */
    public void setAccount(SHARE_MEDIA platform, Map<String, String> fields) {
        if (fields == null) {
            accounts.remove(platform);
            authorized.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(fields));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config != null ? config : new UMShareConfig();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform.getClientPackage();
        if (pkg == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!shareConfig.needAuthOnGetUserInfo() && authorized.contains(platform) && accounts.containsKey(platform)) {
            deliver(platform, UMAuthListener.ACTION_GET_PROFILE, listener, null);
        } else {
            answer(activity, platform, UMAuthListener.ACTION_GET_PROFILE, listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in signs in without leaving the app: no result is pending
    }

    private void answer(Activity activity, SHARE_MEDIA platform, int action, UMAuthListener listener) {
        Throwable error = null;
        if (platform != SHARE_MEDIA.SINA && !isInstall(activity, platform)) { // Sina also signs in on the web
            error = new IllegalStateException(platform + " client is not installed");
        } else if (!accounts.containsKey(platform)) {
            error = new IllegalStateException("no " + platform + " account on this device");
        } else {
            authorized.add(platform);
        }
        deliver(platform, action, listener, error);
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final UMAuthListener listener, final Throwable error) {
        final Map<String, String> fields = error == null ? new HashMap<>(accounts.get(platform)) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (error == null) {
                    listener.onComplete(platform, action, fields);
                } else {
                    listener.onError(platform, action, error);
                }
            }
        });
    }
}
