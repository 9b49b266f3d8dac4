package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Map;

/**
 * Stand-in for Twitter Kit's sign-in client (com.twitter.sdk.android.core.identity.TwitterAuthClient; Twitter Kit
 * is not served by any registry), a sign-in service: authorize signs in with the account known on this device
 * (the session manager's first session, set with setSession) and makes it active, or fails when there is none.
 * The stand-in has no e-mail permission: requestEmail fails.
 */
public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        SessionManager<TwitterSession> sessionManager = TwitterCore.getInstance().getSessionManager();
        Map<Long, TwitterSession> sessions = sessionManager.getSessionMap();
        if (sessions.isEmpty()) {
            callback.failure(new TwitterException("no Twitter account on this device"));
        } else {
            TwitterSession session = sessions.values().iterator().next();
            sessionManager.setActiveSession(session);
            callback.success(new Result<>(session, null));
        }
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("e-mail permission not granted"));
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in signs in without leaving the app: no result is pending
    }
}
