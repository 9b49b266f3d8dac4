/*
 * URL event type for AbsEventType; both overrides are empty, so calls have no effect.
 */
package com.player.panoplayer.hotpot.event.Impl;

import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

/**
 *   url响应类型
 */
public class UrlEventTargImpl extends AbsEventType {
    /**
     * The JSON string is neither read nor stored.
     */
    @Override
    public void parseEventTargJson(String eventargjson) {

    }

    @Override
    public void eventTargChange(AbsHotspotView.UIState uiState) {
    }

}
