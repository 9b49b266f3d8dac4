/*
 * Click response that plays an audio clip. Parsing reads target, the audio url, and volume from
 * the hotspot's eventarg, makes the hotspot visible, and creates one hot-music player through the
 * shared factory. State changes are not sent to that player here; each one is forwarded, together
 * with the hotspot view, to the listener set through setPlayerPlayListener. release hands the
 * player back to the music manager.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.util.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   mp3 热区 音频播放
 */
public class Mp3EventTargImpl extends AbsEventType{

    private static final String TAG =Mp3EventTargImpl.class.getSimpleName();
    /**
     * Created at most once, on the first parse with a non-empty target; stays null otherwise.
     */
    protected AbsMusicPlayer musicPlayer;
    String target=null;

    /**
     * 解析热区响应参数
     * @param eventargjson
     */
    @Override
    public void parseEventTargJson(String eventargjson) {
        hotspot.copyhidden=false;//配置Mp3点击后显示
        // Default used when the JSON has no "volume" key, e.g. {"target":"a.mp3"} gives volume 30.
        int volume=30;
        //热区响应数据
        JSONObject jsonobj = null;//响应json参数
        try {
            jsonobj = new JSONObject(hotspot.eventarg);
            if (jsonobj.has("target")) {
                target = jsonobj.getString("target");//json中包含"target"参数
            }
            if (jsonobj.has("volume")) {//json中包含"volume"音量参数
                volume = jsonobj.getInt("volume");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error or a missing "target" key leaves target empty, so no player is created.
        if(TextUtils.isEmpty(target)){
            DLog.w(TAG," playMusic() .target is null,  return !!! ");//响应object中，参数target没有音频路径
            return;
        }else{
            if(musicPlayer==null){
                BackMusic music=new BackMusic();
                music.url=target;
                // Created without autoplay, so nothing plays just by creating the player.
                music.isautoplay=false;
                music.volume=volume;
                musicPlayer=getMusicFactory().createHotMusicPlayer(mpanoplayer.getContext(), music,hotspot);//创建热区音频播放
            }
        }
    }

    /**
     * UIState 四个状态
     * @param uiState Stop/Start/Pause/Resume
     */
    @Override
    public void eventTargChange(AbsHotspotView.UIState uiState) {
        switch (uiState) {
            case Start:
                startPlayMusic();
                break;
            case Resume:
                resumePlayMusic();
                break;
            case Stop:
                // Stop falls through, so the listener receives onStop followed by onPause.
                stopPlayMusic();
                // 不中断，继续执行暂停
            case Pause:
                pausePlayMusic();
                break;
            default:
                break;
        }
    }
    public void stopPlayMusic(){
        // Each of these four helpers only notifies the listener and does nothing when none is set.
        if(musicPlayerListener != null){
            musicPlayerListener.onStop(hotspotView);
        }
    }

    public void startPlayMusic(){
        if(musicPlayerListener != null){
            musicPlayerListener.onPlay(hotspotView);
        }
    }

    public void pausePlayMusic(){
        if(musicPlayerListener != null){
            musicPlayerListener.onPause(hotspotView);
        }
    }

    public void resumePlayMusic(){
        if(musicPlayerListener != null){
            musicPlayerListener.onResume(hotspotView);
        }
    }

    @Override
    public void release() {
        super.release();
        getMusicManager().release(musicPlayer);
    }
}
