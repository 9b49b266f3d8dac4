/*
 * Plays one background music track through IjkMediaPlayer and tracks Playing, Pause and Stop in
 * the inherited state field. initPlayer builds the player lazily from the BackMusic url and
 * prepares it asynchronously. onPrepared then applies the track volume and either starts playback
 * or stops it. startBackgroundMusic sets a flag so that a track without isautoplay still starts
 * once preparation finishes. release drops the player, so the next start creates and prepares a
 * new one.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.net.Uri;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.Type;
import com.player.util.DLog;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMusicPlayerImpl extends AbsMusicPlayer implements IMediaPlayer.OnPreparedListener {

    private static final String TAG = IjkMusicPlayerImpl.class.getSimpleName();

    private IjkMediaPlayer mBgMusic;
    public Context mContext;
    public boolean isLoop;
    private BackMusic music;
    public String name;
    private float mLeftVolume, mRightVolume;
    public Type musicType;
    /**
     * Set by startBackgroundMusic and cleared in onPrepared once playback starts there.
     */
    private boolean isAutoPlayCopy =false;

    public BackMusic getMusic() {return music;}

    /**
     * Both channels start at music.volume and the state starts as Stop, so isPlaying is false
     * until a start.
     */
    public IjkMusicPlayerImpl(Context mContext, BackMusic music, String name, boolean isLoop, Type musicType) {
        this.mContext = mContext;
        this.music = music;
        this.musicType=musicType;
        this.name=name;
        this.mLeftVolume=music.volume;
        this.mRightVolume=music.volume;
        this.state= PlayerState.Stop;
        this.isLoop=isLoop;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public void initPlayer() {
        // The player is created and prepared only once, since a non-null mBgMusic makes this a
        // no-op; the listed exceptions are printed, not rethrown.
        try {
            if (mBgMusic == null) {
                mBgMusic = new IjkMediaPlayer();
                mBgMusic.setLooping(isLoop);
                Uri myUri = Uri.parse(music.url);
                mBgMusic.setDataSource(mContext, myUri);
                mBgMusic.setOnPreparedListener(this);
                // Preparation completes later, in onPrepared.
                mBgMusic.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean startBackgroundMusic() {
        boolean bIsPlaying = true;
        isAutoPlayCopy =true;
        initPlayer();
        // isPlaying reads the state field, not the player, so a Pause or Stop state lets this call
        // start() again.
        if ((mBgMusic != null) && (!isPlaying())) {
            mBgMusic.start();
            bIsPlaying = true;
            state=PlayerState.Playing;
            DLog.i(TAG, "startBackgroundMusic");
        } else {
            bIsPlaying = false;
        }

        return bIsPlaying;
    }

    public boolean stopBackgroundMusic() {
        boolean bIsPlaying = true;
        if ((mBgMusic != null) && (isPlaying())) {
            mBgMusic.pause();
            // Rewinding to zero is what separates a stop from a pause: the next start plays from
            // the beginning.
            mBgMusic.seekTo(0);
            bIsPlaying = true;
            state=PlayerState.Stop;
            DLog.i(TAG, "stopBackgroundMusic");
        } else {
            bIsPlaying = false;
        }
        return bIsPlaying;
    }

    public boolean pauseBackgroundMusic() {
        boolean bIsPlaying = true;
        if ((mBgMusic != null) && (isPlaying())) {
            mBgMusic.pause();
            bIsPlaying = true;
            state=PlayerState.Pause;
        } else {
            bIsPlaying = false;
        }
        return bIsPlaying;
    }

    public boolean resumeBackgroundMusic() {
        boolean bIsPlaying = true;
        // From Pause or Stop this goes through startBackgroundMusic, so a paused track continues
        // from its current position.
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
        if (mBgMusic != null) {
            // Listeners are cleared before release so the prepared callback no longer refers to
            // this object.
            mBgMusic.resetListeners();
            mBgMusic.release();
            state=PlayerState.None;
            // Nulling the field lets the next initPlayer build a fresh player.
            mBgMusic = null;
        }
    }

    public void setBackgroundVolume(float volume) {
        // With no player yet, the values are only stored; onPrepared then applies music.volume
        // instead, so a 0.3 set before preparation gives way to the track's own volume.
        this.mLeftVolume=mRightVolume=volume;
        if (mBgMusic != null) {
            mBgMusic.setVolume(mLeftVolume, mRightVolume);
        }
    }

    @Override
    public synchronized void onPrepared(IMediaPlayer mp) {
        if (mBgMusic != null) {
            this.setBackgroundVolume(music.volume);
            if (music.isautoplay|| isAutoPlayCopy) {
                mBgMusic.start();
                state=PlayerState.Playing;
                isAutoPlayCopy =false;
            } else {
                // stopBackgroundMusic returns false and changes nothing unless state is Playing.
                this.stopBackgroundMusic();
            }
        }
    }

}
