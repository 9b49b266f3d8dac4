/*
 * Adds nothing to IjkPlayerPlane; it and its PrepareCallback expose the same behavior under these
 * names.
 */
package com.player.engine;

import android.content.Context;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;

/**
 * 视频插件使用的播放平面: 即 IjkPlayerPlane
 */
public class UniversalPlayerPlane extends IjkPlayerPlane {

    public static class PrepareCallback extends IjkPlayerPlane.PrepareCallback {
    }

    public UniversalPlayerPlane(PanoPlayer panoPlayer, Context context, PanoramaData panoData) {
        super(panoPlayer, context, panoData);
    }
}
