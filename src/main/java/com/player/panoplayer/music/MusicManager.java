/*
 * Keeps a registry of music players keyed by each player's id, filled by the factory that the
 * constructor creates and wires back to this manager. Players can be looked up by id, dropped one
 * at a time, or all stopped, released and cleared together.
 */
package com.player.panoplayer.music;

import java.util.LinkedHashMap;

public class MusicManager {

    private LinkedHashMap<String, AbsMusicPlayer> players = new LinkedHashMap<String, AbsMusicPlayer>();
    private MusicPlayerFactory musicPlayerFactory ;

    public MusicPlayerFactory getMusicPlayerFactory() {
        if (this.musicPlayerFactory == null){
            this.musicPlayerFactory = new MusicPlayerFactory();
            this.musicPlayerFactory.setMusicManager(this);
        }
        return musicPlayerFactory;
    }

    public MusicManager(){
        this.musicPlayerFactory = new MusicPlayerFactory();
        this.musicPlayerFactory.setMusicManager(this);
    }

    public void setUseSystem(boolean useSystem){
        getMusicPlayerFactory().setUseSystem(useSystem);
    }

    /**
     * A second player with the same id replaces the first in the map without stopping or releasing
     * it.
     */
    public void add(AbsMusicPlayer player) {
        if (player != null) {
            players.put(player.getId(), player);
        }
    }

    private void removePlayer(String id) {
        if (players.containsKey(id)) {
            players.remove(id);
        }
    }

    public AbsMusicPlayer getMusicPlayerById(String id) {
        if (players.containsKey(id)) return players.get(id);
        return null;
    }

    public void releaseAll() {
        for (AbsMusicPlayer player : players.values()) {
            player.stopBackgroundMusic();
            player.release();
        }
        players.clear();
    }

    /**
     * Only drops the registration; the player itself is neither stopped nor released here.
     */
    public void release(AbsMusicPlayer player) {
        if (player != null) {
            removePlayer(player.getId());
        }
    }

}
