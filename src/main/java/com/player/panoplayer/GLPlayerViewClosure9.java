/*
 * Marks the view out of range and passes ViewData.spherefovmin to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure9 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure9(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.spherefovmin, 1f);
    }

}
