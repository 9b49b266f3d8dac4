/*
 * Keeps the time a sign was created, so a caller can tell whether it is still under an hour old.
 */
package com.lanlevan.uploader;

import android.os.SystemClock;

import com.lanlevan.module.net.sign.DataSign;

public class DataSign2 extends DataSign {
    private long createTime = SystemClock.elapsedRealtime();

    /**
     * 判断签名是否可以用
     */
    public boolean canUse(){
        return (SystemClock.elapsedRealtime() - createTime) < 60*60*1000;
    }
}
