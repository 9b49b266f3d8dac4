/*
 * Marks the view out of range and hands ViewData.flatScalemax to setscaleAnimation with a time of
 * 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure10 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure10(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setscaleAnimation(glPlayerView.ViewData.flatScalemax, 1f);
    }

}
