// Stand-in for the Detu fork of ijkplayer (tv.danmaku.ijk.media.player, native, not served by any registry):
// the stream metadata bundle of the player, read by key.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.ArrayList;

public class IjkMediaMeta {
    public Bundle mMediaMeta;
    public ArrayList<Bundle> mStreams = new ArrayList<Bundle>();

    public static IjkMediaMeta parse(Bundle mediaMeta) {
        if (mediaMeta == null) {
            return null;
        }
        IjkMediaMeta meta = new IjkMediaMeta();
        meta.mMediaMeta = mediaMeta;
        ArrayList<Bundle> streams = mediaMeta.getParcelableArrayList("streams");
        if (streams != null) {
            meta.mStreams = streams;
        }
        return meta;
    }

    public String getString(String key) {
        return mMediaMeta.getString(key);
    }
}
