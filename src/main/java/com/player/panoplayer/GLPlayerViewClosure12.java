/*
 * Marks the view out of range and starts a one-second Circ.OUT x-offset tween to xyScale minus
 * one, so scale 1.5 targets 0.5.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.equations.Circ;

class GLPlayerViewClosure12 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure12(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.animation.SetXoffsetAnimation(glPlayerView.gesture.xyScale - 1.0f, 1f, Circ.OUT);

    }
}
