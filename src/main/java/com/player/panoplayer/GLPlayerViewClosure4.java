/*
 * Marks the view out of range and passes ViewData.fisheyefovmax to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure4 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure4(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.fisheyefovmax, 1f);
    }

}
