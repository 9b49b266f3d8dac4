/*
 * Builds music players for the whole tour, for a single scene and for a hotspot, each under a
 * predictable id, and registers every player it builds with the owning MusicManager. The useSystem
 * flag picks SysMediaPlayer or IjkMusicPlayerImpl. The get...Id methods rebuild the same ids, so a
 * caller can find an existing player through MusicManager.getMusicPlayerById instead of creating a
 * new one.
 */
package com.player.panoplayer.music;

import android.content.Context;
import android.support.annotation.NonNull;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.music.impl.IjkMusicPlayerImpl;
import com.player.panoplayer.music.impl.SysMediaPlayer;

public class MusicPlayerFactory{

    private boolean useSystem = true;
    private MusicManager musicManager;
    private final static String ID_MAIN_BACKGROUNDMUSIC="backgroundmusic_main";

    public void setUseSystem(boolean isUseSystem) {
        this.useSystem = isUseSystem;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public void setMusicManager(MusicManager musicManager) {
        this.musicManager = musicManager;
    }

    public AbsMusicPlayer createScenesBgPlayer(Context mContext,BackMusic backmp3){
        return createMusicPlayer(mContext,backmp3,ID_MAIN_BACKGROUNDMUSIC,true);
    }

    /**
     * The id is the scene prefix plus the scene name: a scene named lobby gives
     * backgroundmusic_lobby, the same string getSceneBgPlayerId returns.
     */
    public AbsMusicPlayer createSceneMusicPlayer(Context mContext,@NonNull PanoramaData scene){
        return createMusicPlayer(mContext,scene.backmp3, ID_Scene_BACKGROUNDMUSIC+scene.name,true);
    }

    public AbsMusicPlayer createHotMusicPlayer(Context mContext,BackMusic backmp3,@NonNull Hotspot hotspot){
        return createMusicPlayer(mContext,backmp3,hotspot.name,true);
    }

    /**
     * Every player built here loops according to isLoop and is tagged Type.HotMusic, whichever
     * entry point called it. setMusicManager must have run first, since the new player is added to
     * that manager.
     */
    public AbsMusicPlayer createMusicPlayer(Context mContext, BackMusic backmp3, String name, boolean isLoop){
        AbsMusicPlayer player=null;
        if(useSystem)
            player=new SysMediaPlayer(mContext,backmp3,name,isLoop, Type.HotMusic);
        else
            player=new IjkMusicPlayerImpl(mContext,backmp3,name,isLoop, Type.HotMusic);
        getMusicManager().add(player);
        return player;
    }

    private static final String ID_Scene_BACKGROUNDMUSIC="backgroundmusic_";
    public String getScenesBgPlayerId(){return ID_MAIN_BACKGROUNDMUSIC;}
    public String getSceneBgPlayerId(@NonNull PanoramaData scene){return (scene!=null)?ID_Scene_BACKGROUNDMUSIC+(scene.name):null;}
    public String getHotMusicPlayerId(@NonNull Hotspot hotspot){return (hotspot!=null)?hotspot.name:null;}

}
