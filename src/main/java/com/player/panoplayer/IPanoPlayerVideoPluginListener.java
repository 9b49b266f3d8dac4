/*
 * Callbacks for a video plugin's init, errors, statistics, progress, seeks and status changes.
 * PanoPlayer only stores the listener and hands it out through getVideoPluginListener.
 */
package com.player.panoplayer;

import tv.danmaku.ijk.media.player.StatisticsData;

/**
 * 视频插件回调
 */
public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnInit();

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus errorStatus, String error);

    void PluginVideoOnStatisticsChanged(StatisticsData statisticsData);

    void PluginVideoOnProgressChanged(int position, int buffered, int duration);

    void PluginVideoOnSeekFinished();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);
}
