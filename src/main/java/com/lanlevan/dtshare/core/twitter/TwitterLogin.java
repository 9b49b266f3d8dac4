/*
 * Signs a user in through Twitter and then registers that account with the app's own server.
 * login() lazily creates one TwitterAuthClient and starts authorization. A successful
 * authorization triggers an email request. That step, whether or not it succeeds, may then post
 * the active session's user id and screen name to the server. The server's reply is turned into
 * loginSuccess or loginFailed on the base class. onActivityResult must be forwarded here so the
 * shared auth client can finish the authorization it started.
 */
package com.lanlevan.dtshare.core.twitter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanlevan.dtshare.core.AbsLogInBase;
import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.core.LoginfromThirdParty;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterLogin extends AbsLogInBase {
    private static final String TAG = "TwitterLogin";
    /**
     * Stays null until getTwitterAuthClient() runs; volatile so the double-checked lazy creation
     * below publishes the instance to other threads.
     */
    private volatile TwitterAuthClient authClient;
    /**
     * Only a reply whose data list holds exactly one user counts as a login; a null list, an empty
     * list or several users all end in loginFailed with the server's message.
     */
    private JsonToDataListener<MineDetailInfo> mloginJsonToDataListener = new JsonToDataListener<MineDetailInfo>() {
        @Override
        public void onSuccess(int code, String msg, NetData<MineDetailInfo> data) {
            Log.w(TAG, "服务端返回登录信息成功。。。。");
            List<MineDetailInfo> userInfoList = data.getData();
            if (userInfoList != null && userInfoList.size() == 1) {
                MineDetailInfo userDetailInfo = userInfoList.get(0);
                loginSuccess(userDetailInfo);
            } else {
                Log.e(TAG, "LoginActivity  is  null or isFinishing()...");
                loginFailed(DTLoginCallback.Error.ERROR_OTHERS, data.getMsg());
            }
        }

        @Override
        public void onFailure(int code, Throwable e) {
            // While the activity is gone or finishing the failure is only logged, so the caller
            // receives no callback at all.
            if (getActivity() != null && !getActivity().isFinishing()) {
                loginFailed(DTLoginCallback.Error.ERROR_OTHERS, e.getMessage());
            } else {
                Log.e(TAG, "LoginCallBack is  null...");
            }
        }
    };
    private WeakReference<Activity> activityRef;

    public TwitterLogin(DTLoginCallback loginCallback, @NonNull Activity activity) {
        super(loginCallback, activity);
        activityRef = new WeakReference<Activity>(getActivity());
        LogUtil.i(TAG, "TwitterLogin over...");
    }

    @Override
    public TwitterLogin login(boolean requestInfo) {
        // Must run before authorize: AuthorizeSessionCallBack and onActivityResult read the
        // authClient field directly and would see null otherwise.
        TwitterAuthClient twitterAuthClient = getTwitterAuthClient();
        twitterAuthClient.authorize(activityRef.get(), new AuthorizeSessionCallBack(requestInfo));
        return this;
    }

    class AuthorizeSessionCallBack extends Callback<TwitterSession> {
        private boolean requestInfo = false;

        private AuthorizeSessionCallBack(boolean requestInfo) {
            this.requestInfo = requestInfo;
        }

        @Override
        public void success(Result<TwitterSession> result) {
            LogUtil.i(TAG, "Authorize success ");
            // The session is taken from the SDK's session manager rather than from result, then
            // reused to ask for the user's email.
            TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
            authClient.requestEmail(twitterSession, new AuthorizeEmailCallBack(result, requestInfo));
        }

        @Override
        public void failure(TwitterException exception) {
            LogUtil.i(TAG, "Authorize fail ");
            loginFailed(DTLoginCallback.Error.ERROR_OTHERS, exception.getMessage());
        }
    }


    class AuthorizeEmailCallBack extends Callback<String> {
        private Result<TwitterSession> result;
        private boolean requestInfo = false;

        private AuthorizeEmailCallBack(Result<TwitterSession> result, boolean requestInfo) {
            this.requestInfo = requestInfo;
            this.result = result;
        }

        @Override
        public void success(Result<String> result) {
            LogUtil.i(TAG, "AuthorizeEmail success ");
            // With requestInfo false the flow stops here, and neither loginSuccess nor loginFailed
            // is called.
            if (requestInfo) {
                // Passes the authorization result kept from the constructor, not the email result,
                // which is null when arriving from failure().
                TwitterLogin.this.getThirdPartyData(this.result);
            }
        }

        @Override
        public void failure(TwitterException exception) {
            LogUtil.i(TAG, "AuthorizeEmail failure ");
            // A failed email request is treated as a success with no email, so the login continues
            // to the server step anyway.
            success(null);
        }
    }

    private TwitterLogin getThirdPartyData(Result<TwitterSession> result) {
        // The result argument is not read; the session is fetched again, and if it is null only an
        // error is logged and no callback fires.
        TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (twitterSession != null) {
            TwitterAuthToken authToken = twitterSession.getAuthToken();
            /*提交到服务器验证用户信息并保存*/
            String token = authToken.token;
            String secret = authToken.secret;
            Map<String, String> param = new HashMap<String, String>();
            param.put("id", String.valueOf(twitterSession.getUserId()));
            param.put("screenName", twitterSession.getUserName());
            // The image URL and gender are sent as fixed values: an empty string and "0".
            param.put("originalProfileImageURL", "");
            param.put("gender", String.valueOf(0));
            LoginfromThirdParty.loginTwitter(param, mloginJsonToDataListener);
        } else {
            LogUtil.e(TAG, "login() TwitterSession  is null , please use authorize()  first !!!");
        }
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult...");
        // Results that arrive before the client exists, or that carry another request code, are
        // ignored so unrelated activity results are not fed to the SDK.
        if (authClient != null && requestCode == authClient.getRequestCode()) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    public TwitterSession getTwitterSession() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }

    public TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) {
            // The class object serves only as a shared monitor; the second null check stops two
            // racing threads from each creating a client.
            synchronized (TwitterLoginButton.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    /**
     * Probes whether the SDK was initialized and logs the IllegalStateException through the
     * Twitter logger instead of letting it propagate.
     */
    private void checkTwitterCoreAndEnable() {
        try {
            // Accessing TwitterCore throws IllegalStateException if the SDK hasn't been initialized
            TwitterCore.getInstance();
        } catch (IllegalStateException e) {
            // Twitter SDK has not been initialized; log the error.
            Twitter.getLogger().e("Twitter", e.getMessage());
        }
    }
}
