/*
 * Callback told which view mode type a GLPlayerView renders in.
 */
package com.player.engine;

import com.player.panoplayer.GLPlayerView;

public interface ViewModeListener {

    void renderModeType(GLPlayerView.ViewModeType type);

}
