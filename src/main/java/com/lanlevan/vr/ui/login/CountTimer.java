/*
 * Main-thread countdown: start(count, interval) posts a runnable that decrements count every
 * interval ms and reports each new value to the listener. The running flag and removeCallbacks
 * together stop a pending tick. start cancels first, so only one tick chain runs at a time.
 */
package com.lanlevan.vr.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时: 每隔 interval 毫秒回调一次剩余次数, 最后一次为 0
 */
public class CountTimer {

    private OnCountDownListener onCountDownListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private int interval;
    private boolean running;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already dequeued when cancel ran.
            if (!running) {
                return;
            }
            count--;
            // Example start(3, 1000): reports 2, 1, then 0 and stops. A start count of 0 or less
            // reports 0 once.
            if (count <= 0) {
                count = 0;
                running = false;
            } else {
                handler.postDelayed(this, interval);
            }
            if (onCountDownListener != null) {
                onCountDownListener.onCountDown(count);
            }
        }
    };

    public CountTimer(Context context, OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * 开始倒计时
     *
     * @param count    次数
     * @param interval 间隔毫秒
     */
    public void start(int count, int interval) {
        cancel();
        this.count = count;
        this.interval = interval;
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 倒计时是否已结束
     */
    public boolean countFinish() {
        // True before any start, since count begins at 0, and after the last tick; false after a
        // cancel partway through the count.
        return count <= 0;
    }

    public interface OnCountDownListener {
        void onCountDown(int count);
    }
}
