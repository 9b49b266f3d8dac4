/*
 * Dwell state for one hotspot, plus the callbacks that TriggerDetector invokes. Each callback is
 * posted to a Handler rather than run inline.
 */
package com.player.panoplayer.event;

import android.os.Handler;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

public class VrEventObject {
    public float yaw = 0;
    public float pitch = 0;
    public float process = 0;
    public long currenttime = 0;
    public AbsHotspotView hsvView;

    public boolean checkrange = false;

    public VrEventObject(AbsHotspotView hsvView) {
        this.hsvView = hsvView;
        checkrange = this.hsvView.getHotspot().checkrange;
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so mask updates, firing and
     * resets all run on that thread.
     */
    protected Handler handler = new Handler();

    public void vrEventTimerCallHandler() {
        handler.post(new Runnable() {
            public void run() {
                // Progress is truncated to an int for the mask, so 1234.9 ms becomes 1234.
                hsvView.SetMaskProcess((int) (process));
            }
        });
    }

    public void vrEventTimerCompleteHandler() {
        handler.post(new Runnable() {
            public void run() {
                hsvView.actionfire();
                // Hotspots whose visibleposition is VISIBLE_POSTIMER hide themselves once the
                // action fires.
                if (hsvView.getHotspot().visibleposition == VisibleType.VISIBLE_POSTIMER) {
                    hsvView.dohidden();
                }

            }
        });
    }

    public void vrEventTimerCancelHandler() {
        handler.post(new Runnable() {
            public void run() {
                currenttime = 0;
                process = 0;
                hsvView.SetMaskProcess((int) (process));
            }
        });
    }
}
