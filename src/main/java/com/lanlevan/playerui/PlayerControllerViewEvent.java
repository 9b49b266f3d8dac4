/*
 * Events from a player controller view: a full-screen tap, a view tap and errors.
 */
package com.lanlevan.playerui;

public interface PlayerControllerViewEvent {
    void onClickFullScreen();

    void onClickPlayerControllerView();

    void onPlayerError(PlayerError playerError);
}
