/*
 * Callbacks for a panoramic player: entering a panorama, the start and end of loading, load and
 * play errors, and changes in video progress and status.
 */
package com.lanlevan.playerui;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;

public interface PanoPlayerListener {
    void OnPlayEnter(PanoramaData panoramaData);

    void onPlayError(PanoPlayer.PanoPlayerErrorStatus panoPlayerErrorStatus);

    void onPlayLoadError(PanoPlayer.PanoPlayerErrorCode panoPlayerErrorCode);

    void onPlayLoaded();

    void onPlayLoading();

    void onVideoPlayProgressChanged(int i, int i2, int i3);

    void onVideoPlayStatusChanged(PanoPlayer.PanoVideoPluginStatus panoVideoPluginStatus);
}
