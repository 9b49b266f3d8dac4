/*
 * Marks the view out of range and hands ViewData.flatScalemin to setscaleAnimation with a time of
 * 1f.
 */
package com.player.panoplayer;

class GLPlayerViewClosure11 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure11(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.setscaleAnimation(glPlayerView.ViewData.flatScalemin, 1f);
    }

}
