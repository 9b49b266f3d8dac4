/*
 * Plays a panorama split across four video streams, each in its own IjkPlayerPlane, and draws them
 * together into one model. SetPanoData parses four URLs from one "|"-separated string and opens a
 * plane for each. The caller is expected to bracket each frame with startdraw and enddraw.
 * Transport controls act on all four planes, or on none if any plane is missing, so the streams
 * are handled together.
 */
package com.player.panoplayer.plugin;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.player.data.panoramas.PanoramaData;
import com.player.engine.IjkPlayerPlane;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Video4Plugin extends Plugin {

	private static final String TAG="PanoPalyer Video4Plugin";
	private static final int RENDER_NUMBER = 4;
	/**
	 * One plane per stream; index i also selects texture unit GL_TEXTURE0 + i in startdraw.
	 */
	IjkPlayerPlane[] mediaPlayerPlane = new IjkPlayerPlane[RENDER_NUMBER];
	PanoramaData mpanoData;
	private String []Videourl = new String[RENDER_NUMBER];
	/**
	 * Set after the ready notification, so that notification is sent once per SetPanoData.
	 */
	private boolean isfirst = false;
	/**
	 * Set after prepareVideo, so it runs once per SetPanoData.
	 */
	private boolean isInitProViedo = false;

	public Video4Plugin(PanoPlayer player)
	{
		super(player);
	}

	@Override
	public void EnablePlugin()
	{
		super.EnablePlugin();
	}
	
	@Override
	public void DisablePlugin()
	{
		super.DisablePlugin();
		release();
	}

	public void release(){
		Log.d(TAG,"mpPlane release");
		// Planes are destroyed only when all four exist; model is cleared in either case.
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].destroy();
				mediaPlayerPlane[i] = null;
			}
		}
		model = null;
	}
	
	@Override
	public synchronized void SetPanoData(PanoramaData pData)
	{
		super.SetPanoData(pData);
		mpanoData = pData;
		final String playerurl = panoramaData.image.url;
		// The string needs a "|" and at least four parts. Parts after the fourth are ignored, e.g.
		// "a|b|c|d|e" uses a to d. On either early return, the earlier planes and flags are left
		// as they were.
		if(TextUtils.isEmpty(playerurl) || !playerurl.contains("|")) {
			Log.e(TAG, "String " + playerurl + " does not contain |");
			return;
		}
		String [] s = playerurl.split("\\|");
		if(s.length < RENDER_NUMBER) {
			Log.e(TAG, "String " + playerurl + " has fewer than " + RENDER_NUMBER + " parts");
			return;
		}
		for(int i = 0; i < RENDER_NUMBER; i++){
			Videourl[i] = s[i];
		}
		isfirst=false;
		isInitProViedo = false;
		for(int i=0; i<RENDER_NUMBER; ++i)
		{
			mediaPlayerPlane[i]=new IjkPlayerPlane(panoplayer, context, Videourl[i],pData.image.device);
			mediaPlayerPlane[i].setOptions(getOptions());
			mediaPlayerPlane[i].muteOnStart = isF4closeVolume;
			mediaPlayerPlane[i].setPluginListener(panoplayer.getVideoPluginListener());
			// The callback is set on plane 0 in every pass of the loop. Plane 0 already exists
			// from the first pass, and only its video size is used for the whole panorama.
			mediaPlayerPlane[0].setPrepareCallback(new IjkPlayerPlane.PrepareCallback() {
				@Override
				public void run(IMediaPlayer ijkMediaPlayer) {
					float width = ijkMediaPlayer.getVideoWidth();
					float height = ijkMediaPlayer.getVideoHeight();

					panoramaData.image.width = (int)width;
					panoramaData.image.height = (int)height;
					// Aspect is height times four over width, e.g. 1920 by 1080 gives 1080 * 4 /
					// 1920 = 2.25. A zero size leaves the aspect unchanged.
					if(width > 0 && height > 0)
						panoplayer.model.setImageAspect(height * 4F / width);
				}
			});
			mediaPlayerPlane[i].open();
		}
	}
	
	/*
	 * 四个texture需要同步显示
	 */
	public synchronized void startdraw(){
		// Nothing is drawn until all four planes exist, each has a frame ready, and a model is
		// set. Because the method is synchronized, SetPanoData cannot replace planes in the middle
		// of a draw.
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null &&
				mediaPlayerPlane[0].isFrameReady()&&mediaPlayerPlane[1].isFrameReady() &&
				mediaPlayerPlane[2].isFrameReady()&&mediaPlayerPlane[3].isFrameReady() &&
				model != null)
		{
			if(!isInitProViedo) {
				model.prepareVideo(context);
				isInitProViedo = true;
			}
			// Frames are drawn only while all four streams play, so one paused or stalled stream
			// holds all four textures still.
			if(mediaPlayerPlane[0].isPlaying() && mediaPlayerPlane[1].isPlaying() &&
					mediaPlayerPlane[2].isPlaying() && mediaPlayerPlane[3].isPlaying()){
				for(int i=0; i<RENDER_NUMBER; ++i)
				{
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0+i);
					GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
					if(mediaPlayerPlane[i] == null || !mediaPlayerPlane[i].isPlaying())continue;

					mediaPlayerPlane[i].drawFrame();
				}
			}

			// The model is initialized on the first ready frame, using the data saved in
			// SetPanoData.
			if(!model.isInitialized()) {
				model.init(mpanoData.image);
			}

			// Without a listener the flag stays false, so the notification is tried again on later
			// frames until a listener is present.
			if(panoplayer.getListener() != null && !isfirst){
				isfirst = true;
				panoplayer.notifyPanoOnLoaded();
			}
		}
	}

	public void setLogLevel(int mode){
		for(int i=0; i<RENDER_NUMBER; ++i)
		{
			// Unlike the other controls, this applies to each existing plane on its own.
			if(mediaPlayerPlane[i] != null)
				mediaPlayerPlane[i].setLogLevel(mode);
		}
	}

	public void pause(){
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].pause();
			}
		}
	}

	public void resume(){
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].resume();
			}
		}
	}

	public void stop() {
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].stop();
			}
		}
	}

	public void start() {
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].play();
			}
		}
	}

	public void seekTo(int ms){
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			for(int i = 0; i < RENDER_NUMBER; i++){
				mediaPlayerPlane[i].seekTo(ms);
			}
		}
	}


	public void replay() {
		if(mediaPlayerPlane[0] != null && mediaPlayerPlane[1] != null &&
				mediaPlayerPlane[2] != null && mediaPlayerPlane[3] != null){
			// Planes are reopened in reverse, so plane 0, which carries the size callback, reopens
			// last.
			for(int i = RENDER_NUMBER-1; i >= 0; i--){
				mediaPlayerPlane[i].reopen();
			}
		}
	}

	public synchronized void enddraw(){
		// Follows startdraw once per frame, disabling the external-texture target that startdraw
		// enabled.
		GLES20.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
	}

}
