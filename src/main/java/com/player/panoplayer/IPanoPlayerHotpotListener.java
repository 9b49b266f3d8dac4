/*
 * Two hotspot tap hooks; PanoPlayer.getHotpotListener returns null.
 */
package com.player.panoplayer;

import com.player.data.panoramas.Hotspot;

/**
 * 热区点击回调(点击响应前/响应后)
 */
public interface IPanoPlayerHotpotListener {
    void PanoPlayOnTapBeforeHotPot(Hotspot hotspot);

    void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String target);
}
