/*
 * Task that gives the plane a new surface texture and, if a media player exists, points the player
 * at a Surface wrapping that texture.
 */
package com.player.engine;

import android.view.Surface;

/**
 * 视频准备好后在 GL 线程执行: 创建 OES 纹理的 SurfaceTexture 并设为播放器的输出
 */
class PreparedTask implements Task {
    private final IjkPlayerPlane plane;

    PreparedTask(IjkPlayerPlane plane) {
        this.plane = plane;
    }

    @Override
    public void run() {
        // The texture is stored on the plane even when there is no player yet.
        plane.surfaceTexture = plane.createSurfaceTexture();
        if (plane.mediaPlayer != null) {
            plane.mediaPlayer.setSurface(new Surface(plane.surfaceTexture));
        }
    }
}
