/*
 * Wraps an Android MediaPlayer to play one BackMusic track, tracking play status in its own state
 * field rather than querying the MediaPlayer. Construction creates the player and starts
 * asynchronous preparation. onPrepared then applies the track volume and starts playback if the
 * track is marked autoplay or a start was requested earlier. Start, stop, pause and resume decide
 * what to do from that state field, and release frees the MediaPlayer, after which the calls that
 * check it do nothing.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.Type;
import com.player.util.DLog;

public class SysMediaPlayer extends AbsMusicPlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public Context mContext;
    public boolean isLoop;
    private BackMusic music;
    public String name;

    public MediaPlayer mediaPlayer;
    private float mLeftVolume, mRightVolume;
    public Type musicType;
    private boolean isAutoPlayCopy =false;

    private static final String TAG="SysMediaPlayer";

    public SysMediaPlayer(Context mContext, BackMusic music, String name, boolean isLoop, Type musicType) {
        this.mContext = mContext;
        this.music = music;
        this.musicType=musicType;
        this.name=name;
        this.mLeftVolume=music.volume;
        this.mRightVolume=music.volume;
        this.state= PlayerState.Stop;
        this.isLoop=isLoop;
        initPlayer();
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public void initPlayer(){
        // Any exception from setting the source or starting preparation is only logged.
        // mediaPlayer stays assigned, so preparation may never complete.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music.url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DLog.e(TAG,e);
        }
    }

    public boolean startBackgroundMusic() {
        boolean bIsPlaying = true;
        // Set before the check so that, if this runs before preparation finishes, onPrepared still
        // starts playback; onPrepared clears the flag once it has used it.
        isAutoPlayCopy =true;
        if ((mediaPlayer != null) && (!isPlaying())) {
            mediaPlayer.start();
            bIsPlaying = true;
            state=PlayerState.Playing;
            DLog.i(TAG, "startBackgroundMusic");
        } else {
            bIsPlaying = false;
        }

        return bIsPlaying;
    }

    public boolean stopBackgroundMusic() {
        boolean bIsPlaying = false;
        if ((mediaPlayer != null) && (isPlaying())) {
            // Pausing and rewinding to 0 keeps the MediaPlayer prepared, so a later start() plays
            // from the beginning without the new prepare that MediaPlayer.stop() would require.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            bIsPlaying = true;
            state=PlayerState.Stop;
            DLog.i(TAG, "stopBackgroundMusic");
        }
        return bIsPlaying;
    }

    public boolean pauseBackgroundMusic() {
        boolean bIsPlaying = true;
        if ((mediaPlayer != null) && (isPlaying())) {
            mediaPlayer.pause();
            bIsPlaying = true;
            state=PlayerState.Pause;
        } else {
            bIsPlaying = false;
        }
        return bIsPlaying;
    }

    public boolean resumeBackgroundMusic() {
        boolean bIsPlaying = true;
        // Delegates to startBackgroundMusic, so resuming after a pause continues from the paused
        // position, while resuming after stopBackgroundMusic plays from the start.
        if (!isPlaying()) {
            bIsPlaying = startBackgroundMusic();
        } else {
            bIsPlaying = false;
        }
        return bIsPlaying;
    }

    public synchronized boolean isPlaying() {
        return state == PlayerState.Playing;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            state=PlayerState.None;
            mediaPlayer = null;
        }
    }

    public void setBackgroundVolume(float volume) {
        this.mLeftVolume=mRightVolume=volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            // Re-applies the track's configured volume, overriding any value set through
            // setBackgroundVolume before preparation finished.
            this.setBackgroundVolume(music.volume);
            if (music.isautoplay || isAutoPlayCopy) {
                mp.start();
                isAutoPlayCopy =false;
                state=PlayerState.Playing;
            } else {
                state=PlayerState.Stop;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DLog.e(TAG,"onError() :what-->"+what+"\textra-->"+extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
