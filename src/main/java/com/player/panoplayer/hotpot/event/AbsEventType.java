/*
 * Base for the click responses a hotspot can carry. A hotspot view first hands it the player,
 * hotspot and view through setPanoPlayerData, then calls parseEventTargJson, and later reports UI
 * state changes through eventTargChange. The player's view mode and gyro flag are read once at
 * setup, so later changes on the player are not seen here. Subclasses reach the shared music
 * manager and factory through the stored player, and release is an empty hook for subclasses that
 * hold resources.
 */
package com.player.panoplayer.hotpot.event;

import android.support.annotation.NonNull;

import com.player.engine.HotspotListener;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.music.MusicPlayerFactory;

/**
 *  热区点击响应类型
 */
public abstract class AbsEventType {

    /**
     * Null until setPanoPlayerData runs; getMusicManager and getMusicFactory dereference it, so
     * they must only be called after setup.
     */
    protected PanoPlayer mpanoplayer = null;
    protected Hotspot hotspot;
    protected ViewMode viewmodel_tmp;
    protected boolean gyro;//陀螺仪
    protected AbsHotspotView hotspotView;// 热区View句柄
    protected HotspotListener musicPlayerListener;//热区播放音频通知


    /**
     * 接口调用PlayerListener 通知 热区响应开始和结束
     */
    public void setPlayerPlayListener(HotspotListener musicPlayerListener){
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * 存储热区相关参数信息
     */
    public void setPanoPlayerData(@NonNull PanoPlayer mpanoplayer,@NonNull Hotspot hotspot ,@NonNull AbsHotspotView hotspotView) {
        this.mpanoplayer = mpanoplayer;
        this.viewmodel_tmp = mpanoplayer.getViewMode();//当前显示模式
        this.gyro = mpanoplayer.getGyroEnable();
        this.hotspot = hotspot;
        this.hotspotView = hotspotView; // 响应的热区可视对象
    }

    /**
     *  获得音频Manager对象
     */
    public MusicManager getMusicManager(){
        return mpanoplayer.getMusicManager();
    }

    /**
     *  获得 音频管理工厂类
     */
    public MusicPlayerFactory getMusicFactory(){
        return getMusicManager().getMusicPlayerFactory();
    }

    /**
     * 热区点击事件分发 eventarg参数解析
     */
    public abstract void parseEventTargJson(String eventargjson);

    /**
     *  热区状态变化响应
     * @param state Stop/Start/Pause/Resume
     */
    public abstract void eventTargChange(AbsHotspotView.UIState state);

    /**
     * 资源释放
     */
    public void release(){}
}
