/*
 * Callback contract through which hotspot views report play, pause, resume, stop and release
 * events.
 */
package com.player.engine;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

public interface HotspotListener {

    void onPlay( AbsHotspotView view);

    void onPause( AbsHotspotView view);

    void onResume( AbsHotspotView view);

    void onStop( AbsHotspotView view);

    void onRelease( AbsHotspotView view);

}
