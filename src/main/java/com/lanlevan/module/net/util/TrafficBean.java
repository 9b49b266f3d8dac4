/*
 * Estimates this app's download speed from the byte and time difference between two successive
 * samples.
 */
package com.lanlevan.module.net.util;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * 网速计算: 两次计算之间本应用接收的字节数 / 时间 (B/s)
 */
public class TrafficBean {
    private long lastRxBytes = -1;
    private long lastTime;
    private long netSpeed;

    public void startCalculateNetSpeed() {
        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long now = SystemClock.elapsedRealtime();
        // The first call, an unsupported counter (TrafficStats returns -1) or a counter reset only
        // record the baseline and keep the old speed; now > lastTime avoids dividing by zero.
        // Example: 500000 more bytes over 2000 ms gives 500000 × 1000 / 2000 = 250000 B/s.
        if (lastRxBytes >= 0 && now > lastTime && rxBytes >= lastRxBytes) {
            netSpeed = (rxBytes - lastRxBytes) * 1000 / (now - lastTime);
        }
        lastRxBytes = rxBytes;
        lastTime = now;
    }

    public long getNetSpeed() {
        return netSpeed;
    }
}
