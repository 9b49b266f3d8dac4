/*
 * Marks the view out of range and passes ViewData.spherefovmax to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure8 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure8(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.spherefovmax, 1f);
    }

}
