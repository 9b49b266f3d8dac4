/*
 * Keeps the IjkPlayerPlane's surface holder in step with the Android surface lifecycle: creation
 * and size or format changes store the current holder, while destruction clears it, pauses the
 * plane and drops any pending frame update.
 */
package com.player.engine;

import android.util.Log;
import android.view.SurfaceHolder;

class PlaneSurfaceCallback implements SurfaceHolder.Callback {
    final IjkPlayerPlane plane;

    PlaneSurfaceCallback(IjkPlayerPlane player) {
        plane = player;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.d("IjkMediaPlayerPlane", "surfaceChanged ");
        plane.surfaceHolder = holder;

    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("IjkMediaPlayerPlane", "surfaceCreated ");
        plane.surfaceHolder = holder;

        if (plane.isPlaybackWanted()) {

        } else {

        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("IjkMediaPlayerPlane", "surfaceDestroyed ");
        plane.surfaceHolder = null;
        plane.pause();
        // Reset so that a frame queued for the destroyed surface is not still counted as pending.
        plane.frameUpdatePending = false;
    }
}
