/*
 * Plays wide-angle video through a UniversalPlayerPlane onto a new WideAngleSphere built for each
 * panorama. SetPanoData creates the model and plane, installs the player's video listener and a
 * prepare callback that reports the panorama as loaded, sets the model as the player's mode, then
 * opens the plane. startdraw draws a frame only when one is ready and playback is running, and
 * enddraw turns the external texture target off again. The remaining methods forward to the plane
 * and do nothing or return 0 once it is released.
 */
package com.player.panoplayer.plugin;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.player.engine.UniversalPlayerPlane;
import com.player.engine.UniversalPlayerPlane.PrepareCallback;
import com.player.render.WideAngleSphere;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WVideoPlugin extends Plugin {

	private static final String TAG = "PanoPalyer WVideoPlugin";
	private UniversalPlayerPlane mpPlane;

	/**
	 * This field hides the model inherited from Plugin, so the methods here work on the
	 * WideAngleSphere.
	 */
	private WideAngleSphere model;

	public WVideoPlugin(PanoPlayer panoplayer) {
		super(panoplayer);

	}

	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
	}

	@Override
	public void DisablePlugin() {
		super.DisablePlugin();
		release();
	}

	@Override
	public synchronized void SetPanoData(PanoramaData data) {
		super.SetPanoData(data);
		model = new WideAngleSphere();
		mpPlane = new UniversalPlayerPlane(panoplayer, context, data);
		mpPlane.setOptions(getOptions());
		mpPlane.setPluginListener(panoplayer.getVideoPluginListener());
		mpPlane.setPrepareCallback(new PrepareCallback() {

			@Override
			public void run(IMediaPlayer player) {
				// Loading is reported as soon as the player is prepared, not after the first mesh
				// has been built.
				panoplayer.notifyPanoOnLoaded();
			}
		});

		panoplayer.setMode(model);
		mpPlane.open();
	}

	public void setLogLevel(int level) {
		if (mpPlane != null)
			mpPlane.setLogLevel(level);
	}

	public void setOption(int category, String name, String value) {
		if (mpPlane != null)
			mpPlane.setOption(category, name, value);
	}

	public void setOption(int category, String name, long value) {
		if (mpPlane != null)
			mpPlane.setOption(category, name, value);
	}

	public int getCurPosition() {
		return mpPlane != null ? mpPlane.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mpPlane != null ? mpPlane.getDuration() : 0;
	}

	public int getBufferingTime() {
		return mpPlane != null ? mpPlane.getBufferedPosition() : 0;
	}

	public int getreadBufferingPercent() {
		return mpPlane != null ? mpPlane.getBufferPercent() : 0;
	}

	public void pause() {
		if (mpPlane != null)
			mpPlane.pause();
	}

	public void stop() {
		if (mpPlane != null)
			mpPlane.stop();
	}

	public void start() {
		if (mpPlane != null)
			mpPlane.play();
	}

	public void seekTo(int msec) {
		if (mpPlane != null)
			mpPlane.seekTo(msec);
	}

	/**
	 * Only the plane is destroyed and the model is kept. A repeated call finds mpPlane null and
	 * only logs.
	 */
	public void release() {
		Log.d(TAG, "mpPlane release");
		if (mpPlane != null) {
			mpPlane.destroy();
			mpPlane = null;
		}

	}

	/**
	 * buildMesh and initVideo run on every playing frame, because no flag guards them. When the
	 * player is paused or no frame is ready, nothing is drawn, yet enddraw still disables the
	 * target.
	 */
	public synchronized void startdraw() {
		if (mpPlane != null && mpPlane.isFrameReady()) {
			if (mpPlane.isPlaying()) {

				model.buildMesh(panoramaData.image);
				model.initVideo(context);
				GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
				mpPlane.drawFrame();
			}
		}
	}

	public synchronized void enddraw() {

		GLES20.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

	}

}
