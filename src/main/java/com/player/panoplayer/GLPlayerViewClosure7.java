/*
 * Marks the view out of range and passes ViewData.littleplanetfovmin to setAnimaFov with a time of
 * 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure7 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure7(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.littleplanetfovmin, 1f);
    }

}
