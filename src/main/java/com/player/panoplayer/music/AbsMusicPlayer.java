/*
 * Abstract base for audio players. Subclasses implement the id, lifecycle and playback commands,
 * each command returning a success flag. They can change the protected state field, which starts
 * at None and is what getPlayerState reports.
 */
package com.player.panoplayer.music;

/**
 * 背景音乐/热区音频播放器基类
 */
public abstract class AbsMusicPlayer {

    public enum PlayerState {
        None, Stop, Playing, Pause
    }

    protected PlayerState state = PlayerState.None;

    public PlayerState getPlayerState() {
        return state;
    }

    public abstract String getId();

    public abstract void initPlayer();

    public abstract boolean startBackgroundMusic();

    public abstract boolean stopBackgroundMusic();

    public abstract boolean pauseBackgroundMusic();

    public abstract boolean resumeBackgroundMusic();

    public abstract void release();
}
