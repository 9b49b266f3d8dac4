/*
 * Lazily created singleton that holds the list by reference, so changes the sender makes after
 * setting it are seen by the reader.
 */
package com.lanlevan.vr.ui.player;

import com.lanlevan.module.net.player.PlaySourceInfo;

import java.util.ArrayList;

/**
 * 播放列表中转: 打开播放器前放入, 播放器读取后清除 (避免经 Intent 传递大列表)
 */
public class PlayerPlayDataListManager {

    private static PlayerPlayDataListManager instance;
    private ArrayList<PlaySourceInfo> playerPlayData;

    /**
     * Synchronized so only one instance is ever created.
     */
    public static synchronized PlayerPlayDataListManager getInstance() {
        if (instance == null) {
            instance = new PlayerPlayDataListManager();
        }
        return instance;
    }

    public void setPlayerPlayData(ArrayList playerPlayData) {
        this.playerPlayData = playerPlayData;
    }

    public ArrayList<PlaySourceInfo> getPlayerPlayData() {
        return playerPlayData;
    }

    public void clear() {
        // After this, getPlayerPlayData returns null until the next set.
        playerPlayData = null;
    }
}
