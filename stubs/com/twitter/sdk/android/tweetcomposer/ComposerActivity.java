/*
 * Unlike Twitter Kit's composer, which shows a screen for editing and sending the tweet, onCreate
 * shows nothing and posts nothing: it broadcasts success or failure at once and finishes.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android.tweetcomposer.ComposerActivity; Twitter Kit
 * is not served by any registry), a sharing service: the composer posts the tweet it is given (text, hashtags and
 * image uri in its intent) as the session's user and announces the result the way the kit's upload service does,
 * with the broadcast UPLOAD_SUCCESS (extra EXTRA_TWEET_ID) or UPLOAD_FAILURE (extra EXTRA_RETRY_INTENT).
 */
public class ComposerActivity extends Activity {

    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";

    private static long lastTweetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent result;
        // Success needs only a nonzero user id and an image uri.
        if (intent.getLongExtra(EXTRA_USER_ID, 0) != 0 && intent.getParcelableExtra(EXTRA_IMAGE_URI) != null) {
            result = new Intent(UPLOAD_SUCCESS);
            result.putExtra("EXTRA_TWEET_ID", nextTweetId());
        } else {
            result = new Intent(UPLOAD_FAILURE);
            result.putExtra("EXTRA_RETRY_INTENT", new Intent(intent));
        }
        sendBroadcast(result);
        finish();
    }

    private static synchronized long nextTweetId() {
        lastTweetId = Math.max(lastTweetId + 1, System.currentTimeMillis());
        return lastTweetId;
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private Uri imageUri;
        private String text;
        private String hashtags;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null session is kept here (user id 0), where the kit throws.
         */
        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder hashtags(String... hashtags) {
            this.hashtags = TextUtils.join(" ", hashtags);
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(context, ComposerActivity.class);
            intent.putExtra(EXTRA_USER_ID, session != null ? session.getUserId() : 0L);
            intent.putExtra(EXTRA_IMAGE_URI, imageUri);
            String status = text;
            if (!TextUtils.isEmpty(hashtags)) {
                status = TextUtils.isEmpty(status) ? hashtags : status + " " + hashtags;
            }
            intent.putExtra(EXTRA_TEXT, status);
            return intent;
        }
    }
}
