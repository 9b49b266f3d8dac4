// Stand-in for the Detu fork of ijkplayer (tv.danmaku.ijk.media.player, native, not served by any registry):
// playback statistics reported by the player.
package tv.danmaku.ijk.media.player;

public class StatisticsData {
    public int gop;
}
