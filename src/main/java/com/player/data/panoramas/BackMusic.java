/*
 * Plain holder for background-music values, printed one per line by toString.
 */
package com.player.data.panoramas;

/**
 * &lt;backgroundmusic&gt; 节点: 背景音乐
 */
public class BackMusic {
    public String url;
    public boolean isautoplay;
    public int volume;

    @Override
    public String toString() {
        return "\n  backgroundmusic:\n  url = " + url + "\n  isautoplay = " + isautoplay + "\n  volume = " + volume;
    }
}
