/*
 * On a scene switch, PanoPlayer calls leave for the old scene, then loading, then enter. Loaded
 * and error are delivered through runOnMain on the main thread.
 */
package com.player.panoplayer;

import com.player.data.panoramas.PanoramaData;

/**
 * 全景播放过程回调
 */
public interface IPanoPlayerListener {
    void PanoPlayOnLoading();

    void PanoPlayOnLoaded();

    void PanoPlayOnEnter(PanoramaData panoramaData);

    void PanoPlayOnLeave(PanoramaData panoramaData);

    void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode);
}
