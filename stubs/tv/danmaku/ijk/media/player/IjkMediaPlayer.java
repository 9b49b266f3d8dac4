// Stand-in for the Detu fork of ijkplayer (tv.danmaku.ijk.media.player), a native video decoder and renderer
// that no registry serves. This plain stand-in decodes nothing: it keeps the data source and the prepared
// and seek listeners, reports "prepared" for a set data source (a stream of 0x0 pixels and 0 ms), keeps the
// playing/paused state and the seek position, and never delivers a frame.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * whether the last opened stream is decoded by the hardware codec
     */
    public static boolean videohardcodecs = false;
    private static OnCodecSelectListener codecSelectListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri dataSource;
    private boolean prepared;
    private boolean playing;
    private long position;

    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public static void setOnCodecSelectListener(OnCodecSelectListener listener) {
        codecSelectListener = listener;
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are dropped here, while real ijkplayer hands them to its native player, where they
     * change how the stream is opened and decoded.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setLooping(boolean looping) {
    }

    public void setSurface(Surface surface) {
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no data source");
        }
        this.dataSource = uri;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("setDataSource was not called");
        }
        if (codecSelectListener != null) {
            videohardcodecs = codecSelectListener.onCodecSelect("", 0, 0, "video/avc");
        }
        // Prepared is reported on the main thread for any set source without opening it, while the
        // real player reports it only after opening the stream, or reports an error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The seek completes inside this call, while real ijkplayer seeks asynchronously and calls the
     * listener later.
     */
    public void seekTo(long msec) {
        position = Math.max(0, msec);
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public Bundle getMediaMeta() {
        return new Bundle();
    }

    /**
     * copies the current frame into the bitmap: there is no decoded frame here
     */
    public boolean getCurrentFrame(Bitmap bitmap) {
        return false;
    }

    public void reset() {
        playing = false;
        prepared = false;
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
        resetListeners();
    }

    public void resetListeners() {
        onPreparedListener = null;
        onSeekCompleteListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * This listener and the error, buffering and info listeners are dropped, so none of them is
     * ever called.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnDetuStatisticsListener(OnDetuStatisticsListener listener) {
    }
}
