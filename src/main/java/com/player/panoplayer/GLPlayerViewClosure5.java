/*
 * Marks the view out of range and passes ViewData.fisheyefovmin to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure5 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure5(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.fisheyefovmin, 1f);
    }

}
