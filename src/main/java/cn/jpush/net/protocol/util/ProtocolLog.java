package cn.jpush.net.protocol.util;

import cn.jpush.android.util.Logger;

// Log of the protocol layer.
public final class ProtocolLog {

    private static final String TAG = "Protocol";

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }
}
