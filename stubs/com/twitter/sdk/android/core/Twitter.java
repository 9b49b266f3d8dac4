package com.twitter.sdk.android.core;

import android.util.Log;

/**
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (Twitter Kit is not served by any registry):
 * its logger writes to android.util.Log.
 */
public class Twitter {

    public interface Logger {
        void e(String tag, String text);
    }

    private static final Logger logger = new Logger() {
        @Override
        public void e(String tag, String text) {
            Log.e(tag, String.valueOf(text));
        }
    };

    public static Logger getLogger() {
        return logger;
    }
}
