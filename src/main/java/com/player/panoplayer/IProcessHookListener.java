/*
 * Callback contract with four methods, each receiving the SurfaceView; the surface-change method
 * also receives the new width and height.
 */
package com.player.panoplayer;

import android.view.SurfaceView;

public interface IProcessHookListener {

    public void onDrawFrameBefore(SurfaceView surfaceView);

    public void onDrawFrameAfter(SurfaceView surfaceView);

    public void onSurfaceCreated(SurfaceView surfaceView);

    public void onSurfaceChanged(SurfaceView surfaceView, int width, int height);


}
