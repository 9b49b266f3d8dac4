/*
 * Names the uses an audio player can serve; currently one constant.
 */
package com.player.panoplayer.music;

/**
 * 音频播放器的用途
 */
public enum Type {
    HotMusic
}
