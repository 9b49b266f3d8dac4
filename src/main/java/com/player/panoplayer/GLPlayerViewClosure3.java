/*
 * Marks the view out of range and passes ViewData.deffovmin to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure3 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure3(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.deffovmin, 1f);
    }

}
