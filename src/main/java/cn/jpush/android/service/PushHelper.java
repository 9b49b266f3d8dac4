package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.util.DeviceInfoReporter;

// After a register response: the device info, which carries the registration id, is reported anew.
public final class PushHelper {

    public static void refresh(Context context) {
        DeviceInfoReporter.reportDeviceInfo(context);
    }
}
