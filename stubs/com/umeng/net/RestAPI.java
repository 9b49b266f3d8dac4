package com.umeng.net;

import com.umeng.Log;

/**
 * Stand-in for the Umeng share plugin's own helper com.umeng.net.RestAPI (part of the plugin maker's jar, not
 * in this tree): the usage ping went to an Umeng server that can't be had (its address is in no file here),
 * so the ping is only logged and nothing is sent.
 */
public class RestAPI {

    public static void uploadButton(ClickRequest request) {
        Log.d("usage ping (not sent): " + request);
    }
}
