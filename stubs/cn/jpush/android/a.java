// Stand-in for the JPush SDK's global state class cn.jpush.android.a (obfuscated): whether device info
// is reported, the report time, and the device identifiers.
package cn.jpush.android;

import java.net.NetworkInterface;
import java.net.SocketException;

public final class a {

    // device info reporting is on: nothing in this app turns it off
    public static boolean t() {
        return true;
    }

    // report time, in seconds
    public static long j() {
        return System.currentTimeMillis() / 1000;
    }

    // IMEI: apps can't read it on current Android, so there is none
    public static String A() {
        return null;
    }

    // MAC address of the wifi interface, or null without one
    public static String z() {
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (SocketException ex) {
            return null;
        }
    }
}
