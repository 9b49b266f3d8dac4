package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for Twitter Kit's sign-in button (com.twitter.sdk.android.core.identity.TwitterLoginButton; Twitter Kit
 * is not served by any registry). The app only uses the class as a lock.
 */
public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context) {
        super(context);
    }
}
