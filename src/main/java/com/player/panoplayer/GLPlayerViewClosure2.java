/*
 * Marks the view out of range and passes ViewData.deffovmax to setAnimaFov with a time of 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure2 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure2(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setAnimaFov(glPlayerView.ViewData.deffovmax, 1f);
    }

}
