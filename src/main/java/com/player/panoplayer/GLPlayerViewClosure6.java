/*
 * Marks the view out of range and passes ViewData.littleplanetfovmax to setAnimaFov with a time of
 * 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure6 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure6(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.littleplanetfovmax, 1f);
    }

}
