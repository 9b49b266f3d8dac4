/*
 * Marks the view out of range and starts a one-second Circ.OUT y-offset tween to one minus
 * xyScale, so scale 1.5 targets -0.5.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.equations.Circ;

class GLPlayerViewClosure15 implements Runnable {

    final GLPlayerView glPlayerView;

    GLPlayerViewClosure15(GLPlayerView glPlayerView) {
        this.glPlayerView = glPlayerView;
    }

    @Override
    public void run() {
        glPlayerView.isoutofrange = true;
        glPlayerView.animation.SetYoffsetAnimation(1.0f - glPlayerView.gesture.xyScale, 1f, Circ.OUT);
    }
}
