/*
 * Marks the view out of range and starts a one-second Circ.OUT tween of both xy values back to
 * zero, zero.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.equations.Circ;

class GLPlayerViewClosure16 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure16(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.animation.SetxyAnimation(0.0f, 0.0f, 1f, Circ.OUT);
    }
}
