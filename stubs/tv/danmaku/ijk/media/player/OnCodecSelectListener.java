// Stand-in for the Detu fork of ijkplayer (tv.danmaku.ijk.media.player, native, not served by any registry):
// asked whether the hardware codec may be used for a stream.
package tv.danmaku.ijk.media.player;

public interface OnCodecSelectListener {
    boolean onCodecSelect(String codecName, int xbMode, int profile, String mimeType);
}
